/*
 * Holds one schedule entry's details: title, owner, group, time span, place, remark, linked audio
 * meeting, reminder and repeat settings with their text forms, flags, status and participants.
 * Only groupId and onlyFlag can be changed through methods; every other field is read through its
 * getter alone. The participants are kept twice, as one string and as a list of strings, and
 * nothing here keeps the two in step.
 */
package com.talnelin.api.open.model;

import java.io.Serializable;
import java.util.List;

public class ScheduleDetail implements Serializable {
    private int id;
    private String title;
    private String userId;
    private String username;
    private String groupId;
    /**
     * Begin and end times are plain strings; no format is checked and nothing checks that the end
     * comes after the begin.
     */
    private String beginTime;
    private String endTime;
    private String address;
    private String remark;
    /**
     * These Integer fields can be null, unlike the int id, so unboxing a getter such as
     * getRemindTime() into an int throws NullPointerException when the value is missing.
     */
    private Integer audioMeetingId;
    private String audioTitle;
    private Integer remindTime;
    private String remindTimeDesc;
    private Integer repeat;
    private String repeatDesc;
    private Integer onlyFlag;
    private Integer initFlag;
    private Integer status;
    private String participants;
    private List<String> participant;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getAddress() {
        return address;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getAudioMeetingId() {
        return audioMeetingId;
    }

    public String getAudioTitle() {
        return audioTitle;
    }

    public Integer getRemindTime() {
        return remindTime;
    }

    public String getRemindTimeDesc() {
        return remindTimeDesc;
    }

    public Integer getRepeat() {
        return repeat;
    }

    public String getRepeatDesc() {
        return repeatDesc;
    }

    public Integer getOnlyFlag() {
        return onlyFlag;
    }

    public void setOnlyFlag(Integer onlyFlag) {
        this.onlyFlag = onlyFlag;
    }

    public Integer getInitFlag() {
        return initFlag;
    }

    public Integer getStatus() {
        return status;
    }

    public String getParticipants() {
        return participants;
    }

    public List<String> getParticipant() {
        return participant;
    }
}
