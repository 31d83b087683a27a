/*
 * Body describing a schedule to send; only beginTime has a getter, and every other field is
 * write-only.
 */
package com.talnelin.api.open.model;

import java.util.List;

public class ScheduleAddRequest {
    /**
     * All numeric fields here are Integer, so each stays null until its setter runs, instead of
     * defaulting to 0.
     */
    private Integer id;
    private String title;
    /**
     * beginTime and endTime are plain strings; nothing here parses them or checks their order.
     */
    private String beginTime;
    private String endTime;
    private String address;
    private String remark;
    private Integer audioMeetingId;
    private Integer remindTime;
    private Integer repeat;
    private Integer onlyFlag;
    /**
     * Held by reference, so later edits to the passed list show in this body.
     */
    private List<String> participant;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setAudioMeetingId(Integer audioMeetingId) {
        this.audioMeetingId = audioMeetingId;
    }

    public void setRemindTime(Integer remindTime) {
        this.remindTime = remindTime;
    }

    public void setRepeat(Integer repeat) {
        this.repeat = repeat;
    }

    public void setOnlyFlag(Integer onlyFlag) {
        this.onlyFlag = onlyFlag;
    }

    public void setParticipant(List<String> participant) {
        this.participant = participant;
    }
}
