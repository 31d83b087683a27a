/*
 * Request extending BaseReq that names a room id and a group id, each written only through its
 * setter.
 */
package com.talnelin.api.open.model;

public class TalkCloseRequest extends BaseReq {
    private String roomId;
    private String groupId;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
