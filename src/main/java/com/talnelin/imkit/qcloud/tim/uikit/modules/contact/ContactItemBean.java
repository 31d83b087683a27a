/*
 * A serializable contact row shared by the contact lists: a person, a group, a department or a
 * built-in entry, told apart by flags and by id. Beans start enabled. ContactListView changes
 * their select and enable flags in place, and ContactAdapter reads them when binding. The two
 * covert methods fill a bean from a server user or an IM SDK group member and return it for
 * chaining, and getSuspensionTag gives the letter the contact is indexed under.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.contact;

import com.talnelin.api.open.model.dept.UserInfo;

import java.io.Serializable;
import java.util.List;

public class ContactItemBean implements Serializable {
    /**
     * The key rows are found, matched and selected by. Built-in rows use their display string as
     * id.
     */
    private String id;
    private String userId;
    private String nickname;
    private String remark;
    private String avatarurl;
    private String card;
    private String position;
    private String message;
    /**
     * Holds either URL strings or Integer drawable ids; ContactAdapter reads only the first entry.
     */
    private List<Object> iconUrlList = new java.util.ArrayList<>();
    /**
     * View state, changed in place by ContactListView when rows are clicked or flagged.
     */
    private boolean selected;
    private boolean enable;
    private boolean dept;
    private boolean group;
    private boolean add;
    private boolean blackList;
    /**
     * Set by covertUserInfo when the user has no job number, and for every friend the friend list
     * loads.
     */
    private boolean externalFriendFlag;
    private boolean bottomLineVisible;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    public void setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** Avatars: URLs, or drawable ids for built-in rows. */
    public List<Object> getIconUrlList() {
        return iconUrlList;
    }

    /**
     * The list is stored, not copied, so later changes by the caller show here. A fixed-size list
     * such as Collections.singletonList cannot be added to afterwards.
     */
    @SuppressWarnings("unchecked")
    public void setIconUrlList(List<?> iconUrlList) {
        this.iconUrlList = (List<Object>) iconUrlList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isDept() {
        return dept;
    }

    public void setDept(boolean dept) {
        this.dept = dept;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public boolean isBlackList() {
        return blackList;
    }

    public void setBlackList(boolean blackList) {
        this.blackList = blackList;
    }

    public boolean isExternalFriendFlag() {
        return externalFriendFlag;
    }

    public void setExternalFriendFlag(boolean externalFriendFlag) {
        this.externalFriendFlag = externalFriendFlag;
    }

    public boolean isBottomLineVisible() {
        return bottomLineVisible;
    }

    public void setBottomLineVisible(boolean bottomLineVisible) {
        this.bottomLineVisible = bottomLineVisible;
    }

    public ContactItemBean() {

        // Beans are enabled by default; only ContactListView's id lists turn that off.
        this.enable = true;

    }



    public ContactItemBean(String id) {

        // Runs the default constructor first so the enabled default holds here too.
        this();

        this.id = id;

    }

    /** Fills this contact from a server user or department: id, name, avatar; no job number means external. */
    public ContactItemBean covertUserInfo(UserInfo userInfo) {
        // id and userId both take the user id, so lookups by either agree.
        id = userInfo.getUserId();
        userId = userInfo.getUserId();
        nickname = userInfo.getNickName();
        avatarurl = userInfo.getUserIcon();
        iconUrlList = new java.util.ArrayList<>();
        // Replaces any earlier icons with a one-entry list holding the user icon.
        iconUrlList.add(userInfo.getUserIcon());
        // A null or empty job number marks the contact as external.
        externalFriendFlag = userInfo.getJobNo() == null || userInfo.getJobNo().isEmpty();
        // A flag value of 1 means true; any other value reads as false.
        group = userInfo.getGroupFlag() == 1;
        dept = userInfo.getDeptFlag() == 1;
        return this;
    }

    /** Fills this contact from a group member. */
    public ContactItemBean covertTIMGroupMemberFullInfo(com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo member) {
        id = member.getUserID();
        userId = member.getUserID();
        // Name card first, then nickname, then the user id; TextUtils.isEmpty makes empty strings
        // fall through.
        nickname = !android.text.TextUtils.isEmpty(member.getNameCard()) ? member.getNameCard()
                : !android.text.TextUtils.isEmpty(member.getNickName()) ? member.getNickName() : member.getUserID();
        remark = member.getFriendRemark();
        avatarurl = member.getFaceUrl();
        iconUrlList = new java.util.ArrayList<>();
        iconUrlList.add(member.getFaceUrl());
        return this;
    }

    /** The index letter of this contact: the first letter of its shown name, or "#". */
    public String getSuspensionTag() {
        // Same order ContactAdapter uses for the shown name: remark, nickname, then id, with empty
        // counting as missing.
        String name = remark != null && !remark.isEmpty() ? remark : nickname != null && !nickname.isEmpty() ? nickname : id;
        if (name == null || name.isEmpty()) {
            return "#";
        }
        // Only A to Z after upper-casing give a letter. For example, "bob" gives "B", while a name
        // starting with a digit or a non-Latin character gives "#".
        char c = Character.toUpperCase(name.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
