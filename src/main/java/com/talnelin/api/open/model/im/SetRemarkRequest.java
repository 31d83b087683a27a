/*
 * Request with three private strings, each with a plain getter and setter. None is checked, so a
 * null or empty remark, user ID or token is passed along unchanged.
 */
package com.talnelin.api.open.model.im;

public class SetRemarkRequest {
    /**
     *  好友的id
     */
    private String toUserId;


    /**
     * 备注名
     */
    private String remark;
    /**
     *  签名
     */
    private String token;


    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
