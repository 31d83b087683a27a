/*
 * Request extending BaseReq with a mobile number and an int type; type stays 0 unless setType is
 * called.
 */
package com.talnelin.api.open.model;

public class SendSmsReq extends BaseReq {
    private String mobile;
    private int type;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setType(int type) {
        this.type = type;
    }
}
