/*
 * Participant of a backlog entry whose identity is its userId alone.
 */
package com.talnelin.api.open.model;

import java.io.Serializable;

public class BacklogParticipant implements Serializable {
    /**
     * id, card and status have getters only, so reflective parsing fills them.
     */
    private int id;
    private String userId;
    private String username;
    private String userIcon;
    private String card;
    /**
     * An Integer, so it is null when the answer has no initFlag.
     */
    private Integer initFlag;
    private Integer status;

    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getCard() {
        return card;
    }

    public Integer getInitFlag() {
        return initFlag;
    }

    public void setInitFlag(Integer initFlag) {
        this.initFlag = initFlag;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Equality and hash use only userId: two entries with userId "u1" but ids 3 and 7 are equal,
     * so a HashSet keeps just one, and two null userIds are also equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof BacklogParticipant && java.util.Objects.equals(userId, ((BacklogParticipant) o).userId);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(userId);
    }
}
