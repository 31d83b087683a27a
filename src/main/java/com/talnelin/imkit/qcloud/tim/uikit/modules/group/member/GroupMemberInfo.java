/*
 * Holds one group member's profile and role in a Serializable form. covertTIMGroupMemberInfo fills
 * it from an SDK member record and returns the same object, so a member can be created and filled
 * in one expression, as GroupInfoProvider does. isOwner and isAdmin read the role it stores.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.group.member;

import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;

import java.io.Serializable;

/**
 * One member of a group. memberType is the SDK role (200 member, 300 admin, 400 owner); list
 * adapters also use it for their "add"/"delete" placeholder items.
 */
public class GroupMemberInfo implements Serializable {
    private String account;
    private String iconUrl;
    private String nickName;
    private String nameCard;
    private String friendRemark;
    /**
     * Copied from the SDK; there is no setter, so only conversion changes it.
     */
    private long joinTime;
    /**
     * Neither conversion nor any setter writes this field, so it stays 0.
     */
    private long tinyId;
    private int memberType;

    /**
     * Overwrites every field except tinyId; memberType takes the SDK role.
     */
    public GroupMemberInfo covertTIMGroupMemberInfo(V2TIMGroupMemberFullInfo info) {
        account = info.getUserID();
        iconUrl = info.getFaceUrl();
        nickName = info.getNickName();
        nameCard = info.getNameCard();
        friendRemark = info.getFriendRemark();
        joinTime = info.getJoinTime();
        memberType = info.getRole();
        return this;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNameCard() {
        return nameCard;
    }

    public void setNameCard(String nameCard) {
        this.nameCard = nameCard;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public long getTinyId() {
        return tinyId;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    /**
     * Owner and admin are separate role values, so a member matches at most one of isOwner and
     * isAdmin.
     */
    public boolean isOwner() {
        return memberType == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_SUPER;
    }

    public boolean isAdmin() {
        return memberType == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN;
    }
}
