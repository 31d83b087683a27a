package com.talnelin.imkit.open.model;

/**
 * Per-conversation setting: the conversation id and whether notifications are suppressed. The flag
 * defaults to false.
 */
public class YzConversationConfig {
    private String id;
    private boolean mNotNotify;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isNotNotify() {
        return mNotNotify;
    }

    public void setNotNotify(boolean notNotify) {
        this.mNotNotify = notNotify;
    }
}
