package com.talnelin.imkit.qcloud.tim.uikit.business.inter;

/**
 * Told by ConversationManagerKit when the unread total, the contacts, the conversations or the
 * joined groups change.
 */
public interface YzMessageWatcher {
    void updateUnread(int count);

    void updateContacts();

    void updateConversion();

    void updateJoinGroup();
}
