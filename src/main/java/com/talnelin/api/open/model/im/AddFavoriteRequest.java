/*
 * Collects favorited messages into two separate lists, one for group messages and one for C2C
 * messages, in the order they are added. Duplicates are kept.
 */
package com.talnelin.api.open.model.im;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages to keep as one favorite, each named by its conversation, seq and sender (C2C ones also
 * by their timestamp).
 */
public class AddFavoriteRequest {
    /**
     * Both lists are final and have no getters, and entries are only ever appended, never removed.
     */
    private final List<FavoriteMessage> groupMessages = new ArrayList<>();
    private final List<FavoriteMessage> c2cMessages = new ArrayList<>();

    public void addGroupMessage(String groupId, long seq, String fromUser) {
        // Group messages carry no timestamp, so 0 is stored in its place.
        groupMessages.add(new FavoriteMessage(groupId, seq, 0, fromUser));
    }

    public void addC2cMessage(String conversationId, long seq, long timestamp, String fromUser) {
        c2cMessages.add(new FavoriteMessage(conversationId, seq, timestamp, fromUser));
    }

    @Override
    public String toString() {
        // Reports only the two counts. For example, two group messages and one C2C message give
        // AddFavoriteRequest{groupMessages=2, c2cMessages=1}.
        return "AddFavoriteRequest{groupMessages=" + groupMessages.size() + ", c2cMessages=" + c2cMessages.size() + "}";
    }

    /**
     * Immutable record of one message. It is package-private, so only code in this package can
     * read its fields.
     */
    static class FavoriteMessage {
        final String conversationId;
        final long seq;
        final long timestamp;
        final String fromUser;

        FavoriteMessage(String conversationId, long seq, long timestamp, String fromUser) {
            this.conversationId = conversationId;
            this.seq = seq;
            this.timestamp = timestamp;
            this.fromUser = fromUser;
        }
    }
}
