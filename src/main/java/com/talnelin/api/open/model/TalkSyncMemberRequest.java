/*
 * Request extending BaseReq that names a room, a group and a list of user ids.
 */
package com.talnelin.api.open.model;

import java.util.List;

public class TalkSyncMemberRequest extends BaseReq {
    private String roomId;
    private String groupId;
    private List<String> userList;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show up in
     * the request.
     */
    public void setUserList(List<String> userList) {
        this.userList = userList;
    }
}
