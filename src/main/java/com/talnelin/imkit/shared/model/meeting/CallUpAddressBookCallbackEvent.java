/*
 * Carries the result of choosing contacts from the address book: an error message and the list of
 * chosen meeting users. Both are plain fields, set and read through accessors.
 */
package com.talnelin.imkit.shared.model.meeting;

import com.talnelin.imkit.shared.model.base.BaseEvent;

import java.util.List;

public class CallUpAddressBookCallbackEvent extends BaseEvent {

    /**
     * 错误信息
     */
    private String        errMsg;

    /**
     * 选中的用户列表
     */
    private List<MeetingUser> users;

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public List<MeetingUser> getUsers() {
        return users;
    }

    public void setUsers(List<MeetingUser> users) {
        this.users = users;
    }

    @Override
    public String toString() {
        // Either field may be null; string concatenation then prints "null" instead of throwing.
        return "CallUpAddressBookCallbackEvent{" +
            "errMsg='" + errMsg + '\'' +
            ", users=" + users +
            '}';
    }
}
