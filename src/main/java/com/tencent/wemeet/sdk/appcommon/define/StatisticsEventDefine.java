/*
 * Constants for statistics event names, permission keys and permission-request scene codes. The
 * event names and permission keys are plain strings with no annotation group, so nothing at
 * compile time limits which string is passed. Only the three scene integers, 1–3, are grouped by
 * the StatisticsDataKeyPermissonScene annotation for lint.
 */
package com.tencent.wemeet.sdk.appcommon.define;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StatisticsEventDefine {
    /**
     * The annotation refers to constants declared further down, which Java allows for static final
     * fields; with SOURCE retention the check exists only at compile time.
     */
    @IntDef({StatisticsDataKey_Permisson_FloatMic, StatisticsDataKey_Permisson_ToolBar, StatisticsDataKey_Permisson_InWaitingRoom})
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatisticsDataKeyPermissonScene {
    }
    // statistics event map
    public static final String kEventPermissionCancelToSetting = "request_permission_cancel_to_settings";
    /**
     * All seven permission-result names start with request_, and all but the exception name
     * continue with permission_.
     */
    public static final String kEventPermissionConfirmToSetting = "request_permission_confirm_to_settings";
    public static final String kEventPermissionAwaysAllow = "request_permission_aways_allow";
    public static final String kEventPermissionDeny = "request_permission_deny";
    public static final String kEventPermissionDenyAskAgain = "request_permission_deny_ask_again";
    public static final String kEventPermissionDenyNotAskAgain = "request_permission_deny_not_ask_again";
    public static final String kEventPermissionException = "request_exception";

    /**
     * Four of these five names share the meetingpage_impanel_null_ prefix; the floating-window
     * drag name does not.
     */
    public static final String kEventAddPhotoSendClick = "meetingpage_impanel_null_add_photo_send_click";
    public static final String kEventAddCameraSendClick = "meetingpage_impanel_null_add_camera_send_click";
    public static final String kEventPhotoMessageSaveClick = "meetingpage_impanel_null_photomessage_save_null_click";
    public static final String kEventMessageCopyClick = "meetingpage_impanel_null_message_copy_null_click";
    public static final String kEventFloatingWindowDrag = "floating_window_screen_share_drag";

    public static final String kKeyPermissionCamera = "permission_camera";       // 相机权限
    public static final String kKeyPermissionAudio = "permission_audio";         // 录音权限
    public static final String kKeyPermissionScreenCapture = "permission_screen_capture";         // 屏幕录制权限

    // statistics event data key
    public static final int StatisticsDataKey_Permisson_FloatMic = 1;               // 浮动窗口
    /**
     * Scene codes start at 1; 0 is not a listed scene.
     */
    public static final int StatisticsDataKey_Permisson_ToolBar = 2;                // 会控底栏
    public static final int StatisticsDataKey_Permisson_InWaitingRoom = 3;          // 等候室入会
}
