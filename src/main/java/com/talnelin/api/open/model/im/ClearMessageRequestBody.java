/*
 * Request body for clearing a conversation: clearType chooses between the two constants, and
 * conversationId names the target conversation.
 */
package com.talnelin.api.open.model.im;

public class ClearMessageRequestBody {
    public static final int CLEAR_TYPE_USER = 1;
    public static final int CLEAR_TYPE_GROUP = 2;

    /**
     * Nothing here forces the value to be CLEAR_TYPE_USER (1) or CLEAR_TYPE_GROUP (2); a fresh
     * object holds 0, which matches neither.
     */
    private int clearType;
    private String conversationId;

    public int getClearType() {
        return clearType;
    }

    public void setClearType(int clearType) {
        this.clearType = clearType;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }
}
