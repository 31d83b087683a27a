// Stand-in for the IM SDK (V2TIM): in-process, in-memory messaging for one process.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMGroupManager {
    private V2TIMStore s() {
        return V2TIMStore.get();
    }

    void addMember(V2TIMStore.Group g, String userID, int role) {
        V2TIMGroupMemberFullInfo m = new V2TIMGroupMemberFullInfo();
        s().fill(m, null, userID);
        m.role = role;
        m.joinTime = s().now();
        g.members.put(userID, m);
        s().user(userID);
    }

    private int myRole(V2TIMStore.Group g) {
        V2TIMGroupMemberFullInfo me = g.members.get(s().loginUser);
        return me == null ? V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_UNDEFINED : me.role;
    }

    public void createGroup(V2TIMGroupInfo info, List<V2TIMCreateGroupMemberInfo> memberList, V2TIMValueCallback<String> callback) {
        V2TIMStore s = s();
        if (s.loginUser == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        String id = info.groupID == null || info.groupID.isEmpty() ? "group-" + s.newMsgId() : info.groupID;
        if (s.groups.containsKey(id)) {
            callback.onError(10021, "group id already used");
            return;
        }
        V2TIMStore.Group g = new V2TIMStore.Group();
        g.info = info.copy();
        g.info.groupID = id;
        g.info.owner = s.loginUser;
        g.info.createTime = s.now();
        s.groups.put(id, g);
        addMember(g, s.loginUser, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_SUPER);
        if (memberList != null) {
            for (V2TIMCreateGroupMemberInfo m : memberList) {
                if (!g.members.containsKey(m.getUserID())) addMember(g, m.getUserID(), m.getRole());
            }
        }
        callback.onSuccess(id);
    }

    public void getJoinedGroupList(V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        List<V2TIMGroupInfo> list = new ArrayList<>();
        for (V2TIMStore.Group g : s().groups.values()) {
            if (g.members.containsKey(s().loginUser)) list.add(view(g));
        }
        callback.onSuccess(list);
    }

    private V2TIMGroupInfo view(V2TIMStore.Group g) {
        V2TIMGroupInfo i = g.info.copy();
        i.memberCount = g.members.size();
        i.role = myRole(g);
        i.recvOpt = s().loginUser == null ? V2TIMMessageManager.V2TIM_RECEIVE_MESSAGE : s().state(s().loginUser, "group_" + g.info.groupID).recvOpt;
        return i;
    }

    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        if (groupIDList == null || groupIDList.isEmpty()) {
            callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "groupIDList is empty");
            return;
        }
        List<V2TIMGroupInfoResult> list = new ArrayList<>();
        for (String id : groupIDList) {
            V2TIMGroupInfoResult r = new V2TIMGroupInfoResult();
            V2TIMStore.Group g = s().groups.get(id);
            if (g == null) {
                r.resultCode = 10010;
                r.resultMessage = "group not found";
                r.groupInfo = new V2TIMGroupInfo();
                r.groupInfo.groupID = id;
            } else {
                r.groupInfo = view(g);
            }
            list.add(r);
        }
        callback.onSuccess(list);
    }

    /** Owner and admins may change a group; each changed field is announced by a tips message. */
    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
        V2TIMStore.Group g = s().groups.get(info.groupID);
        if (g == null) {
            callback.onError(10010, "group not found");
            return;
        }
        if (myRole(g) < V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
            callback.onError(10007, "no permission");
            return;
        }
        // Only name, notification, introduction, face URL and the mute flag are applied; a join
        // option set with setGroupAddOpt is ignored, unlike the SDK, which changes it too.
        List<V2TIMGroupChangeInfo> changes = new ArrayList<>();
        if (info.groupName != null) {
            g.info.groupName = info.groupName;
            changes.add(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NAME, info.groupName));
        }
        if (info.notification != null) {
            g.info.notification = info.notification;
            changes.add(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NOTIFICATION, info.notification));
        }
        if (info.introduction != null) {
            g.info.introduction = info.introduction;
            changes.add(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_INTRODUCTION, info.introduction));
        }
        if (info.faceUrl != null) {
            g.info.faceUrl = info.faceUrl;
            changes.add(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_FACE_URL, info.faceUrl));
        }
        if (info.mutedSet != null) {
            g.info.allMuted = info.mutedSet;
        }
        if (!changes.isEmpty()) {
            s().tips(info.groupID, V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_GROUP_INFO_CHANGE, null, changes);
            for (V2TIMGroupListener l : s().groupListeners) l.onGroupInfoChanged(info.groupID, changes);
        }
        callback.onSuccess();
    }

    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        V2TIMStore.Group g = s().groups.get(groupID);
        if (g == null) {
            callback.onError(10010, "group not found");
            return;
        }
        List<V2TIMGroupMemberFullInfo> all = new ArrayList<>();
        for (V2TIMGroupMemberFullInfo m : g.members.values()) {
            boolean keep = filter == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL
                    || ((filter & V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_OWNER) != 0 && m.role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_SUPER)
                    || ((filter & V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ADMIN) != 0 && m.role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN)
                    || ((filter & V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_COMMON) != 0 && m.role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
            if (keep) {
                s().fill(m, groupID, m.userID);
                all.add(m);
            }
        }
        final int pageSize = 100;
        V2TIMGroupMemberInfoResult r = new V2TIMGroupMemberInfoResult();
        int from = (int) Math.min(nextSeq, all.size());
        int to = Math.min(all.size(), from + pageSize);
        r.memberInfoList.addAll(all.subList(from, to));
        r.nextSeq = to >= all.size() ? 0 : to;
        callback.onSuccess(r);
    }

    public void getGroupMembersInfo(String groupID, List<String> memberList, V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> callback) {
        V2TIMStore.Group g = s().groups.get(groupID);
        if (g == null) {
            callback.onError(10010, "group not found");
            return;
        }
        List<V2TIMGroupMemberFullInfo> list = new ArrayList<>();
        for (String id : memberList) {
            V2TIMGroupMemberFullInfo m = g.members.get(id);
            if (m != null) list.add(m);
        }
        callback.onSuccess(list);
    }

    public void setGroupMemberRole(String groupID, String userID, int role, V2TIMCallback callback) {
        V2TIMStore.Group g = s().groups.get(groupID);
        if (g == null) {
            callback.onError(10010, "group not found");
            return;
        }
        V2TIMGroupMemberFullInfo m = g.members.get(userID);
        if (m == null) {
            callback.onError(10007, "not a group member");
            return;
        }
        if (myRole(g) != V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_SUPER || m.role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_SUPER) {
            callback.onError(10004, "only the owner can set admins");
            return;
        }
        m.role = role;
        List<String> u = new ArrayList<>();
        u.add(userID);
        s().tips(groupID, role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN
                ? V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_SET_ADMIN : V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_CANCEL_ADMIN, u, null);
        callback.onSuccess();
    }

    public void muteGroupMember(String groupID, String userID, int seconds, V2TIMCallback callback) {
        V2TIMStore.Group g = s().groups.get(groupID);
        V2TIMGroupMemberFullInfo m = g == null ? null : g.members.get(userID);
        if (m == null || myRole(g) < V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
            callback.onError(10007, "no permission");
            return;
        }
        // Only the deadline is stored and no tips message or listener call goes out, unlike the
        // SDK, which announces a mute as a member-info change.
        m.muteUntil = seconds <= 0 ? 0 : s().now() + seconds;
        callback.onSuccess();
    }

    public void inviteUserToGroup(String groupID, List<String> userList, V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        V2TIMStore.Group g = s().groups.get(groupID);
        if (g == null) {
            callback.onError(10010, "group not found");
            return;
        }
        if (!g.members.containsKey(s().loginUser)) {
            callback.onError(10007, "not a group member");
            return;
        }
        List<V2TIMGroupMemberOperationResult> result = new ArrayList<>();
        List<String> added = new ArrayList<>();
        // The group type is not checked, unlike the SDK, where an AVChatRoom group does not accept
        // invites.
        for (String u : userList) {
            V2TIMGroupMemberOperationResult r = new V2TIMGroupMemberOperationResult();
            r.memberID = u;
            if (g.members.containsKey(u)) {
                r.result = V2TIMGroupMemberOperationResult.OPERATION_RESULT_INVALID;
            } else {
                addMember(g, u, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
                added.add(u);
                r.result = V2TIMGroupMemberOperationResult.OPERATION_RESULT_SUCC;
            }
            result.add(r);
        }
        if (!added.isEmpty()) s().tips(groupID, V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_INVITE, added, null);
        callback.onSuccess(result);
    }

    public void kickGroupMember(String groupID, List<String> memberList, String reason, V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        V2TIMStore.Group g = s().groups.get(groupID);
        if (g == null || myRole(g) < V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
            callback.onError(10007, "no permission");
            return;
        }
        List<V2TIMGroupMemberOperationResult> result = new ArrayList<>();
        V2TIMGroupTipsElem tips = s().tips(groupID, V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_KICKED, memberList, null).getGroupTipsElem();
        for (String u : memberList) {
            V2TIMGroupMemberOperationResult r = new V2TIMGroupMemberOperationResult();
            r.memberID = u;
            r.result = g.members.remove(u) != null ? V2TIMGroupMemberOperationResult.OPERATION_RESULT_SUCC
                    : V2TIMGroupMemberOperationResult.OPERATION_RESULT_INVALID;
            result.add(r);
        }
        for (V2TIMGroupListener l : s().groupListeners) l.onMemberKicked(groupID, tips.getOpMember(), tips.getMemberList());
        callback.onSuccess(result);
    }

    /** Join applications to groups the logged-in user administers. */
    public void getGroupApplicationList(V2TIMValueCallback<V2TIMGroupApplicationResult> callback) {
        if (s().loginUser == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        V2TIMGroupApplicationResult r = new V2TIMGroupApplicationResult();
        for (V2TIMStore.Group g : s().groups.values()) {
            if (myRole(g) < V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) continue;
            for (V2TIMGroupApplication a : g.applications) {
                r.groupApplicationList.add(a);
                if (a.handleStatus == V2TIMGroupApplication.V2TIM_GROUP_APPLICATION_HANDLE_STATUS_UNHANDLED) r.unreadCount++;
            }
        }
        callback.onSuccess(r);
    }

    public void acceptGroupApplication(V2TIMGroupApplication application, String reason, V2TIMCallback callback) {
        handle(application, true, callback);
    }

    public void refuseGroupApplication(V2TIMGroupApplication application, String reason, V2TIMCallback callback) {
        handle(application, false, callback);
    }

    private void handle(V2TIMGroupApplication a, boolean accept, V2TIMCallback callback) {
        V2TIMStore.Group g = s().groups.get(a.groupID);
        if (g == null || myRole(g) < V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
            callback.onError(10007, "no permission");
            return;
        }
        if (a.handleStatus != V2TIMGroupApplication.V2TIM_GROUP_APPLICATION_HANDLE_STATUS_UNHANDLED) {
            callback.onError(10015, "already handled");
            return;
        }
        a.handleStatus = V2TIMGroupApplication.V2TIM_GROUP_APPLICATION_HANDLE_STATUS_HANDLED_BY_SELF;
        if (accept) {
            addMember(g, a.fromUser, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
            List<String> u = new ArrayList<>();
            u.add(a.fromUser);
            s().tips(a.groupID, V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_JOIN, u, null);
        }
        callback.onSuccess();
    }
}
