/*
 * Abstract group tips element. It gives the tip type, group ID, operating member, affected members
 * and member count, along with lists of member changes and group changes.
 */
package com.talnelin.imkit.model.element;

import java.util.List;

/**
 * IM群组提示元素
 */
public abstract class IMGroupTipsElement extends IMMessageElement {

    /**
     * @return 群组提示类型
     */
    public abstract int getType();

    /**
     * 获取群组ID
     *
     * @return 群组ID
     */
    public abstract String getGroupId();

    public abstract IMGroupMemberInfo getOpMember();

    public abstract List<IMGroupMemberInfo> getMemberInfoList();

    public abstract List<IMGroupMemberChangeInfo> getGroupMemberChangeInfoList();

    public abstract List<IMGroupChangeInfo> getGroupChangeInfoList();

    public abstract int getMemberCount();

}
