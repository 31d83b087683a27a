package com.talnelin.imkit.shared.model.meeting;

import com.talnelin.imkit.shared.model.base.BaseEvent;

/**
 * Asks the host to open the profile of a user.
 */
public class ShowPeopleInfoEvent extends BaseEvent {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "ShowPeopleInfoEvent{" + "userId=" + userId + "}";
    }
}
