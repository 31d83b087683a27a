/*
 * Request body naming one message by its id within a conversation; both ids are set only.
 */
package com.talnelin.api.open.model.im;

public class DeleteMessageRequestBody {
    private String conversationId;
    private String msgId;

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
