/*
 * Groups the int codes that view models use for the app menu, desktop tips and tray menu into
 * separate sets. Each set is paired with a source-retained IntDef annotation, so lint can flag a
 * value passed where another set's type is expected. The sets are numbered independently and their
 * numbers overlap, so one number means different things under different annotations. None of this
 * is checked once the code is compiled.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.misc.platform;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ViewModelDefine {


    // AppMenu

    @IntDef({
            AppMenu_kActionFeedback,
            AppMenu_kActionUnloadAudioPlugin
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAppMenuAction {
    }


    /**
     * App menu actions start at 1, so 0 is outside this set.
     */
    public static final int AppMenu_kActionFeedback = 1;
    public static final int AppMenu_kActionUnloadAudioPlugin = 2;
    // DesktopTips

    @IntDef({
            DesktopTips_kTipsTypeImage,
            DesktopTips_kTipsTypeImageText,
            DesktopTips_kTipsTypeText
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetDesktopTipsTipsType {
    }


    /**
     * Tip types run from 1 to 3, while the tip modes below start at 0 with an explicit unknown
     * member. A zero-initialised int field is therefore a valid mode but not a valid type.
     */
    public static final int DesktopTips_kTipsTypeImage = 1;
    public static final int DesktopTips_kTipsTypeImageText = 2;
    public static final int DesktopTips_kTipsTypeText = 3;

    @IntDef({
            DesktopTips_kTipsModeUnKnown,
            DesktopTips_kTipsModeNew,
            DesktopTips_kTipsModeHistory
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetDesktopTipsTipsMode {
    }


    public static final int DesktopTips_kTipsModeUnKnown = 0;
    public static final int DesktopTips_kTipsModeNew = 1;
    public static final int DesktopTips_kTipsModeHistory = 2;
    // TrayMenu

    @IntDef({
            TrayMenu_kMenuItemIdJoinMeeting,
            TrayMenu_kMenuItemIdQuickMeeting,
            TrayMenu_kMenuItemIdScheduleMeeting,
            TrayMenu_kMenuItemIdLeaveMeeting,
            TrayMenu_kMenuItemIdDissolveMeeting,
            TrayMenu_kMenuItemIdOpenWemeet,
            TrayMenu_kMenuItemIdMessageCenter,
            TrayMenu_kMenuItemIdUpdate,
            TrayMenu_kMenuItemIdQuit
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetTrayMenuMenuItemId {
    }


    /**
     * Menu item ids run from 1 to 9 with no gaps and each value used once, so a new item needs 10
     * or above to stay distinct.
     */
    public static final int TrayMenu_kMenuItemIdJoinMeeting = 1;
    public static final int TrayMenu_kMenuItemIdQuickMeeting = 2;
    public static final int TrayMenu_kMenuItemIdScheduleMeeting = 3;
    public static final int TrayMenu_kMenuItemIdLeaveMeeting = 4;
    public static final int TrayMenu_kMenuItemIdDissolveMeeting = 5;
    public static final int TrayMenu_kMenuItemIdOpenWemeet = 6;
    public static final int TrayMenu_kMenuItemIdMessageCenter = 7;

    public static final int TrayMenu_kMenuItemIdUpdate = 8;

    public static final int TrayMenu_kMenuItemIdQuit = 9;

    @IntDef({
            TrayMenu_kMenuItemTypeSplit,
            TrayMenu_kMenuItemTypeContent
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetTrayMenuMenuItemType {
    }


    public static final int TrayMenu_kMenuItemTypeSplit = 1;
    public static final int TrayMenu_kMenuItemTypeContent = 2;

    @IntDef({
            TrayMenu_kMenuTypeUnLogin,
            TrayMenu_kMenuTypeLogin,
            TrayMenu_kMenuTypeHost,
            TrayMenu_kMenuTypeMember
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetTrayMenuMenuType {
    }


    /**
     * Menu types start at 0 with the logged-out case. Unlike item ids and item types, the default
     * int value already lands on a member of this set.
     */
    public static final int TrayMenu_kMenuTypeUnLogin = 0;
    public static final int TrayMenu_kMenuTypeLogin = 1;
    public static final int TrayMenu_kMenuTypeHost = 2;
    public static final int TrayMenu_kMenuTypeMember = 3;

}
