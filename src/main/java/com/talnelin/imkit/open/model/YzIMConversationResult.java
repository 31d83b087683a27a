package com.talnelin.imkit.open.model;

import com.talnelin.imkit.model.IMConversation;

import java.util.List;

/**
 * One page of conversations. Pass nextSeq to the next loadConversations call. unread is copied
 * from the kit's result as is.
 */
public class YzIMConversationResult {

    private List<IMConversation> conversations;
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
