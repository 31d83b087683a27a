/*
 * Plain bean that bundles what is needed to bring a meeting back from its floating window: meeting
 * id and type, hostFlg, start-time text, access token, speakerphone and message-origin flags, and
 * a uuid. It has no logic; each field is private and reached only through its getter and setter.
 */
package com.talnelin.meeting.bean;

public class MeetingFloatingParam {
    private String meetingId;
    private int meetingType;
    /**
     * Unset ints read as 0 and unset booleans as false, so an unset hostFlg cannot be told apart
     * from one set to 0.
     */
    private int hostFlg;
    /**
     * Kept as text. If it is in the server's "yyyy-MM-dd HH:mm:ss" form,
     * DateUtil.parseDateNewFormat turns it into a Date; otherwise that method gives null.
     */
    private String actualStartTime;
    private String accessToken;
    private boolean enableSpeakerphone;
    private boolean fromMessage;
    private String uuid;

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public int getMeetingType() {
        return meetingType;
    }

    public void setMeetingType(int meetingType) {
        this.meetingType = meetingType;
    }

    public int getHostFlg() {
        return hostFlg;
    }

    public void setHostFlg(int hostFlg) {
        this.hostFlg = hostFlg;
    }

    public String getActualStartTime() {
        return actualStartTime;
    }

    public void setActualStartTime(String actualStartTime) {
        this.actualStartTime = actualStartTime;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public boolean isEnableSpeakerphone() {
        return enableSpeakerphone;
    }

    public void setEnableSpeakerphone(boolean enableSpeakerphone) {
        this.enableSpeakerphone = enableSpeakerphone;
    }

    public boolean isFromMessage() {
        return fromMessage;
    }

    public void setFromMessage(boolean fromMessage) {
        this.fromMessage = fromMessage;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
