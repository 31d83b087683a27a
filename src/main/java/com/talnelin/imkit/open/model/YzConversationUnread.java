package com.talnelin.imkit.open.model;

/**
 * Unread counts kept separately for one-to-one and group chats. Both are 0 until set.
 */
public class YzConversationUnread {
    private long singleUnread;
    private long groupUnread;

    public long getSingleUnread() {
        return singleUnread;
    }

    public void setSingleUnread(long singleUnread) {
        this.singleUnread = singleUnread;
    }

    public long getGroupUnread() {
        return groupUnread;
    }

    public void setGroupUnread(long groupUnread) {
        this.groupUnread = groupUnread;
    }
}
