/*
 * Extends BaseEvent with the details of one meeting: the meeting and inviter ids, the inviter
 * name, the message text and receivers, name, date-time text, a param string, plus meeting type,
 * start flag and remark. All fields are plain values set and read through accessors, with no
 * checks and no derived values.
 */
package com.talnelin.imkit.shared.model.meeting;

import com.talnelin.imkit.shared.model.base.BaseEvent;

/**
 * Meeting fields shared by the share and invite events (a meeting card sent into a chat).
 */
public class BaseShareMeetingEvent extends BaseEvent {

    private String meetingId;
    private String inviterId;
    private String inviterName;
    private String msgContent;
    /**
     * Receivers are kept as one string, not a list; its format is not defined here.
     */
    private String msgReceivers;
    private String meetingName;
    /**
     * Date and time are kept as text and not parsed here.
     */
    private String meetingDateTime;
    private String param;
    /**
     * Strings stay null and the int fields stay 0 until they are set.
     */
    private int meetingType;
    private int startFlag;
    private String remark;

    public int getMeetingType() {
        return meetingType;
    }

    public void setMeetingType(int meetingType) {
        this.meetingType = meetingType;
    }

    public int getStartFlag() {
        return startFlag;
    }

    public void setStartFlag(int startFlag) {
        this.startFlag = startFlag;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getInviterId() {
        return inviterId;
    }

    public void setInviterId(String inviterId) {
        this.inviterId = inviterId;
    }

    public String getInviterName() {
        return inviterName;
    }

    public void setInviterName(String inviterName) {
        this.inviterName = inviterName;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgReceivers() {
        return msgReceivers;
    }

    public void setMsgReceivers(String msgReceivers) {
        this.msgReceivers = msgReceivers;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public String getMeetingDateTime() {
        return meetingDateTime;
    }

    public void setMeetingDateTime(String meetingDateTime) {
        this.meetingDateTime = meetingDateTime;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    @Override
    public String toString() {
        // toString covers the string fields up to param but leaves out meetingType, startFlag and
        // remark, so those three never appear in its output.
        return "BaseShareMeetingEvent{" + "meetingId='" + meetingId + '\'' + ", inviterId='" + inviterId + '\'' + ", inviterName='" + inviterName + '\'' + ", msgContent='" + msgContent + '\'' + ", msgReceivers='" + msgReceivers + '\'' + ", meetingName='" + meetingName + '\'' + ", meetingDateTime='" + meetingDateTime + '\'' + ", param='" + param + '\'' + '}';
    }
}
