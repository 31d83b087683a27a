// Stand-in for the IM SDK (V2TIM): in-process, in-memory messaging for one process.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V2TIMFriendshipManager {
    private Map<String, String> mine() {
        V2TIMStore s = V2TIMStore.get();
        Map<String, String> m = s.friends.get(s.loginUser);
        if (m == null) {
            m = new HashMap<>();
            s.friends.put(s.loginUser, m);
        }
        return m;
    }

    private V2TIMFriendInfo info(String id, String remark) {
        V2TIMFriendInfo f = new V2TIMFriendInfo();
        f.userID = id;
        f.friendRemark = remark;
        f.userProfile = V2TIMStore.get().user(id).copy();
        return f;
    }

    public void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        if (V2TIMStore.get().loginUser == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMFriendInfo> list = new ArrayList<>();
        for (Map.Entry<String, String> e : mine().entrySet()) list.add(info(e.getKey(), e.getValue()));
        callback.onSuccess(list);
    }

    /** Sets a remark; the user becomes a friend of the logged-in user if not yet. */
    public void setFriendInfo(V2TIMFriendInfo info, V2TIMCallback callback) {
        if (V2TIMStore.get().loginUser == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (info == null || info.userID == null) {
            callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "userID is empty");
            return;
        }
        mine().put(info.userID, info.friendRemark);
        callback.onSuccess();
    }

    public void deleteFromFriendList(List<String> userIDList, int deleteType, V2TIMValueCallback<List<String>> callback) {
        // deleteType is ignored and only the logged-in user's own list loses the entry, unlike the
        // SDK, where V2TIM_FRIEND_TYPE_BOTH also removes the logged-in user from the other user's
        // list.
        for (String id : userIDList) mine().remove(id);
        callback.onSuccess(userIDList);
    }

    /** Sends a friend request to userID; it waits in that user's application list. */
    public void addFriend(String userID, String addWording, V2TIMCallback callback) {
        V2TIMStore s = V2TIMStore.get();
        if (s.loginUser == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (userID == null || userID.equals(s.loginUser) || !s.users.containsKey(userID)) {
            callback.onError(30001, "user not found");
            return;
        }
        // A request is always queued here, unlike the SDK, where a target whose add setting allows
        // anyone becomes a friend at once.
        List<V2TIMFriendApplication> list = s.friendApplications.get(userID);
        if (list == null) {
            list = new ArrayList<>();
            s.friendApplications.put(userID, list);
        }
        V2TIMFriendApplication a = new V2TIMFriendApplication();
        a.userID = s.loginUser;
        a.addWording = addWording;
        a.addTime = s.now();
        list.add(a);
        callback.onSuccess();
    }

    /** Requests to the logged-in user not handled yet. */
    public void getFriendApplicationList(V2TIMValueCallback<List<V2TIMFriendApplication>> callback) {
        V2TIMStore s = V2TIMStore.get();
        if (s.loginUser == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMFriendApplication> result = new ArrayList<>();
        List<V2TIMFriendApplication> list = s.friendApplications.get(s.loginUser);
        if (list != null) {
            for (V2TIMFriendApplication a : list) {
                if (!a.handled) result.add(a);
            }
        }
        callback.onSuccess(result);
    }

    /** Both users become friends of each other. */
    public void acceptFriendApplication(V2TIMFriendApplication application, int responseType, V2TIMCallback callback) {
        V2TIMStore s = V2TIMStore.get();
        if (s.loginUser == null || application == null || application.handled) {
            callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "invalid application");
            return;
        }
        // responseType is ignored and both users always become friends, unlike the SDK, where
        // V2TIM_FRIEND_ACCEPT_AGREE adds the friend one way only.
        application.handled = true;
        mine().put(application.userID, null);
        Map<String, String> theirs = s.friends.get(application.userID);
        if (theirs == null) {
            theirs = new HashMap<>();
            s.friends.put(application.userID, theirs);
        }
        theirs.put(s.loginUser, null);
        callback.onSuccess();
    }
}
