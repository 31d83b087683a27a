/*
 * Holds a group's profile, the logged-in user's role in it and its members, as a ChatInfo of group
 * type. covertTIMGroupDetailInfo fills the profile from one SDK result. GroupInfoProvider then
 * loads the members separately and stores them through setMemberDetails.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.group.info;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A group chat with its profile, the logged-in user's role in it and its members.
 */
public class GroupInfo extends ChatInfo {
    private String groupName;
    private String notice;
    private String introduction;
    private String iconUrl;
    private String owner;
    private int joinType;
    private int memberCount;
    private int role;
    private int messageReceiveOption;
    /**
     * Starts empty; setMemberDetails replaces the whole list rather than adding to it.
     */
    private List<GroupMemberInfo> memberDetails = new ArrayList<>();

    /**
     * Sets the group conversation type at construction, so every instance is treated as a group
     * chat.
     */
    public GroupInfo() {
        setType(V2TIMConversation.V2TIM_GROUP);
    }

    /**
     * Copies fields only when the result code is 0. On any other code nothing changes and this is
     * still returned, so the return value does not show whether the copy happened.
     */
    public GroupInfo covertTIMGroupDetailInfo(V2TIMGroupInfoResult infoResult) {
        if (infoResult.getResultCode() != 0) {
            return this;
        }
        V2TIMGroupInfo info = infoResult.getGroupInfo();
        // The group name is stored twice: as the ChatInfo chat name and in groupName.
        setChatName(info.getGroupName());
        setId(info.getGroupID());
        setGroupType(info.getGroupType());
        groupName = info.getGroupName();
        notice = info.getNotification();
        introduction = info.getIntroduction();
        iconUrl = info.getFaceUrl();
        owner = info.getOwner();
        // The SDK's raw add option, kept as an int.
        joinType = info.getGroupAddOpt();
        memberCount = info.getMemberCount();
        // The logged-in user's role in this group; isOwner and isRole compare against it.
        role = info.getRole();
        messageReceiveOption = info.getRecvOpt();
        return this;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getOwner() {
        return owner;
    }

    public int getJoinType() {
        return joinType;
    }

    public int getMemberCount() {
        return memberCount;
    }

    /** True when the logged-in user owns the group. */
    public boolean isOwner() {
        // The owner has the SDK's super role, which isRole does not match, so an owner gets true
        // here and false from isRole.
        return role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_SUPER;
    }

    /** True when the logged-in user is an admin of the group. */
    public boolean isRole() {
        return role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN;
    }

    public int getRole() {
        return role;
    }

    public int getMessageReceiveOption() {
        return messageReceiveOption;
    }

    public List<GroupMemberInfo> getMemberDetails() {
        return memberDetails;
    }

    public void setMemberDetails(List<GroupMemberInfo> memberDetails) {
        this.memberDetails = memberDetails;
    }
}
