/*
 * Describes one participant of a schedule, identified for equality and hashing by its userId
 * alone.
 */
package com.talnelin.api.open.model;

import java.io.Serializable;

public class ScheduleParticipant implements Serializable {
    private int id;
    private String userId;
    private String userName;
    private String userIcon;
    private String jobNo;
    private Integer creatorFlag;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getJobNo() {
        return jobNo;
    }

    public void setJobNo(String jobNo) {
        this.jobNo = jobNo;
    }

    public Integer getCreatorFlag() {
        return creatorFlag;
    }

    public void setCreatorFlag(Integer creatorFlag) {
        this.creatorFlag = creatorFlag;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Two participants with the same userId are equal even when id, name, icon or status differ,
     * so a HashSet keeps only the first one added; two with a null userId are also equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ScheduleParticipant && java.util.Objects.equals(userId, ((ScheduleParticipant) o).userId);
    }

    /**
     * Agrees with equals, and a null userId hashes to 0. Calling setUserId on an object already in
     * a hashed collection leaves it filed under its old hash, where lookups no longer find it.
     */
    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(userId);
    }
}
