/*
 * Defines property ids for two view models, ScreenShareMenuVm and WindowShareVm. Each id is the
 * base 210000 plus an offset, with one SOURCE-retained @IntDef per view model so lint can check
 * ids passed where that model's id is expected. The addition is folded at compile time, so
 * ScreenShareMenuVm_kMenuList is the constant 210008.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.screen_share;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RProp {

    public static final int ScreenShareMenuVm_kMenuList = 210000 + 8;
    public static final int ScreenShareMenuVm_kMenuClose = 210000 + 9;
    public static final int ScreenShareMenuVm_kMenuInstallAudioPlugin = 210000 + 10;

    @IntDef({ScreenShareMenuVm_kMenuList, ScreenShareMenuVm_kMenuClose,
            ScreenShareMenuVm_kMenuInstallAudioPlugin})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropScreenShareMenuVmScreenShareMenuVm {}

    /**
     * WindowShareVm ids run without gaps from 210016 to 210029. The menu ids above end at 210010,
     * so offsets 11 to 15 are not used in this class.
     */
    public static final int WindowShareVm_kMonitorList = 210000 + 16;
    public static final int WindowShareVm_kCreateMonitorTips = 210000 + 17;
    public static final int WindowShareVm_kRemoveMonitorTips = 210000 + 18;
    public static final int WindowShareVm_kWindowList = 210000 + 19;
    public static final int WindowShareVm_kWindowInfo = 210000 + 20;
    public static final int WindowShareVm_kWhiteboard = 210000 + 21;
    public static final int WindowShareVm_kCurrentTrackedWindow = 210000 + 22;
    public static final int WindowShareVm_kCloseView = 210000 + 23;
    public static final int WindowShareVm_kVideoQualitySwitchState = 210000 + 24;
    public static final int WindowShareVm_kUpdateShareAudioSwitch = 210000 + 25;
    public static final int WindowShareVm_kShowShareScreenAudioTips = 210000 + 26;
    public static final int WindowShareVm_kShareAudioSwitchOn = 210000 + 27;
    public static final int WindowShareVm_kShowShareScreenAudioSwitch = 210000 + 28;
    public static final int WindowShareVm_kShowShareScreenAudioGuide = 210000 + 29;

    /**
     * Covers all fourteen WindowShareVm ids. The two groups share one base but use different
     * offsets, so no id here equals a ScreenShareMenuVm id.
     */
    @IntDef({WindowShareVm_kMonitorList, WindowShareVm_kCreateMonitorTips,
            WindowShareVm_kRemoveMonitorTips, WindowShareVm_kWindowList,
            WindowShareVm_kWindowInfo, WindowShareVm_kWhiteboard,
            WindowShareVm_kCurrentTrackedWindow, WindowShareVm_kCloseView,
            WindowShareVm_kVideoQualitySwitchState, WindowShareVm_kUpdateShareAudioSwitch,
            WindowShareVm_kShowShareScreenAudioTips, WindowShareVm_kShareAudioSwitchOn,
            WindowShareVm_kShowShareScreenAudioSwitch, WindowShareVm_kShowShareScreenAudioGuide})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropWindowShareVmWindowShareVm {}
}
