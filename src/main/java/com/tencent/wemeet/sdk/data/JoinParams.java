/*
 * Holds the settings for joining a meeting: a code, a nickname, mic, camera and speaker switches,
 * whether to use default settings, a custom invite URL and whether to show it. Objects are made in
 * one of two ways: through a chain of constructors, where each adds one setting to the shorter
 * form it calls, or through the nested Builder. Setters can change the values afterwards. The
 * getters for code and nickname turn null into an empty string. The other getters return fields as
 * stored.
 */
package com.tencent.wemeet.sdk.data;

public class JoinParams {

    /**
     * 会议号
     */
    private String code;

    /**
     * 昵称
     */
    private String nickName;

    /**
     * 麦克风开关
     */
    private boolean micOn;

    /**
     * 摄像头开关
     */
    private boolean cameraOn;

    /**
     * 扬声器开关
     */
    private boolean speakerOn;

    /**
     * 是否使用默认设置
     */
    private boolean useDefaultSetting = false;

    /**
     * 自定义邀请链接
     */
    private String customInviteUrl;

    /**
     * 是否显示分享链接
     */
    private boolean displayInviteUrl = true;

    /**
     * The constructors chain down from this eight-argument form to the four-argument one, and each
     * sets its own extra field after the call. Fields a form does not take keep their declared
     * defaults: useDefaultSetting false and displayInviteUrl true.
     */
    public JoinParams(String code, String nickName, boolean micOn, boolean cameraOn, boolean useDefaultSetting, boolean speakerOn, String customInviteUrl, boolean displayInviteUrl) {
        this(code, nickName, micOn, cameraOn, useDefaultSetting, speakerOn, customInviteUrl);
        this.displayInviteUrl = displayInviteUrl;
    }

    public JoinParams(String code, String nickName, boolean micOn, boolean cameraOn, boolean useDefaultSetting, boolean speakerOn, String customInviteUrl) {
        this(code, nickName, micOn, cameraOn, useDefaultSetting, speakerOn);
        this.customInviteUrl = customInviteUrl;
    }

    public JoinParams(String code, String nickName, boolean micOn, boolean cameraOn, boolean useDefaultSetting, boolean speakerOn) {
        this(code, nickName, micOn, cameraOn, useDefaultSetting);
        this.speakerOn = speakerOn;
    }

    public JoinParams(String code, String nickName, boolean micOn, boolean cameraOn, boolean useDefaultSetting) {
        this(code, nickName, micOn, cameraOn);
        this.useDefaultSetting = useDefaultSetting;
    }

    /**
     * In the code-only form, nickName and customInviteUrl stay null, and mic, camera and speaker
     * are off. useDefaultSetting is false and displayInviteUrl is true.
     */
    public JoinParams(String code) {
        this.code = code;
    }

    public JoinParams(String code, String nickName, boolean micOn, boolean cameraOn) {
        this.code = code;
        this.nickName = nickName;
        this.micOn = micOn;
        this.cameraOn = cameraOn;
    }

    /**
     * A null code, as from new JoinParams(null), reads back as "".
     */
    public String getCode() {
        return this.code == null ? "" : this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNickName() {
        return nickName == null ? "" : nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isMicOn() {
        return micOn;
    }

    public void setMicOn(boolean micOn) {
        this.micOn = micOn;
    }

    public boolean isCameraOn() {
        return cameraOn;
    }

    public void setCameraOn(boolean cameraOn) {
        this.cameraOn = cameraOn;
    }

    public boolean isUseDefaultSetting() {
        return this.useDefaultSetting;
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    public void setSpeakerOn(boolean speakerOn) {
        this.speakerOn = speakerOn;
    }

    public void setUseDefaultSetting(boolean useDefaultSetting) {
        this.useDefaultSetting = useDefaultSetting;
    }

    /**
     * Unlike code and nickName, a null value is returned unchanged here.
     */
    public String getCustomInviteUrl() {
        return customInviteUrl;
    }

    public void setCustomInviteUrl(String customInviteUrl) {
        this.customInviteUrl = customInviteUrl;
    }

    public boolean isDisplayInviteUrl() {
        return this.displayInviteUrl;
    }

    public void setDisplayInviteUrl(boolean displayInviteUrl) {
        this.displayInviteUrl = displayInviteUrl;
    }

    /**
     * The builder's defaults differ from the class's: displayInviteUrl starts false here, and
     * there is no customInviteUrl setting at all.
     */
    public static class Builder {
        /**
         * 会议号
         */
        private String code;

        /**
         * 昵称
         */
        private String nickName;

        /**
         * 麦克风开关
         */
        private boolean micOn;

        /**
         * 摄像头开关
         */
        private boolean cameraOn;

        /**
         * 扬声器开关
         */
        private boolean speakerOn;

        /**
         * 是否使用默认设置
         */
        private boolean useDefaultSetting;

        /**
         * 是否显示分享链接
         */
        private boolean displayInviteUrl;

        public Builder(String code) {
            this.code = code;
        }

        public Builder setNickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public Builder setMicOn(boolean on) {
            this.micOn = on;
            return this;
        }

        public Builder setCameraOn(boolean on) {
            this.cameraOn = on;
            return this;
        }

        public Builder setSpeakerOn(boolean on) {
            this.speakerOn = on;
            return this;
        }

        public Builder setUseDefaultSetting(boolean on) {
            this.useDefaultSetting = on;
            return this;
        }

        public Builder setDisplayInviteUrl(boolean on) {
            this.displayInviteUrl = on;
            return this;
        }

        /**
         * Every field is overwritten, so unless setDisplayInviteUrl(true) was called, the result
         * has displayInviteUrl false, unlike the constructors' default of true. customInviteUrl
         * stays null because the builder cannot set it. A builder made with a null code yields an
         * object whose getCode returns "".
         */
        public JoinParams build() {
            JoinParams params = new JoinParams(this.code);
            params.nickName = this.nickName;
            params.micOn = this.micOn;
            params.cameraOn = this.cameraOn;
            params.speakerOn = this.speakerOn;
            params.useDefaultSetting = this.useDefaultSetting;
            params.displayInviteUrl = this.displayInviteUrl;
            return params;
        }
    }
}
