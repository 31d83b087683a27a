/*
 * Declares integer ids for properties of several view models, grouped by a name prefix such as
 * ApplicationVm or SdkMainViewVm. Each group is paired with an @IntDef annotation type of SOURCE
 * retention so lint can check ints marked with it. The groups take separate ranges (8 to 30, 36 to
 * 40, 46, 51 to 52, 58 to 60, 66 to 67 and 73 to 82), so no two property ids in the file share a
 * value. Two further values, kStateless and kStateful, belong to no group.
 */
package com.tencent.wemeet.sdk.appcommon.define;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds only constants and annotation types, with no instance state or methods.
 */
public class RProp {

    /**
     * Neither value is listed in any annotation here. Both are far above the largest property id,
     * 82, so neither equals a property id.
     */
    public static final int kStateless = 0x10101000;
    public static final int kStateful = 0x1010000;


    /**
     * Lists 23 ids, one for each value from 8 to 30, in the same order as their numbers. A new
     * ApplicationVm property needs both a constant and an entry here.
     */
    @IntDef({
            ApplicationVm_kSigCheck,
            ApplicationVm_kAuthState,
            ApplicationVm_kVersionInfo,
            ApplicationVm_kScreenShareAlert,
            ApplicationVm_kParseScheme,
            ApplicationVm_kAuthFinish,
            ApplicationVm_kKillProcess,
            ApplicationVm_kCurrentLanguage,
            ApplicationVm_kIsOnlySupportChiness,
            ApplicationVm_kShowToast,
            ApplicationVm_kRootCheck,
            ApplicationVm_kCheckUpdateMenuItemHidden,
            ApplicationVm_kRemotePushPermission,
            ApplicationVm_kEnableQAPMSdk,
            ApplicationVm_kEnableReportMeetingTraffic,
            ApplicationVm_kLoginWechat,
            ApplicationVm_kOpenWechat,
            ApplicationVm_kLaunchIconRedDotCount,
            ApplicationVm_kWeWorkAppIdScheme,
            ApplicationVm_kShowResourceBrokenMsg,
            ApplicationVm_kOpenCalendarFile,
            ApplicationVm_kBringToTop,
            ApplicationVm_kSetAppName,})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropApplicationVmApplicationVm {
    }

    /**
     * Lowest property id in the file; no property here uses 0 to 7.
     */
    public static final int ApplicationVm_kSigCheck = 8;
    public static final int ApplicationVm_kAuthState = 9; ///< 授权登录步骤，跳转到对应的步骤操作
    public static final int ApplicationVm_kVersionInfo = 10; ///< app version
    public static final int ApplicationVm_kScreenShareAlert = 11; ///< 屏幕分享提示
    public static final int ApplicationVm_kParseScheme = 12; ///< 解析scheme
    public static final int ApplicationVm_kAuthFinish = 13; ///< 授权登录主流程加入会议结束通知
    public static final int ApplicationVm_kKillProcess = 14; ///< 杀进程
    public static final int ApplicationVm_kCurrentLanguage = 15; ///< current language
    public static final int ApplicationVm_kIsOnlySupportChiness = 16;
    public static final int ApplicationVm_kShowToast = 17; ///< 统一toast
    public static final int ApplicationVm_kRootCheck = 18; ///< 异常手机识别
    public static final int ApplicationVm_kCheckUpdateMenuItemHidden = 19; ///< 检查更新按钮是否隐藏
    public static final int ApplicationVm_kRemotePushPermission = 20; ///< 客户端上报推送通道状态
    public static final int ApplicationVm_kEnableQAPMSdk = 21; ///< 是否启用腾讯质量监控SDK
    public static final int ApplicationVm_kEnableReportMeetingTraffic = 22; ///< 是否启用会议流量上报
    public static final int ApplicationVm_kLoginWechat = 23; ///< 统一登录弹出选择登陆方式弹窗
    public static final int ApplicationVm_kOpenWechat = 24; ///< 打开微信
    public static final int ApplicationVm_kLaunchIconRedDotCount = 25; ///< 未读消息统计
    public static final int ApplicationVm_kWeWorkAppIdScheme = 26; ///< 企业微信登陆跳转appId
    public static final int ApplicationVm_kShowResourceBrokenMsg = 27; ///<资源损坏弹出提醒
    public static final int ApplicationVm_kOpenCalendarFile = 28;
    public static final int ApplicationVm_kBringToTop = 29; ///<激活app
    /**
     * Last ApplicationVm id. The numbers 31 to 35, between here and ShareTrackerVm's 36, are
     * unused in this file.
     */
    public static final int ApplicationVm_kSetAppName = 30; ///< 设置应用的名称

    @IntDef({
            ShareTrackerVm_kSharePause,
            ShareTrackerVm_kWindowState,
            ShareTrackerVm_kShareInfo,
            ShareTrackerVm_kPauseReason, ///< 主动暂停分享
            ShareTrackerVm_kSharePauseInfo,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropShareTrackerVmShareTrackerVm {
    }

    /**
     * ShareTrackerVm ids run from 36 to 40.
     */
    public static final int ShareTrackerVm_kSharePause = 36;
    public static final int ShareTrackerVm_kWindowState = 37;
    public static final int ShareTrackerVm_kShareInfo = 38; ///< reproduce时的共享信息
    public static final int ShareTrackerVm_kPauseReason = 39; ///< 主动暂停分享
    public static final int ShareTrackerVm_kSharePauseInfo = 40;

    @IntDef({
            CustomStatusBarVm_kUpdateNetworkType,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropCustomStatusBarVmCustomStatusBarVm {
    }

    /**
     * The only CustomStatusBarVm id, 46.
     */
    public static final int CustomStatusBarVm_kUpdateNetworkType = 46; ///< 刷新状态栏网络图标

    @IntDef({
            LanguageSelectVm_kUiData,
            LanguageSelectVm_kKillProcess,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropLanguageSelectVmLanguageSelectVm {
    }

    /**
     * LanguageSelectVm ids 51 and 52. LanguageSelectVm_kKillProcess is a different id from
     * ApplicationVm_kKillProcess, which is 14, even though the names end alike.
     */
    public static final int LanguageSelectVm_kUiData = 51; ///< uiData
    public static final int LanguageSelectVm_kKillProcess = 52; ///< 杀进程

    @IntDef({
            SpeakingMembersWndVm_kSpeakingMembers, ///< 发言成员
            SpeakingMembersWndVm_kGoBackToAppButton, ///< 返回app按钮显示状态
            SpeakingMembersWndVm_kSelfMicUI, ///< 麦克风ui资源
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropSpeakingMembersWndVmSpeakingMembersWndVm {
    }

    /**
     * SpeakingMembersWndVm ids 58 to 60.
     */
    public static final int SpeakingMembersWndVm_kSpeakingMembers = 58;
    public static final int SpeakingMembersWndVm_kGoBackToAppButton = 59; ///< 返回app按钮显示状态
    public static final int SpeakingMembersWndVm_kSelfMicUI = 60; ///< 麦克风ui资源

    @IntDef({
            SolicitudeTipsVm_kShowSolicitudeTip, ///< 显示邀约提示tip
            SolicitudeTipsVm_kFadeSolicitudeTip, ///< 关闭邀约提示tip
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropSolicitudeTipsVmSolicitudeTipsVm {
    }

    /**
     * SolicitudeTipsVm ids 66 and 67. Show and fade are separate properties with their own ids.
     */
    public static final int SolicitudeTipsVm_kShowSolicitudeTip = 66;
    public static final int SolicitudeTipsVm_kFadeSolicitudeTip = 67;

    @IntDef({
            SdkMainViewVm_kRefreshAuthCode, ///< 刷新SDK授权码
            SdkMainViewVm_kLoginResult, ///< 登录结果
            SdkMainViewVm_kLogoutResult, ///< 登出结果
            SdkMainViewVm_kJoinResult, ///< 加入结果
            SdkMainViewVm_kForceLogout, ///< 强制登出
            SdkMainViewVm_kLeaveMeeting, ///< 主动离会
            SdkMainViewVm_kDissolveMeeting, ///< 结束会议
            SdkMainViewVm_kQueryAuthCodeResult, ///< 防抖授权码返回
            SdkMainViewVm_kAuthoriseStateChanged, ///< 授权状态变化
            SdkMainViewVm_kOpenLogDirectory, ///< 打开日志目录
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropSdkMainViewVmSdkMainViewVm {
    }

    /**
     * SdkMainViewVm ids 73 to 82, ten values in declaration order, matching the order of the
     * annotation list above.
     */
    public static final int SdkMainViewVm_kRefreshAuthCode = 73;
    public static final int SdkMainViewVm_kLoginResult = 74;
    public static final int SdkMainViewVm_kLogoutResult = 75;
    public static final int SdkMainViewVm_kJoinResult = 76;
    public static final int SdkMainViewVm_kForceLogout = 77;
    public static final int SdkMainViewVm_kLeaveMeeting = 78;
    public static final int SdkMainViewVm_kDissolveMeeting = 79;
    public static final int SdkMainViewVm_kQueryAuthCodeResult = 80;
    public static final int SdkMainViewVm_kAuthoriseStateChanged = 81;
    /**
     * Highest property id in the file, 82.
     */
    public static final int SdkMainViewVm_kOpenLogDirectory = 82;
}
