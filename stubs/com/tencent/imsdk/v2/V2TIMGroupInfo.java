// Stand-in for the IM SDK (V2TIM): in-process, in-memory messaging for one process.
package com.tencent.imsdk.v2;

public class V2TIMGroupInfo implements java.io.Serializable {
    public static final int V2TIM_GROUP_ADD_FORBID = 0;
    public static final int V2TIM_GROUP_ADD_AUTH = 1;
    public static final int V2TIM_GROUP_ADD_ANY = 2;
    String groupID;
    String groupType = "Work";
    String groupName;
    String notification;
    String introduction;
    String faceUrl;
    String owner;
    long createTime;
    int groupAddOpt = V2TIM_GROUP_ADD_ANY;
    int memberCount;
    boolean allMuted;
    int role;
    int recvOpt;
    /** Which fields a setGroupInfo call changes (null = not given). */
    Boolean mutedSet;

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getOwner() {
        return owner;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getGroupAddOpt() {
        return groupAddOpt;
    }

    public void setGroupAddOpt(int groupAddOpt) {
        this.groupAddOpt = groupAddOpt;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public boolean isAllMuted() {
        return allMuted;
    }

    public void setAllMuted(boolean allMuted) {
        this.allMuted = allMuted;
        this.mutedSet = allMuted;
    }

    public int getRole() {
        return role;
    }

    public int getRecvOpt() {
        return recvOpt;
    }

    V2TIMGroupInfo copy() {
        V2TIMGroupInfo c = new V2TIMGroupInfo();
        c.groupID = groupID;
        c.groupType = groupType;
        c.groupName = groupName;
        c.notification = notification;
        c.introduction = introduction;
        c.faceUrl = faceUrl;
        c.owner = owner;
        c.createTime = createTime;
        c.groupAddOpt = groupAddOpt;
        c.allMuted = allMuted;
        return c;
    }
}
