/*
 * One page of BackendMessage items plus an end flag, which reads false unless the answer sets it.
 */
package com.talnelin.api.open.model.im;

import java.util.List;

public class MessageListResponse {
    private List<BackendMessage> messageList;
    private boolean end;

    public List<BackendMessage> getMessageList() {
        return messageList;
    }

    public boolean isEnd() {
        return end;
    }
}
