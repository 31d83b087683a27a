/*
 * Request extending BaseReq that carries only a group id, written through its setter.
 */
package com.talnelin.api.open.model;

public class TalkMemberQueryRequest extends BaseReq {
    private String groupId;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
