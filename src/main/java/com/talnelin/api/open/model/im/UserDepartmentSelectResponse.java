/*
 * Answer of a department user selection: a group id and the selected users as UserInfo entries,
 * both read only.
 */
package com.talnelin.api.open.model.im;

import com.talnelin.api.open.model.dept.UserInfo;
import java.util.List;

public class UserDepartmentSelectResponse {
    private String groupId;
    private List<UserInfo> selectedUsers;

    public String getGroupId() {
        return groupId;
    }

    public List<UserInfo> getSelectedUsers() {
        return selectedUsers;
    }
}
