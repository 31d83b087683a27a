/*
 * Request extending BaseReq holding a mobile number and a code, both written only through setters.
 */
package com.talnelin.api.open.model;

public class UpdateMobileReq extends BaseReq {
    private String mobile;
    private String code;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
