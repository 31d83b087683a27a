/*
 * Full record of one backlog entry. It carries the core fields of Backlog plus description,
 * userId, groupId, a participant list and status. userId, remindTime, participant, initFlag and
 * status have getters only, so reflective parsing such as Gson fills them.
 */
package com.talnelin.api.open.model;

import java.io.Serializable;
import java.util.List;

public class BacklogDetail implements Serializable {
    /**
     * id reads 0 when absent from the answer, while initFlag and status are Integer and read null
     * instead.
     */
    private int id;
    private String title;
    private String description;
    private String username;
    private String userId;
    private String groupId;
    /**
     * endTime is kept as the string received; nothing here parses it.
     */
    private String endTime;
    private List<Integer> remindTime;
    private String remindTimeDesc;
    /**
     * Two participant fields coexist: participants is one string and participant is a list; each
     * is set on its own, and neither is derived from the other.
     */
    private String participants;
    private List<String> participant;
    private Integer initFlag;
    private Integer status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserId() {
        return userId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<Integer> getRemindTime() {
        return remindTime;
    }

    public String getRemindTimeDesc() {
        return remindTimeDesc;
    }

    public void setRemindTimeDesc(String remindTimeDesc) {
        this.remindTimeDesc = remindTimeDesc;
    }

    public String getParticipants() {
        return participants;
    }

    public void setParticipants(String participants) {
        this.participants = participants;
    }

    public List<String> getParticipant() {
        return participant;
    }

    public Integer getInitFlag() {
        return initFlag;
    }

    public Integer getStatus() {
        return status;
    }
}
