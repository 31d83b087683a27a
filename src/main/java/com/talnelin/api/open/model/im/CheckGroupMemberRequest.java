/*
 * Request body carrying only a group id, set through its setter.
 */
package com.talnelin.api.open.model.im;

public class CheckGroupMemberRequest {
    private String groupId;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
