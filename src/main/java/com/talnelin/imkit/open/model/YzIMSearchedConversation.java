/*
 * One search result as filled in by YzIMMessageManager.item. It holds the conversation's id (a
 * group id or a user id), its conversation id, whether it is a group, its show name and face URL,
 * the match count and the matched message.
 */
package com.talnelin.imkit.open.model;

import com.talnelin.imkit.model.IMMessage;
import java.io.Serializable;

public class YzIMSearchedConversation implements Serializable {
    private String id;
    private String conversationId;
    private boolean group;
    private String title;
    private String subTitle;
    private String avatar;
    private String card;
    /**
     * Taken from the matched message's SDK timestamp, in whatever unit the SDK uses.
     */
    private long messageTime;
    private int count;
    /**
     * Set only when a result stands for a single match (count 1), so callers can jump to that
     * message; null otherwise.
     */
    private IMMessage locateMessage;
    /**
     * Holds the matched message, which is not necessarily the newest message of the conversation.
     * It is null when the SDK message could not be converted.
     */
    private IMMessage lastMessage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public long getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public IMMessage getLocateMessage() {
        return locateMessage;
    }

    public void setLocateMessage(IMMessage locateMessage) {
        this.locateMessage = locateMessage;
    }

    public IMMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(IMMessage lastMessage) {
        this.lastMessage = lastMessage;
    }
}
