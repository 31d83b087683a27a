/*
 * Holds the group ID returned once a group is created, in a private field with a getter and a
 * setter.
 */
package com.talnelin.api.open.model.im;

public class CreateGroupResponse {

    /**
     * im创建群组成功，返回群组id
     */
    private String GroupId;

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }
}
