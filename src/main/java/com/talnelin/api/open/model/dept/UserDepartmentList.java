/*
 * Wraps a list of UserInfo entries, read through getUsers.
 */
package com.talnelin.api.open.model.dept;

import java.util.List;

public class UserDepartmentList {
    private List<UserInfo> users;

    public List<UserInfo> getUsers() {
        return users;
    }
}
