package com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.base;

import com.talnelin.imkit.open.model.YzIMConversationResult;

/** The kit's page of conversations: the same fields as the facade's result, starting with an empty list. */
public class ConversationResult extends YzIMConversationResult {
    public ConversationResult() {
        setConversations(new java.util.ArrayList<>());
    }
}
