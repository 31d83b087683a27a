/*
 * Plain data holder for a meeting control message: a meeting id, an integer message type and a
 * list of ids the operation applies to, with no logic of its own.
 */
package com.talnelin.meeting.bean;

import java.util.List;

public class MeetingControlBean {
    private String meetingId;
    private int msgType;
    /**
     * Stays null until set, so callers that read it must handle null.
     */
    private List<String> operationIdList;

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public List<String> getOperationIdList() {
        return operationIdList;
    }

    public void setOperationIdList(List<String> operationIdList) {
        this.operationIdList = operationIdList;
    }

}
