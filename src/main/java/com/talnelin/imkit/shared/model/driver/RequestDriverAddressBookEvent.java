/*
 * Holds the user ids already chosen, which EventBusService.onRequestDriverAddressBook hands to the
 * contact picker. The list is stored as passed, and toString prints it for the service's debug
 * log.
 */
package com.talnelin.imkit.shared.model.driver;

import com.talnelin.imkit.shared.model.base.BaseEvent;

import java.util.List;

/**
 * 请求通讯录事件
 */
public class RequestDriverAddressBookEvent extends BaseEvent {
    private List<String> existingUserIds;

    public List<String> getExistingUserIds() {
        return existingUserIds;
    }

    public void setExistingUserIds(List<String> existingUserIds) {
        this.existingUserIds = existingUserIds;
    }

    @Override
    public String toString() {
        return "RequestDriverAddressBookEvent{" +
                "existingUserIds=" + existingUserIds +
                '}';
    }
}
