/*
 * Holds int codes for two screen-share models, ScreenShare and ScreenZoom, each with an event
 * group and a call-function group that counts from 0 on its own. Because every group restarts at
 * 0, the same int means different things in different groups, so a value alone does not show its
 * group. The @IntDef type on a parameter, field or return is what lets lint reject a code from the
 * wrong group. Those annotations have SOURCE retention, so they are dropped at compile time and
 * nothing checks the codes at run time.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.screen_share;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Contains only static constants and nested annotation types. The constants are compile-time
 * values, so the compiler copies them into calling code, and changing a number means rebuilding
 * those callers.
 */
public class ModelDefine {

    // ScreenShare Event
    public static final int ScreenShare_kEventScreenShareComplete = 0;
    public static final int ScreenShare_kEventPauseScreenComplete = 1;
    public static final int ScreenShare_kEventScreenFluentModeChanged = 2;

    /**
     * Lint flags any int it can see other than 0, 1 or 2 wherever this annotation marks a
     * parameter, field or return.
     */
    @IntDef({ScreenShare_kEventScreenShareComplete, ScreenShare_kEventPauseScreenComplete, ScreenShare_kEventScreenFluentModeChanged})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetScreenShareScreenShareEvent {}

    // ScreenShare CallFunc
    public static final int ScreenShare_kCallFuncPushScreenShare = 0;
    public static final int ScreenShare_kCallFuncPauseScreenShare = 1;
    public static final int ScreenShare_kCallFuncCallIsScreenShare = 2;
    public static final int ScreenShare_kCallFuncCallIsScreenSharePaused = 3;
    public static final int ScreenShare_kCallFuncEnableExternalCaptureDevice = 4;
    public static final int ScreenShare_kCallFuncHandleExternalCaptureDataCome = 5;
    public static final int ScreenShare_kCallFuncGetCloseScreenShareMenuByToolBar = 6;
    public static final int ScreenShare_kCallFuncSetCloseScreenShareMenuByToolBar = 7;
    public static final int ScreenShare_kCallFuncEnableScreenFluentMode = 8;
    public static final int ScreenShare_kCallFuncGetIsScreenFluentModeEnabled = 9;
    public static final int ScreenShare_kCallFuncResetScreenFluentMode = 10;
    public static final int ScreenShare_kCallFuncHandleDeviceExternalUpdate = 11;

    /**
     * Lists all twelve call codes, 0 through 11, so each one is accepted. A new call code must be
     * added both as a constant and to this list, or lint will reject it where this type is
     * required.
     */
    @IntDef({ScreenShare_kCallFuncPushScreenShare, ScreenShare_kCallFuncPauseScreenShare,ScreenShare_kCallFuncCallIsScreenShare,
            ScreenShare_kCallFuncCallIsScreenSharePaused, ScreenShare_kCallFuncEnableExternalCaptureDevice,
            ScreenShare_kCallFuncHandleExternalCaptureDataCome, ScreenShare_kCallFuncGetCloseScreenShareMenuByToolBar,
            ScreenShare_kCallFuncSetCloseScreenShareMenuByToolBar, ScreenShare_kCallFuncEnableScreenFluentMode,
            ScreenShare_kCallFuncGetIsScreenFluentModeEnabled, ScreenShare_kCallFuncResetScreenFluentMode,
            ScreenShare_kCallFuncHandleDeviceExternalUpdate})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetScreenShareScreenShareCallFunc {}

    // ScreenZoom Event
    public static final int ScreenZoom_kEventScreenZoomStatusBarSwitch = 0;
    public static final int ScreenZoom_kEventScreenZoomScaleSwitch = 1;

    /**
     * Both zoom events reuse 0 and 1, the same values as the first two ScreenShare events, so only
     * this annotation separates them.
     */
    @IntDef({ScreenZoom_kEventScreenZoomStatusBarSwitch, ScreenZoom_kEventScreenZoomScaleSwitch})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetScreenZoomScreenZoomEvent {}

    // ScreenZoom CallFunc
    public static final int ScreenZoom_kCallFuncSaveMeetingInfo = 0;
    public static final int ScreenZoom_kCallFuncShowWindowTips = 1;
    public static final int ScreenZoom_kCallFuncShowOriginTips = 2;
    public static final int ScreenZoom_kCallFuncStatusBarSwitch = 3;
    public static final int ScreenZoom_kCallFuncSwitchZoomScale = 4;

    @IntDef({ScreenZoom_kCallFuncSaveMeetingInfo, ScreenZoom_kCallFuncShowWindowTips, ScreenZoom_kCallFuncShowOriginTips,
            ScreenZoom_kCallFuncStatusBarSwitch, ScreenZoom_kCallFuncSwitchZoomScale})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetScreenZoomScreenZoomCallFunc {}
}
