/*
 * Answer to a talk member query. It gives the group, the room and the talk type, plus the members
 * as OpenMember items, each with a user id and an icon. Every field here is read only.
 */
package com.talnelin.api.open.model.client;

import com.talnelin.api.network.ClientModel;
import java.util.List;

public class TalkQueryMember extends ClientModel {
    private String groupId;
    private String roomId;
    private String talkType;
    private List<OpenMember> userInfoList;

    public String getGroupId() {
        return groupId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getTalkType() {
        return talkType;
    }

    public List<OpenMember> getUserInfoList() {
        return userInfoList;
    }
}
