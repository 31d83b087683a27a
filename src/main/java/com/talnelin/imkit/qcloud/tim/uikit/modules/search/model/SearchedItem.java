/*
 * Holds one row of the search results as a plain serializable bean. The search helpers fill type,
 * id, title, avatar and the group flag, while subtitle, time, section label and the located
 * message are slots that other code may set. There is no logic: each getter returns what its
 * setter stored, and unset fields stay null, zero or false.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.search.model;

import com.talnelin.imkit.model.IMMessage;
import java.io.Serializable;

public class SearchedItem implements Serializable {
    /**
     * Row kind: the contact searches store 1 and the group search stores 3.
     */
    private int type;
    private String id;
    /**
     * True for a group row; the group search sets it and the contact searches clear it.
     */
    private boolean group;
    private String title;
    private String subtitle;
    private boolean subtitleMatched;
    private String avatar;
    private String card;
    private String position;
    /**
     * Time in seconds; timeStr is a separate field and is not derived from it here.
     */
    private long timeInSeconds;
    private String timeStr;
    private String groupLabel;
    private boolean hideBottomLine;
    /**
     * Set by the organisation search to true when the user has no job number.
     */
    private boolean externalFriendFlag;
    /**
     * This field is not transient, so serializing the item also requires the message to be
     * serializable.
     */
    private IMMessage locateMessage;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isSubtitleMatched() {
        return subtitleMatched;
    }

    public void setSubtitleMatched(boolean subtitleMatched) {
        this.subtitleMatched = subtitleMatched;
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

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public long getTimeInSeconds() {
        return timeInSeconds;
    }

    public void setTimeInSeconds(long timeInSeconds) {
        this.timeInSeconds = timeInSeconds;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public String getGroupLabel() {
        return groupLabel;
    }

    public void setGroupLabel(String groupLabel) {
        this.groupLabel = groupLabel;
    }

    public boolean isHideBottomLine() {
        return hideBottomLine;
    }

    public void setHideBottomLine(boolean hideBottomLine) {
        this.hideBottomLine = hideBottomLine;
    }

    public IMMessage getLocateMessage() {
        return locateMessage;
    }

    public void setLocateMessage(IMMessage locateMessage) {
        this.locateMessage = locateMessage;
    }

    public boolean isExternalFriendFlag() {
        return externalFriendFlag;
    }

    public void setExternalFriendFlag(boolean externalFriendFlag) {
        this.externalFriendFlag = externalFriendFlag;
    }
}
