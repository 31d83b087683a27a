/*
 * Defines groups of integer codes for a main screen, a guide and login flow, home navigation, a
 * meeting list, announcements, an about page, a loading screen and QR-code login, each group
 * paired with a nested @IntDef annotation that lists its legal members. The fields are static
 * final ints initialised with constants, so the compiler copies their values into every caller,
 * and changing a number means recompiling every user of it. Each annotation is read only at
 * compile time: a parameter, field or return value tagged with one gets a lint warning when given
 * a literal or a constant from another group. No runtime check follows, so any int can still reach
 * such a parameter. Numbers repeat freely across groups, so an int's meaning comes from the
 * annotation that types it, not from its value alone.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Serves only as a namespace for constants and annotation types; it holds no instance state, and
 * its implicit public constructor produces an object with nothing in it.
 */
public class ViewModelDefine {

        /**
         * SOURCE retention drops the annotation from class files, so reflection cannot see it and
         * it can only drive compile-time and lint checks. Because the flag attribute is left at
         * its default of false, lint expects exactly one listed value here, not a bitwise OR of
         * several.
         */
        @Retention(RetentionPolicy.SOURCE)
        @IntDef({Main_kResultSuccess, Main_kResultFailed, Main_kResultNetworkError, Main_kResultInstanceConflict})
        public @interface wemeetMainResult {
        }

        /**
         * Success is 2 rather than 0, so a test such as result == 0 never matches a success.
         * Compare against this constant by name.
         */
        public static final int Main_kResultSuccess = 2;
        /**
         * The three failure codes, 10000, 5008 and 5009, are not contiguous with success or with
         * each other. A range test from 2 to 10000 would also accept thousands of values outside
         * this set, so check membership explicitly.
         */
        public static final int Main_kResultFailed = 10000;
        public static final int Main_kResultNetworkError = 5008;
        public static final int Main_kResultInstanceConflict = 5009;

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({Main_kStateNone, Main_kStateAccountUpdate, Main_kStateAccountConflict})
        public @interface wemeetMainState {
        }

        /**
         * This state is 0, the default value of an uninitialised int field, so a field never
         * assigned reads as the none state.
         */
        public static final int Main_kStateNone = 0;
        public static final int Main_kStateAccountUpdate = 100;
        public static final int Main_kStateAccountConflict = 101;

        /**
         * The order of names inside the annotation does not matter to lint; only membership in the
         * set counts.
         */
        @Retention(RetentionPolicy.SOURCE)
        @IntDef({Main_kActionUnauthorize, Main_kActionAuthorize, Main_kActionQueryAuthInfo,
                Main_kActionGetNetworkTipsUrl, Main_kActionHandleRouterData, Main_kActionNickNameClick,
                Main_kActionNotifyIfNeeded, Main_kActionAvatarProfileClick, Main_kActionDownloadSecure,
                Main_kActionJumpToDiskCleanup, Main_kActionChatRecord, Main_kActionShowRegisterGuideTips,
                Main_kActionGoSettings, Main_kActionOpenSettingClick})
        public @interface wemeetMainAction {
        }

        public static final int Main_kActionUnauthorize = 1;
        public static final int Main_kActionAuthorize = 2;
        public static final int Main_kActionQueryAuthInfo = 3;
        public static final int Main_kActionGetNetworkTipsUrl = 4;
        public static final int Main_kActionHandleRouterData = 5;
        public static final int Main_kActionNickNameClick = 6;
        public static final int Main_kActionNotifyIfNeeded = 7;
        public static final int Main_kActionAvatarProfileClick = 8;
        public static final int Main_kActionDownloadSecure = 9;
        public static final int Main_kActionJumpToDiskCleanup = 10;
        public static final int Main_kActionChatRecord = 11;
        public static final int Main_kActionShowRegisterGuideTips = 12;
        /**
         * The numbering runs 1 through 14 with no gap, but 14 is declared before 13. Declaration
         * order here does not follow numeric order.
         */
        public static final int Main_kActionGoSettings = 14;
        public static final int Main_kActionOpenSettingClick = 13;

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({Guide_kStateNone, Guide_kStateAuthorizing, Guide_kStateAuthed, Guide_kStateAuthDataDeleted})
        public @interface wemeetGuideState {
        }

        /**
         * This group starts at 1, so an unassigned int field holding 0 matches none of its states.
         * That differs from Main_kStateNone, which is 0.
         */
        public static final int Guide_kStateNone = 1;
        public static final int Guide_kStateAuthorizing = 2;
        public static final int Guide_kStateAuthed = 3;
        public static final int Guide_kStateAuthDataDeleted = 4;

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({Guide_kWeChat, Guide_kWeWork, Guide_kSSO})
        public @interface wemeetGuideAppType {
        }

        /**
         * The three app types are numbered 1 to 3, so 0 is outside this set.
         */
        public static final int Guide_kWeChat = 1;
        public static final int Guide_kWeWork = 2;
        public static final int Guide_kSSO = 3;

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({Guide_kAuthSuccess, Guide_kAuthFailed, Guide_kAuthCancel, Guide_kAuthNotInstall,
                Guide_kAuthAuthNotSupport, Guide_kAuth3rdNotInstalled, Guide_kAuthUserNotIn3rdAppRange})
        public @interface wemeetGuideAuthResult {
        }

        /**
         * Success is 0 here while Main_kResultSuccess is 2. A result from this group and one from
         * the main result group therefore cannot share a single success test.
         */
        public static final int Guide_kAuthSuccess = 0;
        /**
         * Every nonzero value from 1 to 6 is some kind of unsuccessful outcome, so result !=
         * Guide_kAuthSuccess groups all six together.
         */
        public static final int Guide_kAuthFailed = 1;
        public static final int Guide_kAuthCancel = 2;
        public static final int Guide_kAuthNotInstall = 3;
        public static final int Guide_kAuthAuthNotSupport = 4;
        public static final int Guide_kAuth3rdNotInstalled = 5;
        public static final int Guide_kAuthUserNotIn3rdAppRange = 6;

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({Guide_kActionJoinMeeting, Guide_kActionLoginOrRegister, Guide_kActionWechatAurhorize,
                Guide_kActionWechatAuthorizeError, Guide_kActionWeworkAurhorize,
                Guide_kActionWeworkAuthorizeError, Guide_kActionGoogleAurhorize, Guide_kActionGoogleWebLogin,
                Guide_kActionAppleIdAuthorize, Guide_kActionSSOAuthorize, Guide_kActionSSOLogin, Guide_kActionScanCodeWechat,
                Guide_kActionScanCodeWework, Guide_kActionCancelLogin, Guide_kActionOpenSetting, Guide_kActionAuthAsVisitor, Guide_kActionAppleIdAuthorizeError, Guide_kActionUnauthorize})
        public @interface wemeetGuideAction {
        }

        /**
         * The guide actions run contiguously from 1 to 18, and all eighteen are listed in the
         * wemeetGuideAction annotation.
         */
        public static final int Guide_kActionJoinMeeting = 1;

        public static final int Guide_kActionLoginOrRegister = 2;

        public static final int Guide_kActionWechatAurhorize = 3;

        public static final int Guide_kActionWechatAuthorizeError = 4;

        public static final int Guide_kActionWeworkAurhorize = 5;

        public static final int Guide_kActionWeworkAuthorizeError = 6;

        public static final int Guide_kActionGoogleAurhorize = 7;

        public static final int Guide_kActionGoogleWebLogin = 8;
        public static final int Guide_kActionAppleIdAuthorize = 9;
        public static final int Guide_kActionSSOAuthorize = 10;
        public static final int Guide_kActionSSOLogin = 11;
        public static final int Guide_kActionScanCodeWechat = 12;
        public static final int Guide_kActionScanCodeWework = 13;
        public static final int Guide_kActionCancelLogin = 14;
        public static final int Guide_kActionOpenSetting = 15;
        public static final int Guide_kActionAuthAsVisitor = 16;
        /**
         * This error action is 17, separate from Guide_kActionAppleIdAuthorize at 9. The WeChat
         * and WeWork error codes sit right after their authorize codes, but this one does not.
         */
        public static final int Guide_kActionAppleIdAuthorizeError = 17;
        public static final int Guide_kActionUnauthorize = 18;

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({HomeNavigation_kActionJoin, HomeNavigation_kActionQuickStart,
                HomeNavigation_kActionSchedule, HomeNavigation_kActionRoomsStart, HomeNavigation_kActionRestoreMeeting})
        public @interface wemeetHomeNavigationAction {
        }

        /**
         * The navigation actions are numbered 1 to 5, so 0 belongs to none of them.
         */
        public static final int HomeNavigation_kActionJoin = 1;

        public static final int HomeNavigation_kActionQuickStart = 2;

        public static final int HomeNavigation_kActionSchedule = 3;
        public static final int HomeNavigation_kActionRoomsStart = 4;
        public static final int HomeNavigation_kActionRestoreMeeting = 5;

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({HomeMeetingList_kMobileTypeCancel, HomeMeetingList_kMobileTypeDelete})
        public @interface wemeetHomeMeetingListMobileDeleteType {
        }

        /**
         * Only the two values 1 and 2 exist, one for cancelling and one for deleting; any other
         * int, including 0, fits neither.
         */
        public static final int HomeMeetingList_kMobileTypeCancel = 1;
        public static final int HomeMeetingList_kMobileTypeDelete = 2;

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({MeetingList_kActionMeetingItemClick, MeetingList_kActionMenuItemClick,
                MeetingList_kActionLoadMeetings, MeetingList_kActionFocusChange, MeetingList_kActionGetTimeZone,
                MeetingList_kActionHistoricalMeetings, MeetingList_kSdkSettingClick})
        public @interface wemeetMeetingListAction {
        }

        /**
         * This group starts at 0, so an unassigned int field reads as the item-click action.
         * MeetingList_kSdkSettingClick lacks the Action infix but is still part of this
         * annotation's set, at 6.
         */
        public static final int MeetingList_kActionMeetingItemClick = 0;
        public static final int MeetingList_kActionMenuItemClick = 1;
        public static final int MeetingList_kActionLoadMeetings = 2;
        public static final int MeetingList_kActionFocusChange = 3;
        public static final int MeetingList_kActionGetTimeZone = 4;
        public static final int MeetingList_kActionHistoricalMeetings = 5;
        public static final int MeetingList_kSdkSettingClick = 6;

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({MeetingList_kMenuItemJoin, MeetingList_kMenuItemInvite, MeetingList_kMenuItemCancel,
                MeetingList_kMenuItemDelete, MeetingList_kMenuItemEdit, MeetingList_kMenuItemMore,
                MeetingList_kMenuItemPreviewRecurring})
        public @interface wemeetMeetingListMenuItem {
        }

        /**
         * The menu items run from 1 to 7 without gaps, and each is listed in
         * wemeetMeetingListMenuItem.
         */
        public static final int MeetingList_kMenuItemJoin = 1;
        public static final int MeetingList_kMenuItemInvite = 2;
        public static final int MeetingList_kMenuItemCancel = 3;
        public static final int MeetingList_kMenuItemDelete = 4;
        public static final int MeetingList_kMenuItemEdit = 5;
        public static final int MeetingList_kMenuItemMore = 6;
        public static final int MeetingList_kMenuItemPreviewRecurring = 7;

        @Retention(RetentionPolicy.SOURCE)
        @IntDef(
                {MeetingList_kMeetingStateNotStarted, MeetingList_kMeetingStateCancel,
                        MeetingList_kMeetingStateStarted, MeetingList_kMeetingStateEnd,
                        MeetingList_kMeetingStateUnknown, MeetingList_kMeetingStateNone, MeetingList_kMeetingStateRecycled})
        public @interface wemeetMeetingListMeetingState {
        }

        /**
         * The meeting states use -1 for unknown, 0 to 3 for the first four states, then jump to 6
         * and 7. Values 4 and 5 match no listed state. An array indexed by state would need eight
         * slots, with two of them unused, and still could not hold -1.
         */
        public static final int MeetingList_kMeetingStateNotStarted = 0;
        public static final int MeetingList_kMeetingStateCancel = 1;
        public static final int MeetingList_kMeetingStateStarted = 2;
        public static final int MeetingList_kMeetingStateEnd = 3;
        /**
         * A negative member means that a check such as state >= 0 excludes the unknown state.
         */
        public static final int MeetingList_kMeetingStateUnknown = -1;
        /**
         * A none state exists at 6 alongside Unknown at -1, so the two are distinct members, and
         * neither is the 0 default of an int field.
         */
        public static final int MeetingList_kMeetingStateNone = 6;
        public static final int MeetingList_kMeetingStateRecycled = 7;

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({MeetingList_kTableStateNoMeetings, MeetingList_kTableStateLoadingMeetings,
                MeetingList_kTableStateLoadingMoreMeetings, MeetingList_kTableStateLoadMeetingsOK,
                MeetingList_kTableStateLoadMeetingsError, MeetingList_kTableStateUpdateMeetingsOK,
                MeetingList_kTableStateLoading, MeetingList_kTableStateLoadingEnd})
        public @interface wemeetMeetingListTableState {
        }

        /**
         * The table states run contiguously from 1 to 8, so 0 is outside the set.
         */
        public static final int MeetingList_kTableStateNoMeetings = 1;
        public static final int MeetingList_kTableStateLoadingMeetings = 2;
        public static final int MeetingList_kTableStateLoadingMoreMeetings = 3;
        public static final int MeetingList_kTableStateLoadMeetingsOK = 4;
        public static final int MeetingList_kTableStateLoadMeetingsError = 5;
        public static final int MeetingList_kTableStateUpdateMeetingsOK = 6;
        public static final int MeetingList_kTableStateLoading = 7;
        public static final int MeetingList_kTableStateLoadingEnd = 8;

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({MeetingList_kTableActionPull, MeetingList_kTableActionPush})
        public @interface wemeetMeetingListTableActionState {
        }

        /**
         * Two values cover the table actions, 1 and 2; 0 belongs to neither.
         */
        public static final int MeetingList_kTableActionPull = 1;
        public static final int MeetingList_kTableActionPush = 2;

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({MeetingList_kPullStateNone, MeetingList_kPullStateLoading, MeetingList_kPullStateError})
        public @interface wemeetMeetingListPullState {
        }

        /**
         * The pull states are 1 to 3, with none at 1 rather than 0, so an unassigned field does
         * not read as none.
         */
        public static final int MeetingList_kPullStateNone = 1;
        public static final int MeetingList_kPullStateLoading = 2;
        public static final int MeetingList_kPullStateError = 3;

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({Announcement_kStateShow, Announcement_kStateDismiss})
        public @interface wemeetAnnouncementState {
        }

        /**
         * Show is 0, so an int field left at its default reads as the show state rather than
         * dismiss.
         */
        public static final int Announcement_kStateShow = 0;
        public static final int Announcement_kStateDismiss = 1;

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({Announcement_kActionHandleScheme, Announcement_kActionHandleClose, Announcement_kActionHandleClick})
        public @interface wemeetAnnouncementAction {
        }

        /**
         * The three announcement actions are numbered 0 to 2.
         */
        public static final int Announcement_kActionHandleScheme = 0;
        public static final int Announcement_kActionHandleClose = 1;
        public static final int Announcement_kActionHandleClick = 2;

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({AppAbout_kAppAboutInit, AppAbout_kAppCheckUpdate, AppAbout_kFeedbackClick, AppAbout_kAboutUsClick, AppAbout_kLogoutClick,
                AppAbout_kOfficalWebsiteClick, AppAbout_kPrivacyClick, AppAbout_kTermsServiceClick, AppAbout_kHandleShareLogs, AppAbout_kHelpCenterClick})
        public @interface wemeetAppAboutAction {
        }

        /**
         * The about-page actions run from 0 to 9 without gaps, so an unassigned field equals
         * AppAbout_kAppAboutInit.
         */
        public static final int AppAbout_kAppAboutInit = 0;
        public static final int AppAbout_kAppCheckUpdate = 1;
        public static final int AppAbout_kFeedbackClick = 2;
        public static final int AppAbout_kAboutUsClick = 3;
        public static final int AppAbout_kLogoutClick = 4;
        public static final int AppAbout_kOfficalWebsiteClick = 5;
        public static final int AppAbout_kPrivacyClick = 6;
        public static final int AppAbout_kTermsServiceClick = 7;
        public static final int AppAbout_kHandleShareLogs = 8;
        public static final int AppAbout_kHelpCenterClick = 9;

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({Loading_kStateGuideView, Loading_kStateHomeView, Loading_kStateInMeetingView,
                Loading_kStatePermissionGranted, Loading_kStatePermissionDeny, Loading_kStateAppProhibit,
                Loading_kStateAppQuit, Loading_kStateSplash})
        public @interface wemeetLoadingState {
        }

        /**
         * The loading states run contiguously from 1 to 8. Values from different parts of the
         * loading flow share this one number space, so a single int field can hold any of them.
         */
        public static final int Loading_kStateGuideView = 1;
        public static final int Loading_kStateHomeView = 2;
        public static final int Loading_kStateInMeetingView = 3;
        public static final int Loading_kStatePermissionGranted = 4;
        public static final int Loading_kStatePermissionDeny = 5;

        public static final int Loading_kStateAppProhibit = 6;
        public static final int Loading_kStateAppQuit = 7;
        public static final int Loading_kStateSplash = 8;

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({Loading_kActionQueryPermissionDialog, Loading_kActionQueryPermissionDialogPositive,
                Loading_kActionQueryPermissionDialogNegative, Loading_kActionClose})
        public @interface wemeetLoadingAction {
        }

        /**
         * The loading actions are 1 to 4, so 0 matches none of them.
         */
        public static final int Loading_kActionQueryPermissionDialog = 1;

        public static final int Loading_kActionQueryPermissionDialogPositive = 2;
        public static final int Loading_kActionQueryPermissionDialogNegative = 3;
        public static final int Loading_kActionClose = 4;

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({LoginQrCode_kActionReportShow, LoginQrCode_kActionReportLoadUrl, LoginQrCode_kActionReportLoadSuccess,
                LoginQrCode_kActionReportLoadFail, LoginQrCode_kActionReportConfirm, LoginQrCode_kActionReportCancel,
                LoginQrCode_kActionPasswordLogin})
        public @interface wemeetLoginQrCodeAction {
        }

        /**
         * The QR-code actions run from 0 to 6, so an unassigned field equals
         * LoginQrCode_kActionReportShow. LoginQrCode_kActionPasswordLogin at 6 is the only member
         * whose name lacks the Report infix.
         */
        public static final int LoginQrCode_kActionReportShow = 0;
        public static final int LoginQrCode_kActionReportLoadUrl = 1;
        public static final int LoginQrCode_kActionReportLoadSuccess = 2;
        public static final int LoginQrCode_kActionReportLoadFail = 3;
        public static final int LoginQrCode_kActionReportConfirm = 4;
        public static final int LoginQrCode_kActionReportCancel = 5;
        public static final int LoginQrCode_kActionPasswordLogin = 6;
}
