/*
 * Request that bundles a group ID, a department ID, one DepartmentUserSelect, one
 * UserDepartmentSelect, one UserGroupSelect, an index and a list of existing user IDs. Each is an
 * independent private field with a getter and setter, and nothing checks how they combine.
 */
package com.talnelin.api.open.model.im;

import java.util.List;

public class UserDepartmentSelectRequest {
    private String groupId;
    private Long departmentId;
    private DepartmentUserSelect user;
    private UserDepartmentSelect department;
    /**
     * Boxed, so it is null after the no-argument constructor; only the one-argument constructor or
     * setIndex assigns it.
     */
    private Integer index;
    /**
     * Stored by reference without a copy, so later changes the caller makes to the list show
     * through getExistUserIds.
     */
    private List<String> existUserIds;
    private UserGroupSelect groupSelect;

    public UserGroupSelect getGroupSelect() {
        return groupSelect;
    }

    public void setGroupSelect(UserGroupSelect groupSelect) {
        this.groupSelect = groupSelect;
    }

    public List<String> getExistUserIds() {
        return existUserIds;
    }

    public void setExistUserIds(List<String> existUserIds) {
        this.existUserIds = existUserIds;
    }

    public Integer getIndex() {
        return index;
    }

    /**
     * Leaves every field null; super() only calls the Object constructor.
     */
    public UserDepartmentSelectRequest() {
        super();
    }

    /**
     * Sets only index. For example, new UserDepartmentSelectRequest(3) has index 3, with groupId,
     * user, department and the rest still null.
     */
    public UserDepartmentSelectRequest(Integer index) {
        this.index = index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(Long departmentId) {
        this.departmentId = departmentId;
    }

    public UserDepartmentSelect getDepartment() {
        return department;
    }

    public void setDepartment(UserDepartmentSelect department) {
        this.department = department;
    }

    public DepartmentUserSelect getUser() {
        return user;
    }

    public void setUser(DepartmentUserSelect user) {
        this.user = user;
    }
}
