package com.talnelin.api.open.model.im;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages to add to the user's favorites, each named by its conversation, sequence and sender.
 */
public class AddFavoriteRequest {
    private final List<GroupMessageKey> groupMessages = new ArrayList<>();
    private final List<C2cMessageKey> c2cMessages = new ArrayList<>();

    public static class GroupMessageKey {
        public String conversationId;
        public long seq;
        public String fromAccount;
    }

    public static class C2cMessageKey {
        public String conversationId;
        public long seq;
        public long time;
        public String fromAccount;
    }

    public void addGroupMessage(String conversationId, long seq, String fromAccount) {
        GroupMessageKey k = new GroupMessageKey();
        k.conversationId = conversationId;
        k.seq = seq;
        k.fromAccount = fromAccount;
        groupMessages.add(k);
    }

    public void addC2cMessage(String conversationId, long seq, long time, String fromAccount) {
        C2cMessageKey k = new C2cMessageKey();
        k.conversationId = conversationId;
        k.seq = seq;
        k.time = time;
        k.fromAccount = fromAccount;
        c2cMessages.add(k);
    }

    public List<GroupMessageKey> getGroupMessages() {
        return groupMessages;
    }

    public List<C2cMessageKey> getC2cMessages() {
        return c2cMessages;
    }
}
