/*
 * Request body with a single write-only string field named param.
 */
package com.talnelin.api.open.model;

public class GetUserByParamReq extends BaseReq {
    private String param;

    public void setParam(String param) {
        this.param = param;
    }
}
