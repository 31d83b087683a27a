/*
 * Request body with one tenantId string, omitted from the JSON while null.
 */
package com.talnelin.api.open.model;

public class GetTenantGroupListReq extends BaseReq {
    private String tenantId;

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
}
