package com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.base;

import com.tencent.imsdk.v2.V2TIMMessage;
import java.io.Serializable;
import java.util.List;

public class ConversationInfo implements Serializable, Comparable<ConversationInfo> {
    private int type;
    private int unRead;
    private String conversationId;
    private String id;
    private List<Object> iconUrlList = new java.util.ArrayList<>();
    private String title;
    private String groupType;
    private boolean top;
    private boolean group;
    private boolean revOpt;
    private long lastMessageTime;
    private V2TIMMessage lastMessage;
    private String atInfoText;
    private DraftInfo draft;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Object> getIconUrlList() {
        return iconUrlList;
    }

    public void setIconUrlList(List<Object> iconUrlList) {
        this.iconUrlList = iconUrlList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public boolean isRevOpt() {
        return revOpt;
    }

    public void setRevOpt(boolean revOpt) {
        this.revOpt = revOpt;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(V2TIMMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getAtInfoText() {
        return atInfoText;
    }

    public void setAtInfoText(String atInfoText) {
        this.atInfoText = atInfoText;
    }

    public DraftInfo getDraft() {
        return draft;
    }

    public void setDraft(DraftInfo draft) {
        this.draft = draft;
    }

    /** Pinned first, then newest first. */

    @Override

    public int compareTo(ConversationInfo other) {

        if (top != other.top) {

            return top ? -1 : 1;

        }

        return Long.compare(other.lastMessageTime, lastMessageTime);

    }
}
