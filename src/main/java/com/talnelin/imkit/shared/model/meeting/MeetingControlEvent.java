/*
 * BaseEvent that pairs a user id with a param string; both are given at construction and can still
 * be replaced through setters.
 */
package com.talnelin.imkit.shared.model.meeting;

import com.talnelin.imkit.shared.model.base.BaseEvent;

/**
 * A meeting control message from the server for a user: param is the MeetingControlBean JSON.
 */
public class MeetingControlEvent extends BaseEvent {

    private String userId;
    private String param;

    /**
     * Either argument may be null; nothing is checked or parsed.
     */
    public MeetingControlEvent(String userId, String param) {
        this.userId = userId;
        this.param = param;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    @Override
    public String toString() {
        return "MeetingControlEvent{" + "userId=" + userId + ", param=" + param + "}";
    }
}
