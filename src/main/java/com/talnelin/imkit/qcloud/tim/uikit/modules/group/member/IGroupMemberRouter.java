package com.talnelin.imkit.qcloud.tim.uikit.modules.group.member;

import com.talnelin.imkit.qcloud.tim.uikit.modules.group.info.GroupInfo;

/**
 * Where the member grid's add, delete and member cells lead.
 */
public interface IGroupMemberRouter {
    void forwardAddMember(GroupInfo info);

    void forwardDeleteMember(GroupInfo info);

    void forwardItemMember(GroupMemberInfo info);
}
