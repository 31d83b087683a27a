package com.talnelin.imkit.qcloud.tim.uikit.config;

import java.io.Serializable;

/**
 * How a chat screen looks: whether its input box is disabled.
 */
public class ChatViewConfig implements Serializable {
    private boolean disableChatInput;

    public boolean isDisableChatInput() {
        return disableChatInput;
    }

    public void setDisableChatInput(boolean disableChatInput) {
        this.disableChatInput = disableChatInput;
    }
}
