/*
 * BaseEvent that carries only the id of the meeting that was left, with a settable meetingId and a
 * toString that prints it.
 */
package com.talnelin.imkit.shared.model.meeting;

import com.talnelin.imkit.shared.model.base.BaseEvent;

/**
 * The local user left the meeting.
 */
public class LeaveMeetingEvent extends BaseEvent {

    private String meetingId;

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    @Override
    public String toString() {
        return "LeaveMeetingEvent{" + "meetingId=" + meetingId + "}";
    }
}
