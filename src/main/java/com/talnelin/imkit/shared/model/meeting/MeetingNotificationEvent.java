/*
 * BaseEvent holding a user id, a meeting id and a param string.
 */
package com.talnelin.imkit.shared.model.meeting;

import com.talnelin.imkit.shared.model.base.BaseEvent;

/**
 * Posted when the meeting-notify account sends a meeting notification to the logged-in user.
 */
public class MeetingNotificationEvent extends BaseEvent {
    private String userId;
    private String meetingId;
    private String param;

    /**
     * All three values are fixed by the constructor, because the class has getters but no setters;
     * none of them is checked for null.
     */
    public MeetingNotificationEvent(String userId, String meetingId, String param) {
        this.userId = userId;
        this.meetingId = meetingId;
        this.param = param;
    }

    public String getUserId() {
        return userId;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getParam() {
        return param;
    }

    @Override
    public String toString() {
        return "MeetingNotificationEvent{" + "userId=" + userId + ", meetingId=" + meetingId + ", param=" + param + "}";
    }
}
