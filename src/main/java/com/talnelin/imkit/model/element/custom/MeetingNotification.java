/*
 * Serializable bean for a meeting notice: identifiers, display texts, the inviter, the meeting's
 * type, time and receivers, a start flag, and free-form remark and param strings. It only holds
 * data, and every getter returns what its setter last stored. Nothing is validated or parsed, and
 * no defaults are set beyond Java's own.
 */
package com.talnelin.imkit.model.element.custom;

import java.io.Serializable;

public class MeetingNotification implements Serializable {
    private String businessID;
    private String content;
    private String title;
    private String meetingId;
    private String meetingName;
    private String inviterId;
    private String inviterName;
    /**
     * A plain int that defaults to 0 when never set, so an unset type reads the same as an
     * explicit 0.
     */
    private int meetingType;
    /**
     * Kept as a String; this class neither parses nor checks the date-time format.
     */
    private String meetingDateTime;
    /**
     * One String rather than a list; this class does no splitting into individual receivers.
     */
    private String receivers;
    /**
     * Defaults to 0 when never set; the class itself gives no meaning to any value.
     */
    private int startFlag;
    private String msgContent;
    private String remark;
    /**
     * An opaque string carried unchanged; nothing in this class reads or builds it.
     */
    private String param;

    public String getBusinessID() {
        return businessID;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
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

    public int getMeetingType() {
        return meetingType;
    }

    public void setMeetingType(int meetingType) {
        this.meetingType = meetingType;
    }

    public String getMeetingDateTime() {
        return meetingDateTime;
    }

    public void setMeetingDateTime(String meetingDateTime) {
        this.meetingDateTime = meetingDateTime;
    }

    public String getReceivers() {
        return receivers;
    }

    public void setReceivers(String receivers) {
        this.receivers = receivers;
    }

    public int getStartFlag() {
        return startFlag;
    }

    public void setStartFlag(int startFlag) {
        this.startFlag = startFlag;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
