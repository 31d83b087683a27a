package com.talnelin.imkit.qcloud.tim.uikit.business.inter;

/**
 * Receives the unread counts of one-to-one and group conversations.
 */
public interface YzConversationDataListener {
    void onUnReadCount(long singleUnReadCount, long groupUnReadCount);
}
