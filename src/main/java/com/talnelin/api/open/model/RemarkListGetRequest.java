/*
 * Request body with one write-only fromUserId string.
 */
package com.talnelin.api.open.model;

public class RemarkListGetRequest extends BaseReq {
    private String fromUserId;

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }
}
