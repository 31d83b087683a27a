package com.talnelin.imkit.shared.model.meeting;

import com.talnelin.imkit.shared.model.base.BaseEvent;

import java.util.List;

/**
 * Asks the host for the names and avatars of these users; answered by CallUpAddressBookCallbackEvent.
 */
public class RequestMeetingPeopleEvent extends BaseEvent {

    private List<String> userIds;

    public List<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    @Override
    public String toString() {
        return "RequestMeetingPeopleEvent{" + "userIds=" + userIds + "}";
    }
}
