/*
 * Wraps a ConversationInfo for list display, forwarding most reads and the top and at-text writes
 * to it. The last message is converted by IMMessageFactory at construction and then held
 * separately, so later changes to it reach only this object. Position, card and long-press
 * selection are view state kept only here and never written back to the wrapped info.
 */
package com.talnelin.imkit.model;

import com.talnelin.imkit.model.factory.IMMessageFactory;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.base.DraftInfo;

import java.io.Serializable;
import java.util.List;

public class IMConversation implements Serializable, Comparable<IMConversation> {
    /**
     * The caller's instance is kept as is, so setTop and setAtInfoText change that same object.
     */
    private final ConversationInfo conversationInfo;


    private IMMessage lastMessage;
    private String position;
    private String card;
    private boolean longSelected;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    /**
     * info must not be null, since its last message is read right away.
     */
    public IMConversation(ConversationInfo info) {
        conversationInfo = info;
        lastMessage = IMMessageFactory.createTIMMessage(info.getLastMessage());
    }

    public List<Object> getIconUrlList() {
        return conversationInfo.getIconUrlList();
    }

    /**
     * Returns the first icon entry only when it is a String; a null or empty list gives null, and
     * so does a list whose first item is not a String, even if later items are Strings.
     */
    public String getAvatar() {
        List<Object> list = conversationInfo.getIconUrlList();
        if (list != null && list.size() > 0) {
            Object o = list.get(0);
            if (o instanceof String) {
                return (String) o;
            }
        }
        return null;
    }

    public boolean isRevOpt() {
        return conversationInfo.isRevOpt();
    }

    public DraftInfo getDraft() {
        return conversationInfo.getDraft();
    }


    public String getGroupType() {
        return conversationInfo.getGroupType();
    }

    public String getConversationId() {
        return conversationInfo.getConversationId();
    }

    public String getId() {
        return conversationInfo.getId();
    }

    public String getTitle() {
        return conversationInfo.getTitle();
    }

    public int getUnRead() {
        return conversationInfo.getUnRead();
    }


    public boolean isGroup() {
        return conversationInfo.isGroup();
    }


    public boolean isTop() {
        return conversationInfo.isTop();
    }

    public long getLastMessageTime() {
        return conversationInfo.getLastMessageTime();
    }

    public int getType() {
        return conversationInfo.getType();
    }

    public IMMessage getLastMessage() {
        return lastMessage;
    }

    /**
     * Replaces only the cached wrapper; the wrapped info keeps its own last message, so
     * getLastMessageTime still reports the info's time.
     */
    public void setLastMessage(IMMessage message) {
        this.lastMessage = message;
    }

    public String getAtInfoText() {
        return conversationInfo.getAtInfoText();
    }

    /**
     * Ordering is entirely that of ConversationInfo, so sorting these wrappers gives the same
     * order as sorting the infos.
     */
    @Override
    public int compareTo(IMConversation o) {
        return this.conversationInfo.compareTo(o.conversationInfo);
    }

    public void setTop(boolean isTop) {
        conversationInfo.setTop(isTop);
    }

    public void setAtInfoText(String atInfoText) {
        conversationInfo.setAtInfoText(atInfoText);
    }

    @Deprecated
    public ConversationInfo getConversationInfo() {
        return conversationInfo;
    }

    public boolean isLongSelected() {
        return longSelected;
    }

    public void setLongSelected(boolean longSelected) {
        this.longSelected = longSelected;
    }

    /**
     * Prints only the wrapped info; position, card, selection and the cached last message are left
     * out.
     */
    @Override
    public String toString() {
        return "IMConversation{" +
                "conversationInfo=" + conversationInfo +
                '}';
    }
}
