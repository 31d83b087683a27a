/*
 * Body describing a backlog item to send; title, endTime and remindTime can be read back, and the
 * other fields can only be set.
 */
package com.talnelin.api.open.model;

import java.util.List;

public class BacklogAddRequest {
    /**
     * An Integer, so an unset id stays null and can be told apart from 0.
     */
    private Integer id;
    private String title;
    private String description;
    private String endTime;
    /**
     * Held by reference, so later changes to the passed list show in this body.
     */
    private List<Integer> remindTime;
    private List<String> participant;
    /**
     * A primitive, so it is 0 unless setCreateGroupFlag is called.
     */
    private int createGroupFlag;

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public void setRemindTime(List<Integer> remindTime) {
        this.remindTime = remindTime;
    }

    public void setParticipant(List<String> participant) {
        this.participant = participant;
    }

    public void setCreateGroupFlag(int createGroupFlag) {
        this.createGroupFlag = createGroupFlag;
    }
}
