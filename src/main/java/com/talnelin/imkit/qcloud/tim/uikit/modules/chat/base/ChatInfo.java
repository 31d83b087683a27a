/*
 * Carries the identity and display data of one chat and can be passed between screens as a
 * Serializable. The SDK conversation type in the type field decides whether it is a group, and
 * isGroup and setGroup only read or write that field.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.talnelin.imkit.model.IMMessage;

import java.io.Serializable;

/**
 * The chat a screen shows: its id (user or group id), type (1 one-to-one, 2 group) and title.
 */
public class ChatInfo implements Serializable {
    private String chatName;
    /**
     * Starts as one-to-one until setType or setGroup changes it.
     */
    private int type = V2TIMConversation.V2TIM_C2C;
    private String id;
    private String groupType;
    private boolean topChat;
    private String avatar;
    private String card;
    private IMMessage locateMessage;

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    /**
     * Returns the same value as getChatName; there is no separate title field.
     */
    public String getTitle() {
        return chatName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Any type other than the SDK's group constant reads as not a group, including any other value
     * stored through setType.
     */
    public boolean isGroup() {
        return type == V2TIMConversation.V2TIM_GROUP;
    }

    public void setGroup(boolean group) {
        // true stores the group constant and false stores C2C, overwriting the previous type
        // either way.
        this.type = group ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public boolean isTopChat() {
        return topChat;
    }

    public void setTopChat(boolean topChat) {
        this.topChat = topChat;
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

    public IMMessage getLocateMessage() {
        return locateMessage;
    }

    public void setLocateMessage(IMMessage locateMessage) {
        this.locateMessage = locateMessage;
    }
}
