/*
 * Holds one meeting's settings and run-time state as plain fields with getters and setters, and no
 * logic of its own. It nests data in two ways: a list of ParticipantBean, and a data field of its
 * own type, so one instance can wrap another as its payload. MeetingGroupBean and
 * MeetingListResBean collect these beans into lists.
 */
package com.talnelin.meeting.bean;

import java.util.List;

public class MeetingBean extends BaseBean {

    private String id;
    private String meetingName;
    private int meetingType;
    private String remarks;
    /**
     * Participants of the meeting. It is null until set, and the setter keeps the caller's list
     * itself rather than a copy, so later edits to that list show through here.
     */
    private List<ParticipantBean> personnelDetailsDtoList;

    /**
     * Duration and the two remind fields are plain ints with no range check, and nothing here ties
     * meetingRemind to meetingRemindFlg.
     */
    private int meetingDuration;
    private int meetingRemindFlg;
    private int meetingRemind;

    /**
     * Meeting state as an int code; this class defines and checks no values for it.
     */
    private int meetingState;

    /**
     * Times are kept as strings and never parsed here, so their format is whatever the setter was
     * given.
     */
    private String meetingStartTime;

    /**
     * A field of the same type as the enclosing bean, so a response can carry the meeting one
     * level down in data. It is null unless set and is not linked to any of the other fields.
     */
    private MeetingBean data;

    private String initiatorId;
    private String initiatorName;

    /**
     * Actual start and end times are kept apart from the planned meetingStartTime, and each stays
     * null until set.
     */
    private String actualStartTime;
    private String actualEndTime;

    /**
     * The recording and replay flags are ints that default to 0, like every other int field in
     * this class.
     */
    private int recordFlg;
    private int recordReplayFlg;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public int getMeetingType() {
        return meetingType;
    }

    public void setMeetingType(int meetingType) {
        this.meetingType = meetingType;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public List<ParticipantBean> getPersonnelDetailsDtoList() {
        return personnelDetailsDtoList;
    }

    public void setPersonnelDetailsDtoList(List<ParticipantBean> personnelDetailsDtoList) {
        this.personnelDetailsDtoList = personnelDetailsDtoList;
    }

    public int getMeetingDuration() {
        return meetingDuration;
    }

    public void setMeetingDuration(int meetingDuration) {
        this.meetingDuration = meetingDuration;
    }

    public int getMeetingRemindFlg() {
        return meetingRemindFlg;
    }

    public void setMeetingRemindFlg(int meetingRemindFlg) {
        this.meetingRemindFlg = meetingRemindFlg;
    }

    public int getMeetingState() {
        return meetingState;
    }

    public void setMeetingState(int meetingState) {
        this.meetingState = meetingState;
    }

    public int getMeetingRemind() {
        return meetingRemind;
    }

    public void setMeetingRemind(int meetingRemind) {
        this.meetingRemind = meetingRemind;
    }

    public String getMeetingStartTime() {
        return meetingStartTime;
    }

    public void setMeetingStartTime(String meetingStartTime) {
        this.meetingStartTime = meetingStartTime;
    }

    public MeetingBean getData() {
        return data;
    }

    public void setData(MeetingBean data) {
        this.data = data;
    }

    public String getInitiatorId() {
        return initiatorId;
    }

    public void setInitiatorId(String initiatorId) {
        this.initiatorId = initiatorId;
    }

    public String getInitiatorName() {
        return initiatorName;
    }

    public void setInitiatorName(String initiatorName) {
        this.initiatorName = initiatorName;
    }

    public String getActualStartTime() {
        return actualStartTime;
    }

    public void setActualStartTime(String actualStartTime) {
        this.actualStartTime = actualStartTime;
    }

    public String getActualEndTime() {
        return actualEndTime;
    }

    public void setActualEndTime(String actualEndTime) {
        this.actualEndTime = actualEndTime;
    }

    private int prohibitMicFlg; //禁止参会者开启或关闭麦克风
    private int prohibitVideoFlg; //禁止参会者打开或关闭其视频
    /**
     * Null until set. It is a String, unlike the int flags above it, and nothing checks its
     * content.
     */
    private String shareScreenUuid;

    public int getProhibitMicFlg() {
        return prohibitMicFlg;
    }

    public void setProhibitMicFlg(int prohibitMicFlg) {
        this.prohibitMicFlg = prohibitMicFlg;
    }

    public int getProhibitVideoFlg() {
        return prohibitVideoFlg;
    }

    public void setProhibitVideoFlg(int prohibitVideoFlg) {
        this.prohibitVideoFlg = prohibitVideoFlg;
    }

    public String getShareScreenUuid() {
        return shareScreenUuid;
    }

    public void setShareScreenUuid(String shareScreenUuid) {
        this.shareScreenUuid = shareScreenUuid;
    }

    public int getRecordFlg() {
        return recordFlg;
    }

    public void setRecordFlg(int recordFlg) {
        this.recordFlg = recordFlg;
    }

    public int getRecordReplayFlg() {
        return recordReplayFlg;
    }

    public void setRecordReplayFlg(int recordReplayFlg) {
        this.recordReplayFlg = recordReplayFlg;
    }
}
