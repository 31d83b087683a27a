/*
 * Group task record of groupId, msgId and an int operationFlag; groupId and msgId have no setters,
 * so only reflective parsing fills them.
 */
package com.talnelin.api.open.model;

import java.io.Serializable;

public class GroupTask implements Serializable {
    private String groupId;
    private String msgId;
    private int operationFlag;

    public String getGroupId() {
        return groupId;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getOperationFlag() {
        return operationFlag;
    }

    public void setOperationFlag(int operationFlag) {
        this.operationFlag = operationFlag;
    }
}
