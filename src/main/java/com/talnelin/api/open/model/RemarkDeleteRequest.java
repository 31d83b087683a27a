/*
 * Request body naming fromUserId and toUserId, both write-only strings, omitted while null.
 */
package com.talnelin.api.open.model;

public class RemarkDeleteRequest extends BaseReq {
    private String fromUserId;
    private String toUserId;

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }
}
