/*
 * Pairs a string group ID with a boxed selection flag, in the same shape as UserDepartmentSelect
 * but keyed by group instead of department.
 */
package com.talnelin.api.open.model.im;

public class UserGroupSelect {
    private String groupId;
    /**
     * May be null, and no checks limit its values.
     */
    private Integer selectFlag;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Integer getSelectFlag() {
        return selectFlag;
    }

    public void setSelectFlag(Integer selectFlag) {
        this.selectFlag = selectFlag;
    }
}
