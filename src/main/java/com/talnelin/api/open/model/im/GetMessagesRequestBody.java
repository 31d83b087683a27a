/*
 * Request body for fetching messages of one conversation: its id, an int conversation type, a seq
 * and a count. Every field has a getter and a setter. The numeric fields stay 0 when never set,
 * and no range is checked here.
 */
package com.talnelin.api.open.model.im;

public class GetMessagesRequestBody {
    private String conversationId;
    private int conversationType;
    private long seq;
    private int count;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
