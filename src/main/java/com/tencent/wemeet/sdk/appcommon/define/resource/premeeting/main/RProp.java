/*
 * Holds int property ids for seven main-area view models, each group followed by a source-retained
 * IntDef annotation that lists exactly that group's ids for lint checks. All ids fall between
 * 320009 and 320108, and the groups occupy separate ranges, so within this file an id identifies
 * its group. Declaration order often differs from numeric order, so a field's position says
 * nothing about its value. As static final ints the values are inlined into using classes at
 * compile time.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RProp {
    /**
     * Navigation ids are consecutive, 320102 to 320108, in declaration order.
     */
    public static final int HomeNavigationVm_kAuthType = 320102;
    public static final int HomeNavigationVm_kAuthState = 320103;
    public static final int HomeNavigationVm_kActionResult = 320104;
    public static final int HomeNavigationVm_kActionError = 320105;
    public static final int HomeNavigationVm_kUiData = 320106;
    public static final int HomeNavigationVm_kBooleanNeedBindWechat = 320107;
    public static final int HomeNavigationVm_kRoomsState = 320108;

    /**
     * Lists all seven navigation ids; an added id needs an entry here for lint to accept it where
     * this annotation applies.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            HomeNavigationVm_kAuthType,
            HomeNavigationVm_kAuthState,
            HomeNavigationVm_kActionResult,
            HomeNavigationVm_kActionError,
            HomeNavigationVm_kUiData,
            HomeNavigationVm_kBooleanNeedBindWechat,
            HomeNavigationVm_kRoomsState,
    })
    public @interface WRPropHomeNavigationVmHomeNavigationVm {
    }

    /**
     * kNickname is 320089 but declared first; with the two fields after it the group covers 320087
     * to 320096 without gaps, ten ids in all.
     */
    public static final int HomeMeetingListVm_kNickname = 320089;
    public static final int HomeMeetingListVm_kHasRemainingMeetings = 320087;
    public static final int HomeMeetingListVm_kPullLoadingState = 320088;
    public static final int HomeMeetingListVm_kActionResult = 320090;
    public static final int HomeMeetingListVm_kActionError = 320091;
    public static final int HomeMeetingListVm_kTitle = 320092;
    public static final int HomeMeetingListVm_kLogoImagePath = 320093;
    public static final int HomeMeetingListVm_kHistoricalMeetingsSwitchState = 320094;
    public static final int HomeMeetingListVm_kShowProfileView = 320095;
    public static final int HomeMeetingListVm_kSdkSetting = 320096;

    /**
     * The list follows declaration order, not numeric order; IntDef checks only membership, so the
     * order has no effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            HomeMeetingListVm_kNickname,
            HomeMeetingListVm_kHasRemainingMeetings,
            HomeMeetingListVm_kPullLoadingState,
            HomeMeetingListVm_kActionResult,
            HomeMeetingListVm_kActionError,
            HomeMeetingListVm_kTitle,
            HomeMeetingListVm_kLogoImagePath,
            HomeMeetingListVm_kHistoricalMeetingsSwitchState,
            HomeMeetingListVm_kShowProfileView,
            HomeMeetingListVm_kSdkSetting,
    })
    public @interface WRPropHomeMeetingListVmHomeMeetingListVm {
    }

    /**
     * App about ids run 320075 to 320081 in declaration order.
     */
    public static final int AppAboutVm_kUIData = 320075;
    public static final int AppAboutVm_kCopyrightLine1 = 320076;
    public static final int AppAboutVm_kCopyrightLine2 = 320077;
    public static final int AppAboutVm_kContact8000 = 320078;
    public static final int AppAboutVm_kUpdateClickCountToReport = 320079;
    public static final int AppAboutVm_kShareAllLogs = 320080;
    public static final int AppAboutVm_kOpenHelpCenter = 320081;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            AppAboutVm_kUIData,
            AppAboutVm_kCopyrightLine1,
            AppAboutVm_kCopyrightLine2,
            AppAboutVm_kContact8000,
            AppAboutVm_kUpdateClickCountToReport,
            AppAboutVm_kShareAllLogs,
            AppAboutVm_kOpenHelpCenter,
    })
    public @interface WRPropAppAboutVmAppAboutVm {
    }

    /**
     * Guide ids are the largest group: 23 consecutive values from 320047 to 320069, in declaration
     * order.
     */
    public static final int GuideVm_kState = 320047;
    public static final int GuideVm_kAuthInfo = 320048;
    public static final int GuideVm_kBtnJoin = 320049;
    public static final int GuideVm_kBtnLogin = 320050;
    public static final int GuideVm_kBtnWechat = 320051;
    public static final int GuideVm_kBtnWework = 320052;
    public static final int GuideVm_kBtnGoogle = 320053;
    public static final int GuideVm_kBtnSSO = 320054;
    public static final int GuideVm_kLabelOtherLoginType = 320055;
    public static final int GuideVm_kOpenScanWebView = 320056;
    public static final int GuideVm_kBtnSettings = 320057;
    public static final int GuideVm_kBtnCancelLogin = 320058;
    public static final int GuideVm_kLoginLoadingText = 320059;
    public static final int GuideVm_kGuideImagePath = 320060;
    public static final int GuideVm_kBtnSSONavigator = 320061;
    public static final int GuideVm_kWndTitle = 320062;
    public static final int GuideVm_kShowPrivateMainView = 320063;
    public static final int GuideVm_kOpenUrl = 320064;
    public static final int GuideVm_kGoogleLoginUrl = 320065;
    public static final int GuideVm_kGoogleButtonVisible = 320066;
    public static final int GuideVm_kSSOVisible = 320067;
    public static final int GuideVm_kWeWorkLoginVisible = 320068;
    public static final int GuideVm_kShowSettingTips = 320069;

    /**
     * All 23 guide ids appear here; SOURCE retention keeps this annotation only at compile time,
     * so nothing checks these values at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            GuideVm_kState,
            GuideVm_kAuthInfo,
            GuideVm_kBtnJoin,
            GuideVm_kBtnLogin,
            GuideVm_kBtnWechat,
            GuideVm_kBtnWework,
            GuideVm_kBtnGoogle,
            GuideVm_kBtnSSO,
            GuideVm_kLabelOtherLoginType,
            GuideVm_kOpenScanWebView,
            GuideVm_kBtnSettings,
            GuideVm_kBtnCancelLogin,
            GuideVm_kLoginLoadingText,
            GuideVm_kGuideImagePath,
            GuideVm_kBtnSSONavigator,
            GuideVm_kWndTitle,
            GuideVm_kShowPrivateMainView,
            GuideVm_kOpenUrl,
            GuideVm_kGoogleLoginUrl,
            GuideVm_kGoogleButtonVisible,
            GuideVm_kSSOVisible,
            GuideVm_kWeWorkLoginVisible,
            GuideVm_kShowSettingTips,
    })
    public @interface WRPropGuideVmGuideVm {
    }

    /**
     * The first fourteen main ids run 320028 to 320041; the last two declared,
     * kReconnectForDonflict and kSchemeUrl, take the lower values 320026 and 320027, so the group
     * fills 320026 to 320041.
     */
    public static final int MainVm_kNickName = 320028;
    public static final int MainVm_kAvatar = 320029;
    public static final int MainVm_kJoinComplete = 320030;
    public static final int MainVm_kLeaveComplete = 320031;
    public static final int MainVm_kShowOfflineBar = 320032;
    public static final int MainVm_kShowRefreshView = 320033;
    public static final int MainVm_kNetworkTipsSchemeUrl = 320034;
    public static final int MainVm_kHistoricalMeetingsSwitchState = 320035;
    public static final int MainVm_kGuideDiskCleanup = 320036;
    public static final int MainVm_kJumpToDiskCleanup = 320037;
    public static final int MainVm_kDownloadSecure = 320038;
    public static final int MainVm_kShowScanQRCodeButton = 320039;
    public static final int MainVm_kShowSettingTips = 320040;
    public static final int MainVm_kHeaderStyle = 320041;
    public static final int MainVm_kReconnectForDonflict = 320026;
    public static final int MainVm_kSchemeUrl = 320027;

    /**
     * Sixteen ids are listed, matching every MainVm field above, including the two with the lowest
     * values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            MainVm_kNickName,
            MainVm_kAvatar,
            MainVm_kJoinComplete,
            MainVm_kLeaveComplete,
            MainVm_kShowOfflineBar,
            MainVm_kShowRefreshView,
            MainVm_kNetworkTipsSchemeUrl,
            MainVm_kHistoricalMeetingsSwitchState,
            MainVm_kGuideDiskCleanup,
            MainVm_kJumpToDiskCleanup,
            MainVm_kDownloadSecure,
            MainVm_kShowScanQRCodeButton,
            MainVm_kShowSettingTips,
            MainVm_kHeaderStyle,
            MainVm_kReconnectForDonflict,
            MainVm_kSchemeUrl,
    })
    public @interface WRPropMainVmMainVm {
    }

    /**
     * Loading ids are six consecutive values, 320015 to 320020.
     */
    public static final int LoadingVm_kUiData = 320015;
    public static final int LoadingVm_kShowPermissionDialog = 320016;
    public static final int LoadingVm_kWndTitle = 320017;
    public static final int LoadingVm_kShowLoadingView = 320018;
    public static final int LoadingVm_kLoadingLogo = 320019;
    public static final int LoadingVm_kCloudLogo = 320020;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            LoadingVm_kUiData,
            LoadingVm_kShowPermissionDialog,
            LoadingVm_kWndTitle,
            LoadingVm_kShowLoadingView,
            LoadingVm_kLoadingLogo,
            LoadingVm_kCloudLogo,
    })
    public @interface WRPropLoadingVmLoadingVm {
    }

    /**
     * A one-member group; 320009 is the lowest id in this file.
     */
    public static final int AnnouncementVm_kAnnouncement = 320009;

    /**
     * The IntDef admits only AnnouncementVm_kAnnouncement.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            AnnouncementVm_kAnnouncement,
    })
    public @interface WRPropAnnouncementVmAnnouncementVm {
    }
}
