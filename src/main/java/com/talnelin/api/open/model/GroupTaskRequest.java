/*
 * Body with groupId, msgId and an Integer operation, which stays null until set rather than
 * defaulting to 0.
 */
package com.talnelin.api.open.model;

public class GroupTaskRequest {
    private String groupId;
    private String msgId;
    private Integer operation;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setOperation(Integer operation) {
        this.operation = operation;
    }
}
