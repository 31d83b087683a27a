/*
 * Carries a result back with an error message and a list of picked DriverUser entries. Both are
 * plain mutable fields, null until set, and the list is stored as passed without copying.
 */
package com.talnelin.imkit.shared.model.driver;

import com.talnelin.imkit.shared.model.base.BaseEvent;

import java.util.List;

/**
 * 回调通讯录选中人员列表事件
 */
public class DriverAddressBookCallbackEvent extends BaseEvent {
    private String errMsg;
    private List<DriverUser> users;

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(final String errMsg) {
        this.errMsg = errMsg;
    }

    public List<DriverUser> getUsers() {
        return users;
    }

    public void setUsers(final List<DriverUser> users) {
        this.users = users;
    }
}
