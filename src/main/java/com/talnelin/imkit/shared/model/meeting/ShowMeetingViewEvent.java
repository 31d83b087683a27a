package com.talnelin.imkit.shared.model.meeting;

import com.talnelin.imkit.shared.model.base.BaseEvent;

/**
 * Posted when the user taps the meeting floating window: the meeting screen shows again.
 */
public class ShowMeetingViewEvent extends BaseEvent {
    private String param;

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    @Override
    public String toString() {
        return "ShowMeetingViewEvent{" + "param=" + param + "}";
    }
}
