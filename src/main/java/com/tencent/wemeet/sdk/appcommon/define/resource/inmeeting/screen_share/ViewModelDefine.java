/*
 * Gives the int codes for screen-share view models: menu titles, items and action, zoom list and
 * cell kinds, and window-share type, state, watermark style, pause reason and action. Each group
 * has its own SOURCE-retained @IntDef, so lint checks a value only where that annotation marks an
 * int, and nothing checks values at run time. Numbering differs by group: most start at 0, while
 * the window-share state, pause reason and action groups start at 1. The zoom list types are
 * framed by Begin and End markers.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.screen_share;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ViewModelDefine {

    // ScreenShare Menu Title Type
    public static final int ScreenShareMenu_kNone = 0;
    public static final int ScreenShareMenu_kScreenSharePermission = 1;

    /**
     * Value 0 is kNone, which is also what an int field holds before it is assigned.
     */
    @IntDef({ScreenShareMenu_kNone, ScreenShareMenu_kScreenSharePermission})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetScreenShareMenuTitleType {}

    // ScreenShare Menu Menu Item
    public static final int ScreenShareMenu_kMenuItemScreenSharePermission = 0;
    public static final int ScreenShareMenu_kMenuItemAllowMembersShare = 1;
    public static final int ScreenShareMenu_kMenuItemOnlyHostShare = 2;
    public static final int ScreenShareMenu_kMenuItemScreenWatermark = 3;
    public static final int ScreenShareMenu_kMenuItemStopCurrentShare = 4;
    public static final int ScreenShareMenu_kMenuItemShareComputerAudio = 5;
    public static final int ScreenShareMenu_kMenuItemParticipateCooperation = 6;
    public static final int ScreenShareMenu_kMenuItemAnnotationConfiguration = 7;
    public static final int ScreenShareMenu_kMenuItemAllowOtherCooperation = 8;
    public static final int ScreenShareMenu_kMenuItemShowCooperationName = 9;
    public static final int ScreenShareMenu_kMenuItemFluentMode = 10;
    public static final int ScreenShareMenu_kMenuItemInstallAudioPlugin = 1;

    @IntDef({ScreenShareMenu_kMenuItemScreenSharePermission, ScreenShareMenu_kMenuItemAllowMembersShare,
            ScreenShareMenu_kMenuItemOnlyHostShare,ScreenShareMenu_kMenuItemScreenWatermark, ScreenShareMenu_kMenuItemStopCurrentShare,
            ScreenShareMenu_kMenuItemShareComputerAudio, ScreenShareMenu_kMenuItemParticipateCooperation, ScreenShareMenu_kMenuItemAnnotationConfiguration,
            ScreenShareMenu_kMenuItemAllowOtherCooperation, ScreenShareMenu_kMenuItemShowCooperationName, ScreenShareMenu_kMenuItemFluentMode,
            ScreenShareMenu_kMenuItemInstallAudioPlugin})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetScreenShareMenuMenuItem {}

    //ScreenShareMenu ScreenShareMenu Action
    public static final int ScreenShareMenu_kMenuItemClick = 0;

    /**
     * The only action code is 0, for a menu item click. Lint flags any other literal where this
     * annotation applies.
     */
    @IntDef({ScreenShareMenu_kMenuItemClick})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetScreenShareMenuAction {}

    // ScreenZoom Zoom List Type
    public static final int ScreenZoom_kListTypeBegin = -1;
    /**
     * The zoom list types run from 0 to 8, strictly between the Begin marker -1 and the End marker
     * 9. End sits one past StopScreenShare at 8.
     */
    public static final int ScreenZoom_kListTypeZoomSubject = 0;
    public static final int ScreenZoom_kListTypeFollowWindow = 1;
    public static final int ScreenZoom_kListTypeZoomHalfScale = 2;
    public static final int ScreenZoom_kListTypeOriginScale = 3;
    public static final int ScreenZoom_kListTypeOnePonitFiveScale = 4;
    public static final int ScreenZoom_kListTypeDoubleScale = 5;
    public static final int ScreenZoom_kListTypeTripheScale = 6;
    public static final int ScreenZoom_kListTypeCooperation = 7;
    public static final int ScreenZoom_kListTypeStopScreenShare = 8;
    public static final int ScreenZoom_kListTypeEnd = 9;

    /**
     * Begin and End are listed as members, so lint does not flag the markers themselves where this
     * type is required.
     */
    @IntDef({ScreenZoom_kListTypeBegin, ScreenZoom_kListTypeZoomSubject, ScreenZoom_kListTypeFollowWindow,
            ScreenZoom_kListTypeZoomHalfScale, ScreenZoom_kListTypeOriginScale, ScreenZoom_kListTypeOnePonitFiveScale,
            ScreenZoom_kListTypeDoubleScale, ScreenZoom_kListTypeTripheScale, ScreenZoom_kListTypeCooperation,
            ScreenZoom_kListTypeStopScreenShare, ScreenZoom_kListTypeEnd})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetScreenZoomZoomListType {}

    // ScreenZoom Zoom List Cell Type
    public static final int ScreenZoom_kListCellTypeItem = 0;
    /**
     * Cell kinds are a separate 0-based group. Here 1 means a subject cell, while in the list-type
     * group 1 is FollowWindow, so the annotation decides which meaning applies.
     */
    public static final int ScreenZoom_kListCellTypeSubject = 1;
    public static final int ScreenZoom_kListCellTypeLine = 2;

    @IntDef({ScreenZoom_kListCellTypeItem, ScreenZoom_kListCellTypeSubject, ScreenZoom_kListCellTypeLine})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetScreenZoomZoomListCellType {}

    // ScreenShare WindowShare ShareType
    public static final int WindowShare_kShareTypeUnknow = 0;
    /**
     * Unknow is 0, the default of an unassigned int field, so a share type that was never set
     * reads as Unknow.
     */
    public static final int WindowShare_kShareTypeWindow = 1;
    public static final int WindowShare_kShareTypeScreen = 2;
    public static final int WindowShare_kShareTypeWhiteboard = 3;
    public static final int WindowShare_kShareTypeComputerAudio = 4;

    @IntDef({WindowShare_kShareTypeUnknow, WindowShare_kShareTypeWindow, WindowShare_kShareTypeScreen, WindowShare_kShareTypeWhiteboard, WindowShare_kShareTypeComputerAudio})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetWindowShareShareType {}

    // ScreenShare WindowShare State
    public static final int WindowShare_kStateChangeBegin = 1;
    public static final int WindowShare_kStateChangeEnd = 2;
    public static final int WindowShare_kStateMaxSizeChange = 3;
    public static final int WindowShare_kStateCoverChange = 4;
    public static final int WindowShare_kStateRestore = 5;
    public static final int WindowShare_kStateMinimize = 6;
    public static final int WindowShare_kStateClose = 7;

    @IntDef({WindowShare_kStateChangeBegin, WindowShare_kStateChangeEnd, WindowShare_kStateMaxSizeChange, WindowShare_kStateCoverChange,
            WindowShare_kStateRestore, WindowShare_kStateMinimize, WindowShare_kStateClose})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetWindowShareState {}
    // ScreenShare WindowShare Watermark Type
    public static final int Watermark_kWatermarkTypeSingleRow = 0;
    public static final int Watermark_kWatermarkTypeMultipleRows = 1;

    @IntDef({Watermark_kWatermarkTypeSingleRow, Watermark_kWatermarkTypeMultipleRows})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetWatermarkWatermarkType {}

    // ScreenShare WindowShare PAUSE_REASON
    public static final int WindowShare_kPauseReasonNormal = 1; // 正常暂停
    public static final int WindowShare_kPauseReasonMinimize = 2; // 最小化暂停
    public static final int WindowShare_kPauseReasonPassive = 3; // 被动暂停
    public static final int WindowShare_kPauseReasonDesktopChanged = 4; // 用户切换到其他桌面

    /**
     * The four pause reasons also start at 1, so lint flags a literal 0 or anything above 4 in a
     * parameter marked with this annotation.
     */
    @IntDef({WindowShare_kPauseReasonNormal, WindowShare_kPauseReasonMinimize, WindowShare_kPauseReasonPassive, WindowShare_kPauseReasonDesktopChanged})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetWindowSharePauseReason {}

    // ScreenShare WindowShare action
    public static final int WindowShare_kActionGetWindowInfo = 1;
    public static final int WindowShare_kActionStartShare = 2;
    public static final int WindowShare_kActionHandleShareAudioSwitchOn = 3;
    public static final int WindowShare_kActionHandleInitShareAudiSwitchAndTips = 4;
    public static final int WindowShare_kActionHandleVideoQualityButtonStateChange = 5;
    public static final int WindowShare_kActionHandleSreenSelectClick = 6;

    /**
     * Action codes 1 to 6 have no gaps, and all six are listed, so each is accepted where this
     * action type is required.
     */
    @IntDef({WindowShare_kActionGetWindowInfo, WindowShare_kActionStartShare, WindowShare_kActionHandleShareAudioSwitchOn, WindowShare_kActionHandleInitShareAudiSwitchAndTips,
            WindowShare_kActionHandleVideoQualityButtonStateChange, WindowShare_kActionHandleSreenSelectClick})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetWindowShareAction {}
}
