/*
 * Pairs a department ID with a selection flag. Both are boxed, so either can be null, which is
 * distinct from 0.
 */
package com.talnelin.api.open.model.im;

public class UserDepartmentSelect {
    private Long departmentId;
    /**
     * No constants or checks limit this integer to any set of values.
     */
    private Integer selectFlag;

    public Long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(Long departmentId) {
        this.departmentId = departmentId;
    }

    public Integer getSelectFlag() {
        return selectFlag;
    }

    public void setSelectFlag(Integer selectFlag) {
        this.selectFlag = selectFlag;
    }
}
