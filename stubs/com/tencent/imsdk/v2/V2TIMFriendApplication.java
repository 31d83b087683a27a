// Stand-in for the IM SDK (V2TIM): in-process, in-memory messaging for one process.
package com.tencent.imsdk.v2;

public class V2TIMFriendApplication implements java.io.Serializable {
    public static final int V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD = 1;
    String userID;
    String addWording;
    long addTime;
    boolean handled;

    public String getUserID() {
        return userID;
    }

    /**
     * Looked up live from the user table, unlike the SDK's stored value.
     */
    public String getNickname() {
        V2TIMUserFullInfo u = V2TIMStore.get().users.get(userID);
        return u == null ? null : u.nickName;
    }

    public String getFaceUrl() {
        V2TIMUserFullInfo u = V2TIMStore.get().users.get(userID);
        return u == null ? null : u.faceUrl;
    }

    public String getAddWording() {
        return addWording;
    }

    public long getAddTime() {
        return addTime;
    }
}
