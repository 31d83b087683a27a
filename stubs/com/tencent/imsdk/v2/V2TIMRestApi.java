// Stand-in for the IM service's server-side REST API: what the app's server (stubs/backend) asks of the IM stand-in's store.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Account import (the server's users with their names and avatars), groups the app's server
 * makes with their members, a group's info and members (of any group, the app's own too), and a
 * conversation's message read by seq.
 */
public final class V2TIMRestApi {
    private V2TIMRestApi() {
    }

    /** Imports an account, or sets its profile, with the nickname and avatar the server gives it. */
    public static void importAccount(String userID, String nickName, String faceUrl) {
        V2TIMUserFullInfo u = V2TIMStore.get().user(userID);
        u.nickName = nickName;
        u.faceUrl = faceUrl;
    }

    /** Creates a group owned by owner with the given members; answers the id the IM service gives it. */
    public static String createGroup(String owner, String name, String type, List<String> members) {
        V2TIMStore s = V2TIMStore.get();
        V2TIMStore.Group g = new V2TIMStore.Group();
        g.info = new V2TIMGroupInfo();
        g.info.groupID = "group-" + s.newMsgId();
        g.info.groupType = type;
        g.info.groupName = name;
        g.info.owner = owner;
        g.info.createTime = s.now();
        s.groups.put(g.info.groupID, g);
        V2TIMManager.getGroupManager().addMember(g, owner, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_SUPER);
        addGroupMembers(g.info.groupID, members);
        return g.info.groupID;
    }

    /** Adds members to a group; a group the IM service doesn't know is left alone. */
    public static void addGroupMembers(String groupID, List<String> members) {
        V2TIMStore.Group g = V2TIMStore.get().groups.get(groupID);
        for (String u : g == null ? Collections.<String>emptyList() : members) {
            if (!g.members.containsKey(u)) {
                V2TIMManager.getGroupManager().addMember(g, u, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
            }
        }
    }

    /** A group's profile (name, type, owner, face), or null when the IM service doesn't know it. */
    public static V2TIMGroupInfo getGroupInfo(String groupID) {
        V2TIMStore.Group g = V2TIMStore.get().groups.get(groupID);
        return g == null ? null : g.info.copy();
    }

    /** A group's member ids, the owner first. */
    public static List<String> getGroupMembers(String groupID) {
        return new ArrayList<>(V2TIMStore.get().groups.get(groupID).members.keySet());
    }

    /** The message with seq in viewer's conversation with a user or in a group, or null. */
    public static V2TIMMessage findMessage(String viewer, String peerOrGroup, boolean group, long seq) {
        V2TIMStore s = V2TIMStore.get();
        String conversationID = (group ? "group_" : "c2c_") + peerOrGroup;
        List<V2TIMMessage> list = s.listOf(viewer, conversationID);
        for (V2TIMMessage m : list == null ? Collections.<V2TIMMessage>emptyList() : list) {
            if (m.seq == seq && s.visible(m, viewer, s.state(viewer, conversationID))) {
                return m;
            }
        }
        return null;
    }

    /** Where the IM service keeps the media file of an element's uuid. */
    public static String mediaUrl(String uuid) {
        return V2TIMStore.mediaUrl(uuid);
    }
}
