package com.talnelin.imkit.open.service;

import com.talnelin.imkit.model.IMConversation;
import com.talnelin.imkit.open.YzDataCallback;
import com.talnelin.imkit.open.model.YzConversationUnread;
import com.talnelin.imkit.open.model.YzIMConversationResult;
import com.talnelin.imkit.qcloud.tim.uikit.business.inter.YzChatType;

/**
 * Callback-based access to conversations. Results arrive through the callback, not as return
 * values.
 */
public interface YzIMConversationService {

    /**
     * 加载会话列表
     * @param nextSeq
     * @param chatType
     * @param callback
     */
    void loadConversations(long nextSeq, YzChatType chatType, YzDataCallback<YzIMConversationResult> callback);

    void getConversation(String id, YzDataCallback<IMConversation> callback);

    /**
     * 获取未读消息数
     */
    void getUnread(YzDataCallback<YzConversationUnread> callback);

    /**
     * Implementations may reject an empty id before doing any work.
     */
    void deleteConversation(String id, YzDataCallback<Void> listener);

    /**
     * Holds at most one listener; setting a listener replaces the previous one.
     */
    YzIMConversationListener getConversationListener();

    void setConversationListener(YzIMConversationListener listener);
}
