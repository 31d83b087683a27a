/*
 * Describes one participant in a meeting as plain fields with accessors and no logic. It covers
 * identity, roles, confirmation, microphone, video, screen-share and volume state. MeetingBean and
 * ParticipantGroupBean hold lists of it, and its data field of the same type lets one instance
 * wrap another.
 */
package com.talnelin.meeting.bean;

public class ParticipantBean extends BaseBean {

    private String userId;
    private String meetingId;
    private String position;

    /**
     * Host and initiator markers are separate int flags, not booleans, so a participant may carry
     * both; nothing here checks them against each other.
     */
    private int hostFlg;
    private int initiatorFlg;

    /**
     * Confirmation, microphone and video states are int codes, and this class defines and checks
     * no values for them.
     */
    private int userConfirmStatus;
    private int microphoneFlg;
    private int videoFlg;

    private String headUrl;

    /**
     * Explicitly starts at 0, which is also the int default.
     */
    private int status = 0;
    /**
     * Null until set. It is separate from userId, and nothing here keeps the two in step.
     */
    private String uuid;

    private int shareScreenFlg;

    /**
     * Stored as given, with no clamping to any range.
     */
    private int volume;

    /**
     * A field of the same type as the enclosing bean, so a response can carry a participant one
     * level down. It is null unless set.
     */
    private ParticipantBean data;

    private String userName;
    /**
     * The field is named isAdd but is exposed through isAdd() and setAdd(boolean); it defaults to
     * false.
     */
    private boolean isAdd;

    private long joinTimeNum;//参会者入会的时间

    public long getJoinTimeNum() {
        return joinTimeNum;
    }

    public void setJoinTimeNum(long joinTimeNum) {
        this.joinTimeNum = joinTimeNum;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public int getHostFlg() {
        return hostFlg;
    }

    public void setHostFlg(int hostFlg) {
        this.hostFlg = hostFlg;
    }

    public int getInitiatorFlg() {
        return initiatorFlg;
    }

    public void setInitiatorFlg(int initiatorFlg) {
        this.initiatorFlg = initiatorFlg;
    }

    public int getUserConfirmStatus() {
        return userConfirmStatus;
    }

    public void setUserConfirmStatus(int userConfirmStatus) {
        this.userConfirmStatus = userConfirmStatus;
    }

    public int getMicrophoneFlg() {
        return microphoneFlg;
    }

    public void setMicrophoneFlg(int microphoneFlg) {
        this.microphoneFlg = microphoneFlg;
    }

    public int getVideoFlg() {
        return videoFlg;
    }

    public void setVideoFlg(int videoFlg) {
        this.videoFlg = videoFlg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ParticipantBean getData() {
        return data;
    }

    public void setData(ParticipantBean data) {
        this.data = data;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getShareScreenFlg() {
        return shareScreenFlg;
    }

    public void setShareScreenFlg(int shareScreenFlg) {
        this.shareScreenFlg = shareScreenFlg;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
