package com.talnelin.api.open.model.client;

/**
 *  IM 官方属性字段：成员信息。
 */
public class OpenGroupMember {
    /**
     * App 成员
     */

    public String Member_Account;

    /**
     * 群角色
     */
    public String Role;

}
