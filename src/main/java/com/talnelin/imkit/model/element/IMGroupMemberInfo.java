/*
 * One group member's profile: id, nickname, avatar URL, friend remark and the name card within the
 * group.
 */
package com.talnelin.imkit.model.element;

public class IMGroupMemberInfo {
    private String userID;
    private String nickname;
    private String faceURL;
    /**
     * Held alongside nickname; this class chooses none of the three names for display.
     */
    private String friendRemark;
    private String nameCard;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFaceURL() {
        return faceURL;
    }

    public void setFaceURL(String faceURL) {
        this.faceURL = faceURL;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
    }

    public String getNameCard() {
        return nameCard;
    }

    public void setNameCard(String nameCard) {
        this.nameCard = nameCard;
    }

    /**
     * Alias of setUserID with different capitalization; both write userID.
     */
    public void setUserId(String userId) {

        this.userID = userId;

    }
}
