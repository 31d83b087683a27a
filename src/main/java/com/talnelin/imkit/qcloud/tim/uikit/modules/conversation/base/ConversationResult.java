package com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.base;

import com.talnelin.imkit.model.IMConversation;
import java.util.List;

public class ConversationResult {
    private List<IMConversation> conversations = new java.util.ArrayList<>();
    private long nextSeq;
    private long unread;

    public List<IMConversation> getConversations() {
        return conversations;
    }

    public void setConversations(List<IMConversation> conversations) {
        this.conversations = conversations;
    }

    public long getNextSeq() {
        return nextSeq;
    }

    public void setNextSeq(long nextSeq) {
        this.nextSeq = nextSeq;
    }

    public long getUnread() {
        return unread;
    }

    public void setUnread(long unread) {
        this.unread = unread;
    }
}
