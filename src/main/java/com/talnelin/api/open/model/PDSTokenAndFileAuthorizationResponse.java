/*
 * Response wrapper holding one PDSTokenAndFileAuthorizationData, with a getter and a setter that
 * store and return the same reference.
 */
package com.talnelin.api.open.model;

public class PDSTokenAndFileAuthorizationResponse extends BaseResp {
    private PDSTokenAndFileAuthorizationData data;

    public PDSTokenAndFileAuthorizationData getData() {
        return data;
    }

    public void setData(PDSTokenAndFileAuthorizationData data) {
        this.data = data;
    }
}
