/*
 * Login body with userId, mobile and password, all write-only; with the default Gson used for
 * posting, fields left null are not sent.
 */
package com.talnelin.api.open.model;

public class LoginReq extends BaseReq {
    private String userId;
    private String mobile;
    private String password;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
