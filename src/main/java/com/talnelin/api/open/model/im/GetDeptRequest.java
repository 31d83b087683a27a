/*
 * Request naming an app by appId and a department by departmentId, with plain getters and setters.
 */
package com.talnelin.api.open.model.im;

public class GetDeptRequest {
    private String appId;
    private Long departmentId;

    /**
     * Leaves both fields null, for callers that fill them in later through the setters.
     */
    public GetDeptRequest() {
    }

    /**
     * Sets both fields at once; departmentId is a boxed Long, so null is accepted.
     */
    public GetDeptRequest(String appId, Long departmentId) {
        this.appId = appId;
        this.departmentId = departmentId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(Long departmentId) {
        this.departmentId = departmentId;
    }
}
