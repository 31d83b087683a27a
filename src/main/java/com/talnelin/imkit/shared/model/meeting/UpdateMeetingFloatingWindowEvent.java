/*
 * Carries the data for a meeting floating-window update as a plain bean: meeting type, status,
 * start time and a free-form param string, each read and written through its own getter and
 * setter.
 */
package com.talnelin.imkit.shared.model.meeting;

import com.talnelin.imkit.shared.model.base.BaseEvent;

/**
 * Asks the host to show the meeting floating window (status: Constants.MEETING_STATUS_*).
 */
public class UpdateMeetingFloatingWindowEvent extends BaseEvent {

    private int meetingType;
    private int status;
    /**
     * startTime is a long, while MeetingFloatingParam keeps actualStartTime as text; nothing here
     * converts between the two.
     */
    private long startTime;
    private String param;

    public int getMeetingType() {
        return meetingType;
    }

    public void setMeetingType(int meetingType) {
        this.meetingType = meetingType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    @Override
    public String toString() {
        // Prints every field, param included, in declaration order, so a new field needs adding
        // here to appear in logs.
        return "UpdateMeetingFloatingWindowEvent{" + "meetingType=" + meetingType + ", status=" + status + ", startTime=" + startTime + ", param=" + param + "}";
    }
}
