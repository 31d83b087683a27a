// Stand-in for the IM SDK (V2TIM): in-process, in-memory messaging for one process.
package com.tencent.imsdk.v2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;
    public static final String GROUP_TYPE_WORK = "Work";
    public static final String GROUP_TYPE_PUBLIC = "Public";
    public static final String GROUP_TYPE_MEETING = "Meeting";
    public static final String GROUP_TYPE_AVCHATROOM = "AVChatRoom";
    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMGroupManager GROUP_MANAGER = new V2TIMGroupManager();
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();
    private static final V2TIMFriendshipManager FRIENDSHIP_MANAGER = new V2TIMFriendshipManager();
    private static final V2TIMOfflinePushManager OFFLINE_PUSH_MANAGER = new V2TIMOfflinePushManager();

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMGroupManager getGroupManager() {
        return GROUP_MANAGER;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION_MANAGER;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return FRIENDSHIP_MANAGER;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return OFFLINE_PUSH_MANAGER;
    }

    /**
     * Unlike the real SDK, which needs the Android context to start up, this stub ignores context
     * and config and makes no server connection; it only checks that sdkAppID is positive.
     */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        if (sdkAppID <= 0) return false;
        V2TIMStore.get().initialized = true;
        V2TIMStore.get().sdkListener = listener;
        return true;
    }

    public void unInitSDK() {
        V2TIMStore.get().initialized = false;
        V2TIMStore.get().loginUser = null;
    }

    /** Any non-empty signature is accepted; the account is created on first login. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        V2TIMStore s = V2TIMStore.get();
        if (!s.initialized) {
            if (callback != null) callback.onError(ERR_SDK_NOT_INITIALIZED, "sdk not init");
            return;
        }
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            if (callback != null) callback.onError(70001, "userSig is empty");
            return;
        }
        s.user(userID);
        s.loginUser = userID;
        // These callbacks run on the calling thread before login returns, unlike the real SDK,
        // which reports the login result asynchronously.
        if (s.sdkListener != null) s.sdkListener.onConnectSuccess();
        if (callback != null) callback.onSuccess();
    }

    public void logout(V2TIMCallback callback) {
        V2TIMStore.get().loginUser = null;
        if (callback != null) callback.onSuccess();
    }

    public String getLoginUser() {
        return V2TIMStore.get().loginUser;
    }

    /**
     * In this stub the result is never V2TIM_STATUS_LOGINING, because login completes before it
     * returns; the real SDK reports that status while a login is in progress.
     */
    public int getLoginStatus() {
        return V2TIMStore.get().loginUser != null ? V2TIM_STATUS_LOGINED : V2TIM_STATUS_LOGOUT;
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        V2TIMStore s = V2TIMStore.get();
        if (userIDList == null || userIDList.isEmpty()) {
            callback.onError(ERR_INVALID_PARAMETERS, "userIDList is empty");
            return;
        }
        List<V2TIMUserFullInfo> list = new ArrayList<>();
        for (String id : userIDList) {
            V2TIMUserFullInfo u = s.users.get(id);
            if (u != null) list.add(u.copy());
        }
        callback.onSuccess(list);
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        V2TIMStore s = V2TIMStore.get();
        if (s.loginUser == null) {
            if (callback != null) callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        V2TIMUserFullInfo u = s.user(s.loginUser);
        if (info.nickName != null) u.nickName = info.nickName;
        if (info.faceUrl != null) u.faceUrl = info.faceUrl;
        if (info.selfSignature != null) u.selfSignature = info.selfSignature;
        if (info.gender != 0) u.gender = info.gender;
        if (s.sdkListener != null) s.sdkListener.onSelfInfoUpdated(u.copy());
        if (callback != null) callback.onSuccess();
    }

    public void addGroupListener(V2TIMGroupListener listener) {
        V2TIMStore.get().groupListeners.add(listener);
    }

    public void removeGroupListener(V2TIMGroupListener listener) {
        V2TIMStore.get().groupListeners.remove(listener);
    }

    public void createGroup(String groupType, String groupID, String groupName, V2TIMValueCallback<String> callback) {
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.groupType = groupType;
        info.groupID = groupID;
        info.groupName = groupName;
        GROUP_MANAGER.createGroup(info, null, callback);
    }

    /** Joins at once when the group lets anyone in; otherwise files an application for the admins. */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        V2TIMStore s = V2TIMStore.get();
        if (s.loginUser == null) {
            callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        V2TIMStore.Group g = s.groups.get(groupID);
        if (g == null) {
            callback.onError(10010, "group not found");
            return;
        }
        if (g.members.containsKey(s.loginUser)) {
            callback.onError(10013, "already group member");
            return;
        }
        if (g.info.groupAddOpt == V2TIMGroupInfo.V2TIM_GROUP_ADD_FORBID) {
            callback.onError(10014, "group forbids joining");
            return;
        }
        if (g.info.groupAddOpt == V2TIMGroupInfo.V2TIM_GROUP_ADD_AUTH) {
            V2TIMGroupApplication a = new V2TIMGroupApplication();
            a.groupID = groupID;
            a.fromUser = s.loginUser;
            a.fromUserNickName = s.user(s.loginUser).nickName;
            a.requestMsg = message;
            a.addTime = s.now();
            g.applications.add(a);
            for (V2TIMGroupListener l : s.groupListeners) l.onReceiveJoinApplication(groupID, s.memberInfo(groupID, s.loginUser), message);
            callback.onSuccess();
            return;
        }
        GROUP_MANAGER.addMember(g, s.loginUser, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
        List<String> me = new ArrayList<>();
        me.add(s.loginUser);
        s.tips(groupID, V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_JOIN, me, null);
        callback.onSuccess();
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        V2TIMStore s = V2TIMStore.get();
        V2TIMStore.Group g = s.groups.get(groupID);
        if (g == null || !g.members.containsKey(s.loginUser)) {
            callback.onError(10007, "not a group member");
            return;
        }
        List<String> me = new ArrayList<>();
        me.add(s.loginUser);
        s.tips(groupID, V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_QUIT, me, null);
        g.members.remove(s.loginUser);
        callback.onSuccess();
    }
}
