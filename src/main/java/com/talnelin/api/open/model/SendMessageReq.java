/*
 * Request extending BaseReq that carries a target user id and a text, both written only through
 * setters.
 */
package com.talnelin.api.open.model;

public class SendMessageReq extends BaseReq {
    private String toUserId;
    private String text;

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setText(String text) {
        this.text = text;
    }
}
