/*
 * One message as the backend returns it: an id, a sequence number and timestamp, sender, receiver
 * and group ids, an int status, a BackendUser and a list of MessageBody items. Every field is read
 * only. Primitive fields read 0 when absent, while user and messageBodies read null.
 */
package com.talnelin.api.open.model.im;

import java.util.List;

public class BackendMessage {
    private String id;
    private long seq;
    private long timestamp;
    private String senderId;
    private String receiverId;
    private String groupId;
    private int status;
    private BackendUser user;
    private List<MessageBody> messageBodies;

    public String getId() {
        return id;
    }

    public long getSeq() {
        return seq;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getStatus() {
        return status;
    }

    public BackendUser getUser() {
        return user;
    }

    public List<MessageBody> getMessageBodies() {
        return messageBodies;
    }
}
