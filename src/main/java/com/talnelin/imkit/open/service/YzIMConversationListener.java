package com.talnelin.imkit.open.service;

/**
 * Only the unread count is passed in. onConversationUpdate carries no data, so callers must
 * re-query.
 */
public interface YzIMConversationListener {
    void onUnreadChange(long unread);
    void onConversationUpdate();
}
