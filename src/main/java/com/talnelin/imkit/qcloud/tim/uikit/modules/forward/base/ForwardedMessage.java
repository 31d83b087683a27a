/*
 * Wraps one IMMessage with the per-row display settings that ForwardMessageBaseHolder.layoutViews
 * reads: a date header, the sender icon, the bottom divider and a card text added after the sender
 * name. The constructor sets only the message and the icon flag. Until the setters are called,
 * card is null and both other flags are false, so the date is hidden and the bottom line is shown.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base;

import com.talnelin.imkit.model.IMMessage;

/**
 * 转发过程中会使用到的消息数据类型
 */
public class ForwardedMessage {
    private IMMessage message;
    private String card;
    private boolean dateVisible;
    private boolean userIconVisible;
    /**
     * Inverted flag: true hides the divider, false leaves it visible.
     */
    private boolean hideBottomLine;

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public ForwardedMessage(IMMessage message, boolean userIconVisible) {
        this.message = message;
        this.userIconVisible = userIconVisible;
    }

    public IMMessage getMessage() {
        return message;
    }

    public void setMessage(IMMessage message) {
        this.message = message;
    }

    public boolean isDateVisible() {
        return dateVisible;
    }

    public void setDateVisible(boolean dateVisible) {
        this.dateVisible = dateVisible;
    }

    public boolean isUserIconVisible() {
        return userIconVisible;
    }

    public void setUserIconVisible(boolean userIconVisible) {
        this.userIconVisible = userIconVisible;
    }

    public boolean isHideBottomLine() {
        return hideBottomLine;
    }

    public void setHideBottomLine(boolean hideBottomLine) {
        this.hideBottomLine = hideBottomLine;
    }
}
