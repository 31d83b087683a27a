/*
 * Decodes a permission bitmask into per-feature flags: each feature owns one bit, and its
 * is...Enabled method tests that bit against the mask given at construction. Meeting is the
 * exception; it is enabled by comparing the app id from YzIMManager with a fixed string.
 */
package com.talnelin.imkit.open;

/**
 * 功能权限
 */

public class YzFeatureManager {

    YzFeatureManager(int permission) {
        this.permission = permission;
    }

    public int getPermission() {
        return permission;
    }

    //消息
    private static final int FEATURE_MESSAGE = 1;
    //通讯录
    private static final int FEATURE_CONTACTS = 2;
    //工作台
    private static final int FEATURE_TOOLBOX = 4;
    //个人设置
    private static final int FEATURE_MY_PROFILE = 8;

    private static final int FEATURE_AUDIO = 16;

    private static final int FEATURE_VIDEO = 32;
    //权限配置
    private final int permission;

    /**
     * 自定义组件
     * 仅限于指定的 AppId
     */
    public boolean isMeetingEnabled() {
        return "YOUR_APP_ID".equals(YzIMManager.getInstance().getAppId());
    }

    public boolean isMessageEnabled() {
        return isFeatureEnabled(FEATURE_MESSAGE);
    }

    public boolean isContactsEnabled() {
        return isFeatureEnabled(FEATURE_CONTACTS);
    }

    public boolean isToolboxEnabled() {
        return isFeatureEnabled(FEATURE_TOOLBOX);
    }

    public boolean isMyProfileEnabled() {
        return isFeatureEnabled(FEATURE_MY_PROFILE);
    }

    public boolean isAudioEnabled() {
        return isFeatureEnabled(FEATURE_AUDIO);
    }

    public boolean isVideoEnabled() {
        return isFeatureEnabled(FEATURE_VIDEO);
    }

    /**
     * A feature is on when its bit is set in the mask; with permission 5, message (1) and toolbox
     * (4) are on while contacts (2) is off.
     */
    private boolean isFeatureEnabled(int feature) {
        return (feature & permission) > 0;
    }
}
