/*
 * One body of a message: a type string and its MessageContent, both read only.
 */
package com.talnelin.api.open.model.im;

public class MessageBody {
    private String type;
    private MessageContent content;

    public String getType() {
        return type;
    }

    public MessageContent getContent() {
        return content;
    }
}
