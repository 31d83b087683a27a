/*
 * Holds the options for joining a meeting as keyed entries in the inherited data: meeting code,
 * scheme, nickname, mic, speaker and camera switches, a default-settings flag and two invite-URL
 * options. The public key constants let other code read or write the same entries directly. The
 * seven-argument constructor writes every entry except the scheme and the display flag. The
 * eight-argument one chains to it and then adds the display-invite-URL flag.
 */
package com.tencent.wemeet.sdk.ipc.meeting;

import android.os.Bundle;

import com.tencent.wemeet.sdk.ipc.RemoteData;

public final class MeetingArgs extends RemoteData {
    public static final String T_SCHEME = "scheme";
    public static final String T_MEETING_CODE = "meeting_code";
    public static final String T_NICKNAME = "nickname";
    public static final String T_MIC_ON = "mic_on";
    public static final String T_SPEAKER_ON = "speaker_on";
    public static final String T_CAMERA_ON = "camera_on";
    /**
     * The stored key is "inmeeting_setting", so code that reads the raw entries must use that text
     * and not one built from the constant's name.
     */
    public static final String T_USE_DEFAULT_SETTING = "inmeeting_setting";
    /**
     * Unlike the keys above, the two invite-URL keys are private, so other code reaches them only
     * through their accessors.
     */
    private static final String T_CUSTOM_INVITE_URL = "custom_invite_url";
    private static final String T_DISPLAY_INVITE_URL = "display_invite_url";


    public MeetingArgs() {
        super();
    }

    public MeetingArgs(Bundle data) {
        super(data);
    }

    public MeetingArgs(String scheme, String nickname, boolean micOn, boolean cameraOn, boolean useDefaultSetting,
                       boolean speakerOn, String customInviteUrl) {
        setCameraOn(cameraOn);
        setMeetingCode(scheme);
        setMicOn(micOn);
        setNickname(nickname);
        setUseDefaultSetting(useDefaultSetting);
        setSpeakerOn(speakerOn);
        setCustomInviteUrl(customInviteUrl);
    }

    public MeetingArgs(String scheme, String nickname, boolean micOn, boolean cameraOn, boolean useDefaultSetting,
                       boolean speakerOn, String customInviteUrl, boolean displayInviteUrl) {
        // Reusing the seven-argument constructor keeps both paths storing the same entries, and
        // the display flag is the one entry added on top.
        this(scheme, nickname, micOn, cameraOn, useDefaultSetting, speakerOn, customInviteUrl);
        setDisplayInviteUrl(displayInviteUrl);
    }

    // Get params
    public String getScheme() {
        return data.getString(T_SCHEME);
    }

    // Set params
    public void setScheme(String scheme) {
        data.putString(T_SCHEME, scheme);
    }

    public String getMeetingCode() {
        return data.getString(T_MEETING_CODE);
    }

    public void setMeetingCode(String meetingCode) {
        data.putString(T_MEETING_CODE, meetingCode);
    }

    public String getNickname() {
        return data.getString(T_NICKNAME);
    }

    public void setNickname(String nickname) {
        data.putString(T_NICKNAME, nickname);
    }

    public boolean getMicOn() {
        return data.getBoolean(T_MIC_ON);
    }

    public void setMicOn(boolean micOn) {
        data.putBoolean(T_MIC_ON, micOn);
    }

    public boolean getSpeakerOn() {
        return data.getBoolean(T_SPEAKER_ON);
    }

    public void setSpeakerOn(boolean speakerOn) {
        data.putBoolean(T_SPEAKER_ON, speakerOn);
    }

    public boolean getCameraOn() {
        return data.getBoolean(T_CAMERA_ON);
    }

    public void setCameraOn(boolean cameraOn) {
        data.putBoolean(T_CAMERA_ON, cameraOn);
    }

    public boolean getUseDefaultSetting() {
        return data.getBoolean(T_USE_DEFAULT_SETTING);
    }

    public void setUseDefaultSetting(boolean useDefaultSetting) {
        data.putBoolean(T_USE_DEFAULT_SETTING, useDefaultSetting);
    }

    // Set custom invitation url
    public void setCustomInviteUrl(String InviteUrl) {
        data.putString(T_CUSTOM_INVITE_URL, InviteUrl);
    }

    public String getCustomInviteUrl() {
        // Unlike the other string getters here, this one passes an empty-string fallback, so
        // callers get a non-null value when no URL was stored.
        return data.getString(T_CUSTOM_INVITE_URL, "");
    }

    public void setDisplayInviteUrl(boolean displayInviteUrl) {
        data.putBoolean(T_DISPLAY_INVITE_URL, displayInviteUrl);
    }

    public boolean getDisplayInviteUrl() {
        return data.getBoolean(T_DISPLAY_INVITE_URL);
    }
}
