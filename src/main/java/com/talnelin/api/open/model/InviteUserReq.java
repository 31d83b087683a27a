/*
 * Request body with one mobile string, sent only when set.
 */
package com.talnelin.api.open.model;

public class InviteUserReq extends BaseReq {
    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
