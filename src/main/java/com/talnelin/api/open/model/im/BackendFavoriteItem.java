/*
 * Holds one saved favorite: its ID, a time value, a list of BackendMessage items and a
 * BackendGroup. Each is stored and returned through plain getters and setters with no checks.
 */
package com.talnelin.api.open.model.im;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BackendFavoriteItem {
    private String favoriteId;
    /**
     * Gson reads and writes this field under the JSON key favoriteTime, so the Java name
     * createTime never appears on the wire.
     */
    @SerializedName("favoriteTime")
    private long createTime;
    /**
     * The setter keeps the caller's list reference without copying it, so later changes to that
     * list show through getMessages.
     */
    private List<BackendMessage> messages;
    private BackendGroup group;

    public String getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(String favoriteId) {
        this.favoriteId = favoriteId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public List<BackendMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<BackendMessage> messages) {
        this.messages = messages;
    }

    public BackendGroup getGroup() {
        return group;
    }

    public void setGroup(BackendGroup group) {
        this.group = group;
    }
}
