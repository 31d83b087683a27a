// Stand-in for the IM SDK (V2TIM): in-process, in-memory messaging for one process.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfo implements java.io.Serializable {
    String userID;
    String nickName;
    String nameCard;
    String friendRemark;
    String faceUrl;

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNameCard() {
        return nameCard;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
