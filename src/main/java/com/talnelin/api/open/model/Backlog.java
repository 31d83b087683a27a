/*
 * Holds one backlog entry. remindTime, initFlag, statusCreate and expiration have no setters, so
 * only reflective parsing such as Gson or Java deserialization fills them.
 */
package com.talnelin.api.open.model;

import java.io.Serializable;
import java.util.List;

public class Backlog implements Serializable {
    /**
     * A primitive, so an absent id reads as 0, while the Integer flags below stay null when
     * absent.
     */
    private int id;
    private String title;
    private String username;
    private String endTime;
    /**
     * Kept beside the text remindTimeDesc; the two are stored separately, and nothing here keeps
     * them consistent.
     */
    private List<Integer> remindTime;
    private String remindTimeDesc;
    private String participants;
    private Integer initFlag;
    private Integer statusCreate;
    /**
     * Returned as the stored list, not a copy, so a caller's changes show through this object.
     */
    private List<String> expiration;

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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public Integer getInitFlag() {
        return initFlag;
    }

    public Integer getStatusCreate() {
        return statusCreate;
    }

    public List<String> getExpiration() {
        return expiration;
    }
}
