// Stand-in for PlayerBase's ReceiverGroup: the keyed receivers of one player.
package com.kk.taurus.playerbase.receiver;

import java.util.LinkedHashMap;
import java.util.Map;

public class ReceiverGroup {
    private final Map<String, IReceiver> receivers = new LinkedHashMap<>();
    private final GroupValue groupValue;

    public ReceiverGroup(GroupValue groupValue) {
        this.groupValue = groupValue == null ? new GroupValue() : groupValue;
    }

    public void addReceiver(String key, IReceiver receiver) {
        receivers.put(key, receiver);
    }

    public IReceiver getReceiver(String key) {
        return receivers.get(key);
    }

    public Map<String, IReceiver> getReceivers() {
        return receivers;
    }

    public GroupValue getGroupValue() {
        return groupValue;
    }
}
