/*
 * Asks for address-book contacts to be shown for selection, passing the IDs of users already
 * present. The list reference is stored and returned as given, with no copy and no check.
 */
package com.talnelin.imkit.shared.model.meeting;

import com.talnelin.imkit.shared.model.base.BaseEvent;

import java.util.List;

/**
 * 唤起通讯录中的联系人以供选择。
 */
public class CallUpAddressBookEvent extends BaseEvent {

    /**
     * 已存在的用户ID列表
     */
    private List<String> existingUserIds;

    public List<String> getExistingUserIds() {
        return existingUserIds;
    }

    public void setExistingUserIds(List<String> existingUserIds) {
        this.existingUserIds = existingUserIds;
    }

    @Override
    public String toString() {
        return "CallUpAddressBookEvent{" +
            "existingUserIds=" + existingUserIds +
            '}';
    }
}
