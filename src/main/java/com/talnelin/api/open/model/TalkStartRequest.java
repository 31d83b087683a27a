/*
 * Request extending BaseReq with a room id, group id, user id and talk type. All four are strings
 * written through setters and never read back here, and any left unset stays null.
 */
package com.talnelin.api.open.model;

public class TalkStartRequest extends BaseReq {
    private String roomId;
    private String groupId;
    private String userId;
    private String talkType;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTalkType(String talkType) {
        this.talkType = talkType;
    }
}
