// Stand-in for the IM SDK (V2TIM): in-process, in-memory messaging for one process.
package com.tencent.imsdk.v2;

public class V2TIMMessageReceipt {
    String msgID;
    String userID;
    String groupID;
    boolean peerRead;
    long timestamp;
    long readCount;
    long unreadCount;

    public String getMsgID() {
        return msgID;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public boolean isPeerRead() {
        return peerRead;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getReadCount() {
        return readCount;
    }

    public long getUnreadCount() {
        return unreadCount;
    }
}
