/*
 * Sign-up body with mobile, password, code and nickName, all write-only strings; under the default
 * Gson used for posting, null ones are left out.
 */
package com.talnelin.api.open.model;

public class RegisterReq extends BaseReq {
    private String mobile;
    private String password;
    private String code;
    private String nickName;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
