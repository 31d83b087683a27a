/*
 * Request naming the one group to destroy; the public field, the getter and the setter all read
 * and write the same GroupId value.
 */
package com.talnelin.api.open.model;

public class DestroyGroupReq extends BaseReq {
    /**
     * 群组 ID
     */
    public String GroupId;

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }
}
