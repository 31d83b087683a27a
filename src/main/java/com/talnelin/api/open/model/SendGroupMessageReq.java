/*
 * Request extending BaseReq that carries a group id and a text, both written only through setters.
 */
package com.talnelin.api.open.model;

public class SendGroupMessageReq extends BaseReq {
    private String groupId;
    private String text;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setText(String text) {
        this.text = text;
    }
}
