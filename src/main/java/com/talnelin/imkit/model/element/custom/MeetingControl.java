/*
 * Mutable pair of a meeting id and a free-form parameter string, both only stored and returned by
 * plain accessors with no checks.
 */
package com.talnelin.imkit.model.element.custom;

public class MeetingControl {
    private String meetingId;
    private String param;

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
