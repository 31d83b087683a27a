/*
 * Selection body that ties a user id to a department and a group, with a select flag. selectFlag
 * and departmentId are boxed types, so they stay null, not 0, until set.
 */
package com.talnelin.api.open.model.im;

public class DepartmentUserSelect {
    private String userId;
    private Integer selectFlag;
    private Long departmentId;
    private String groupId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSelectFlag(Integer selectFlag) {
        this.selectFlag = selectFlag;
    }

    public void setDepartmentId(Long departmentId) {
        this.departmentId = departmentId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
