/*
 * Request extending BaseReq that carries a single user id, written only through its setter.
 */
package com.talnelin.api.open.model;

public class SysUserReq extends BaseReq {
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
