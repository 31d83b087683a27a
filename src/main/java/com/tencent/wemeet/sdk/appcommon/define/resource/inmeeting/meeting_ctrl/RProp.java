/*
 * Assigns fixed integer property ids, all in the 160xxx range, for in-meeting view models. These
 * cover member removal, host control, the toolbar mic and member buttons, the main toolbar,
 * simultaneous interpretation, hand raising and the dock window. Unlike the chained defines
 * elsewhere, each id is a literal, so its value does not depend on declaration order and moving a
 * line renumbers nothing. Adding an id means picking a number not already used. Each group, named
 * by prefix, has a SOURCE-retained @IntDef that lint checks, with nothing checked at run time.
 * Similar suffixes recur with different ids, such as kSelfInfo (160040 for the mic, 160063 for the
 * toolbar), so the prefix selects the id, not the suffix.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds only static int ids, which Java inlines into every class that reads them, plus annotation
 * types. There is no instance state.
 */
public class RProp {

    // region KickOutMembersVm
    // UiData
    public static final int KickOutMembersVm_kUiData = 160011;


    /**
     * The annotation accepts only kUiData (160011).
     */
    @IntDef({
            KickOutMembersVm_kUiData,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropKickOutMembersVmKickOutMembersVm {
    }
    /**
     * This is an item-level id, 160017, placed in the same region as the list-level
     * KickOutMembersVm ids. It has its own one-member annotation.
     */
    public static final int KickOutMemberItemVm_kUserInfo = 160017;


    /**
     * The annotation accepts only 160017.
     */
    @IntDef({
            KickOutMemberItemVm_kUserInfo,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropKickOutMemberItemVmKickOutMemberItemVm {
    }
// endregion

    // region KickOutMembersVm
    public static final int KickOutMembersVm_kUserIndexList = 160010;



    // endregion



    // region MeetingHostControlVm


    // UiData
    public static final int MeetingHostControlVm_kInviteCommand = 160023;
    /**
     * The host-control ids run from 160023 to 160034 without gaps, in the same order as the
     * declarations.
     */
    public static final int MeetingHostControlVm_kShowMoreMenuCommand = 160024;
    public static final int MeetingHostControlVm_kHidden = 160025;
    public static final int MeetingHostControlVm_kUiData = 160026;
    public static final int MeetingHostControlVm_kWordings = 160027;// 静音和解除静音文案切换
    public static final int MeetingHostControlVm_kMuteAllHighlight = 160028;// 全体静音开关闭合状态
    public static final int MeetingHostControlVm_kSettingList = 160029;//管控设置列表
// 锁定功能标志
    public static final int MeetingHostControlVm_kLockFlag = 160030;

    // 等待室管理UI数据
    public static final int MeetingHostControlVm_kWaitingRoomUiData = 160031;

    // 等待室管理UI文案
    public static final int MeetingHostControlVm_kWaitingRoomWording = 160032;
    //转让主持人
    public static final int MeetingHostControlVm_kMembershipList = 160033;

    /**
     * The name ends like ToolbarVm_kShareToCallBack, but the id is separate: 160034 here and
     * 160156 there.
     */
    public static final int MeetingHostControlVm_kShareToCallBack = 160034;

    /**
     * The annotation lists every host-control id from 160023 to 160034. The kUserIndexList id
     * (160010) declared earlier is not in any annotation in this file.
     */
    @IntDef({
            MeetingHostControlVm_kInviteCommand,
            MeetingHostControlVm_kShowMoreMenuCommand,
            MeetingHostControlVm_kHidden,
            MeetingHostControlVm_kUiData,
            MeetingHostControlVm_kWordings,
            MeetingHostControlVm_kMuteAllHighlight,
            MeetingHostControlVm_kSettingList,
            MeetingHostControlVm_kLockFlag,
            MeetingHostControlVm_kWaitingRoomUiData,
            MeetingHostControlVm_kWaitingRoomWording,
            MeetingHostControlVm_kMembershipList,
            MeetingHostControlVm_kShareToCallBack,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropMeetingHostControlVmMeetingHostControlVm {
    }
    // endregion


    // region ToolbarMicVm
    // UiData
    public static final int ToolbarMicVm_kSelfInfo = 160040;

    // UiData
    public static final int ToolbarMicVm_kHoverTips = 160041;

    /**
     * kSelfInfo here is 160040. ToolbarVm_kSelfInfo is 160063, so only the prefix tells the two
     * apart.
     */
    @IntDef({
            ToolbarMicVm_kSelfInfo,
            ToolbarMicVm_kHoverTips,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropToolbarMicVmToolbarMicVm {
    }
// endregion


    // region ToolbarMemberVm
    // UiData
    public static final int ToolbarMemberVm_kNoisy = 160047;
    /**
     * This id is 160048. The toolbar's own kWaitingMemberCountChanged is 160132, so the two names
     * map to different ids.
     */
    public static final int ToolbarMemberVm_kWaitingMemberCountChanged = 160048;

    @IntDef({
            ToolbarMemberVm_kNoisy,
            ToolbarMemberVm_kWaitingMemberCountChanged,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropToolbarMemberVmToolbarMemberVm {
    }
    // endregion

    // region ToolbarVm
    // UiData
    public static final int ToolbarVm_kSelfInfo = 160063;
    /**
     * Toolbar ids are not declared in numeric order. kSelfInfo above is 160063, this one is 160058
     * and the next is 160057, so a line's position says nothing about its value; check the literal
     * before reusing a number.
     */
    public static final int ToolbarVm_kNeedRecover = 160058;
    public static final int ToolbarVm_kShareWindowCover = 160057;
    /**
     * kImViewShown is 160060 while kMemberViewShown on the next line is 160059, one lower.
     */
    public static final int ToolbarVm_kImViewShown = 160060;
    public static final int ToolbarVm_kMemberViewShown = 160059;
    public static final int ToolbarVm_kImmersiveMode = 160061;
    public static final int ToolbarVm_kHandsup = 160062;
    public static final int ToolbarVm_kCancelLeaveMeeting = 160064;
    // 会议结束提示框
    public static final int ToolbarVm_kShowMeetingEndAlert = 160065;
    public static final int ToolbarVm_kDisposeInMeetingView = 160067;
    public static final int ToolbarVm_kScreenShareResumeButtonTip = 160068;
    /**
     * kShowScreenShareMenu is 160066. Numerically it falls between kShowMeetingEndAlert (160065)
     * and kDisposeInMeetingView (160067), even though it is declared after both.
     */
    public static final int ToolbarVm_kShowScreenShareMenu = 160066;

    public static final int ToolbarVm_kUiData = 160070;

    public static final int ToolbarVm_kUpdateUiVisible = 160071;
    /**
     * kMemberText is 160069, one below kUiData (160070), although it is declared after it.
     */
    public static final int ToolbarVm_kMemberText = 160069;
    public static final int ToolbarVm_kShowMediaNotAccessible = 160072;

    public static final int ToolbarVm_kRecoverParam = 160073;
    public static final int ToolbarVm_kNeedRecoverPause = 160074;
    public static final int ToolbarVm_kPauseReason = 160075;

    public static final int ToolbarVm_kShowReplaykitView = 160076;
    public static final int ToolbarVm_kHandsupComplete = 160077;

    public static final int ToolbarVm_kShowMicHowlingTip = 160078;
    public static final int ToolbarVm_kMonitorList = 160079;
    public static final int ToolbarVm_kSelectedMonitor = 160080;
    public static final int ToolbarVm_kCalling = 160081;
    public static final int ToolbarVm_kShowAudioModeTip = 160082;
    /**
     * kAudioDriverResume (160085) is declared before the two button-tip ids, 160083 and 160084,
     * that it follows numerically.
     */
    public static final int ToolbarVm_kAudioDriverResume = 160085;
    public static final int ToolbarVm_kShowMicTriangleButtonTip = 160083;
    public static final int ToolbarVm_kShowMicButtonTip = 160084;
    /**
     * kScreenSharePauseReason takes 160056. Together with kIsAudioModeTipsShown (160055) and
     * kShowScreenShareMenuButton (160054) below, it forms the low end of the toolbar range.
     */
    public static final int ToolbarVm_kScreenSharePauseReason = 160056;


    /**
     * 160125 falls between the screen-share triangle ids (160123–160124) and the annotation ids
     * (160126–160127) declared at the end of the group.
     */
    public static final int ToolbarVm_kHostScreenShareFlag = 160125;

    public static final int ToolbarVm_kIsAudioModeTipsShown = 160055;
    public static final int ToolbarVm_kShowScreenShareMenuButton = 160054;

    // 屏幕共享按钮icon右侧三角按钮
    public static final int ToolbarVm_kShowScreenShareMenuTriangle = 160123;
    public static final int ToolbarVm_kShowScreenShareMenuTriangleScreenSharing = 160124;

    /**
     * The simultaneous-button ids, 160117 and 160118, are toolbar properties. They are separate
     * from the SimultaneousVm ids further down.
     */
    public static final int ToolbarVm_kSimultaneousBtnVisible = 160117;
    public static final int ToolbarVm_kSimultaneousBtnLimitFreeInfo = 160118;

    /**
     * kMsgPrompt is 160087, while kPersonCount on the next line is 160086, one lower.
     */
    public static final int ToolbarVm_kMsgPrompt = 160087;
    public static final int ToolbarVm_kPersonCount = 160086;
    public static final int ToolbarVm_kMsgPromptDismiss = 160088;
    public static final int ToolbarVm_kMsgUnreadCount = 160089;
    public static final int ToolbarVm_kMsgUnreadCount2 = 160090;
    public static final int ToolbarVm_kSmallTopTips = 160091;
    public static final int ToolbarVm_kHideMeetingEndAlert = 160092;
    public static final int ToolbarVm_kDocsListUrlMap = 160093;
    public static final int ToolbarVm_kUploadPermissionPush = 160094;
    public static final int ToolbarVm_kDocsCount = 160095;
    public static final int ToolbarVm_kVoteMenuItemTitle = 160096;
    /**
     * This constant is declared among the 16009x ids but is numbered 160132.
     */
    public static final int ToolbarVm_kWaitingMemberCountChanged = 160132;

    public static final int ToolbarVm_kShowAudioConnectModeSelectView = 160097;
    /**
     * kAudioConnectMode is 160104, apart from kShowAudioConnectModeSelectView (160097).
     * Numerically, the meeting-code, camera, screen and mic ids 160098–160103 lie between them.
     */
    public static final int ToolbarVm_kAudioConnectMode = 160104;

    public static final int ToolbarVm_kSeperatedMeetingCode = 160098;

    /**
     * The on-state ids are 160099–160103, and their Prop counterparts are 160105–160108.
     * kMicOnPreset (160103) differs from both kMicOn (160102) and kMicOnProp (160105).
     */
    public static final int ToolbarVm_kCameraOn = 160099;
    public static final int ToolbarVm_kScreenOn = 160100;
    public static final int ToolbarVm_kScreenPause = 160101;
    public static final int ToolbarVm_kMicOn = 160102;
    public static final int ToolbarVm_kMicOnPreset = 160103;
    public static final int ToolbarVm_kMicOnProp = 160105;
    public static final int ToolbarVm_kCameraOnProp = 160106;
    public static final int ToolbarVm_kScreenOnProp = 160107;
    public static final int ToolbarVm_kScreenPauseProp = 160108;
    public static final int ToolbarVm_kMoreMenuProp = 160109;
    public static final int ToolbarVm_kMoreMenuBottomProp = 160110;
    public static final int ToolbarVm_kRouterSetting = 160111;
    /**
     * This has the same suffix as MeetingHostControlVm_kLockFlag (160030), but its id is 160112.
     */
    public static final int ToolbarVm_kLockFlag = 160112;
    public static final int ToolbarVm_kLiveState = 160113;

    public static final int ToolbarVm_kShowScreenShareView = 160114;

    // 白板
    public static final int ToolbarVm_kShowWhiteboard = 160115;

    // 直播按钮新标签
    public static final int ToolbarVm_kLiveBtnNewVisible = 160116;

    /**
     * 160119 follows the simultaneous-button ids 160117 and 160118, which are declared earlier in
     * the file.
     */
    public static final int ToolbarVm_kLiveLockNotify = 160119;

    // 网络状态
    public static final int ToolbarVm_kNetworkLevel = 160120;
    public static final int ToolbarVm_kNetworkInfo = 160121;

    // 更多菜单显示数据
    public static final int ToolbarVm_kMoreMenuList = 160122;

    /**
     * The ids 160128–160131 are declared out of order: kVBGIsAvailable 160129, kShareInfo 160130,
     * kLiveSetBackgroundMap 160128 and kWndTitle 160131.
     */
    public static final int ToolbarVm_kVBGIsAvailable = 160129;
    public static final int ToolbarVm_kShareInfo = 160130;
    public static final int ToolbarVm_kLiveSetBackgroundMap = 160128;
    public static final int ToolbarVm_kWndTitle = 160131;

    // 设备按钮菜单数据处理
    public static final int ToolbarVm_kShowAudioSelectPopMenu = 160134;

    /**
     * 160133 is declared after 160134 and before 160135.
     */
    public static final int ToolbarVm_kShowCooperationToolBar = 160133;
    public static final int ToolbarVm_kShowRecordMenuButton = 160135;
    // 录制开关
    public static final int ToolbarVm_kRecordOn = 160136;
    public static final int ToolbarVm_kRedPacketNewVersionTipsVisible = 160137;
    /**
     * kVoteLimitFreeInfo (160139) and kVoteGuideIsVisible (160140) come before kShowSIStartTips
     * (160138) in the source.
     */
    public static final int ToolbarVm_kVoteLimitFreeInfo = 160139;
    public static final int ToolbarVm_kVoteGuideIsVisible = 160140;
    public static final int ToolbarVm_kShowSIStartTips = 160138;

    //用于录制控制按钮UI展示
    public static final int ToolbarVm_kUpdateNewRecordVisible = 160142;
    /**
     * 160141 is declared after 160142, the record-visibility id above it.
     */
    public static final int ToolbarVm_kVirtualBackgroundNewVersionTipsVisible= 160141;
    //新功能红点
    public static final int ToolbarVm_kShowNewFeatureRedDotImage = 160143;
    public static final int ToolbarVm_kShowNewTagInMoreButton = 160144;
    public static final int ToolbarVm_kWechatPrivateMeetingInvite = 160145;
    public static final int ToolbarVm_kShowShareView = 160146;
    public static final int ToolbarVm_kUpdateInviteButton = 160147;
    // 协作权限变化通知
    public static final int ToolbarVm_kCooperationPermissionChanged = 160148;
    /**
     * The ids from 160143 to 160153 are declared in increasing order.
     */
    public static final int ToolbarVm_kRebootAppNow = 160149;
    public static final int ToolbarVm_kPopRecordSwitchMenu = 160150;
    public static final int ToolbarVm_kUserBeautyNewVersionVisible = 160151;
    // 协作设置入口的小三角
    public static final int ToolbarVm_kCooperationSettingMenuTriangle = 160152;
    public static final int ToolbarVm_kWemeetAppQuit = 160153;
    public static final int ToolbarVm_kShowWhiteboardToolBar = 160155;
    public static final int ToolbarVm_kShareToCallBack = 160156;
    public static final int ToolbarVm_kPermissionInfo = 160157;
    /**
     * kAnnotationSettingGuide (160154) is declared after 160155–160157. The annotation ids 160126
     * and 160127 that follow it are lower still.
     */
    public static final int ToolbarVm_kAnnotationSettingGuide = 160154;
    // annotation开启
    public static final int ToolbarVm_kAnnotationOn = 160126;
    public static final int ToolbarVm_kShowAnnotationButton = 160127;
    /**
     * The annotation lists toolbar ids by name, so a new toolbar constant passes lint in an
     * annotated slot only after it is also added here. The order of the list does not need to
     * match the values.
     */
    @IntDef({
            ToolbarVm_kSelfInfo,
            ToolbarVm_kNeedRecover,
            ToolbarVm_kShareWindowCover,
            ToolbarVm_kImViewShown,
            ToolbarVm_kMemberViewShown,
            ToolbarVm_kImmersiveMode,
            ToolbarVm_kHandsup,
            ToolbarVm_kCancelLeaveMeeting,
            ToolbarVm_kShowMeetingEndAlert,
            ToolbarVm_kDisposeInMeetingView,
            ToolbarVm_kScreenShareResumeButtonTip,
            ToolbarVm_kShowScreenShareMenu,
            ToolbarVm_kUiData,
            ToolbarVm_kUpdateUiVisible,
            ToolbarVm_kMemberText,
            ToolbarVm_kShowMediaNotAccessible,
            ToolbarVm_kRecoverParam,
            ToolbarVm_kNeedRecoverPause,
            ToolbarVm_kPauseReason,
            ToolbarVm_kShowReplaykitView,
            ToolbarVm_kHandsupComplete,
            ToolbarVm_kShowMicHowlingTip,
            ToolbarVm_kSelectedMonitor,
            ToolbarVm_kMonitorList,
            ToolbarVm_kCalling,
            ToolbarVm_kShowAudioModeTip,
            ToolbarVm_kAudioDriverResume,
            ToolbarVm_kShowMicTriangleButtonTip,
            ToolbarVm_kShowMicButtonTip,
            ToolbarVm_kScreenSharePauseReason,
            ToolbarVm_kHostScreenShareFlag,
            ToolbarVm_kIsAudioModeTipsShown,
            ToolbarVm_kShowScreenShareMenuButton,
            ToolbarVm_kShowScreenShareMenuTriangle,
            ToolbarVm_kShowScreenShareMenuTriangleScreenSharing,
            ToolbarVm_kSimultaneousBtnVisible,
            ToolbarVm_kSimultaneousBtnLimitFreeInfo,
            ToolbarVm_kMsgPrompt,
            ToolbarVm_kPersonCount,
            ToolbarVm_kMsgPromptDismiss,
            ToolbarVm_kMsgUnreadCount,
            ToolbarVm_kMsgUnreadCount2,
            ToolbarVm_kSmallTopTips,
            ToolbarVm_kHideMeetingEndAlert,
            ToolbarVm_kDocsListUrlMap,
            ToolbarVm_kUploadPermissionPush,
            ToolbarVm_kDocsCount,
            ToolbarVm_kVoteMenuItemTitle,
            ToolbarVm_kWaitingMemberCountChanged,
            ToolbarVm_kShowAudioConnectModeSelectView,
            ToolbarVm_kAudioConnectMode,
            ToolbarVm_kSeperatedMeetingCode,
            ToolbarVm_kCameraOn,
            ToolbarVm_kScreenOn,
            ToolbarVm_kScreenPause,
            ToolbarVm_kMicOn,
            ToolbarVm_kMicOnPreset,
            ToolbarVm_kMicOnProp,
            ToolbarVm_kCameraOnProp,
            ToolbarVm_kScreenOnProp,
            ToolbarVm_kScreenPauseProp,
            ToolbarVm_kMoreMenuProp,
            ToolbarVm_kMoreMenuBottomProp,
            ToolbarVm_kRouterSetting,
            ToolbarVm_kLockFlag,
            ToolbarVm_kLiveState,
            ToolbarVm_kShowScreenShareView,
            ToolbarVm_kShowWhiteboard,
            ToolbarVm_kLiveBtnNewVisible,
            ToolbarVm_kLiveLockNotify,
            ToolbarVm_kNetworkLevel,
            ToolbarVm_kNetworkInfo,
            ToolbarVm_kMoreMenuList,
            ToolbarVm_kVBGIsAvailable,
            ToolbarVm_kLiveSetBackgroundMap,
            ToolbarVm_kShareInfo,
            ToolbarVm_kWndTitle,
            ToolbarVm_kShowAudioSelectPopMenu,
            ToolbarVm_kShowCooperationToolBar,
            ToolbarVm_kShowRecordMenuButton,
            ToolbarVm_kRecordOn,
            ToolbarVm_kRedPacketNewVersionTipsVisible,
            ToolbarVm_kVoteLimitFreeInfo,
            ToolbarVm_kVoteGuideIsVisible,
            ToolbarVm_kShowSIStartTips,
            ToolbarVm_kUpdateNewRecordVisible,
            ToolbarVm_kVirtualBackgroundNewVersionTipsVisible,
    ToolbarVm_kShowNewFeatureRedDotImage,
    ToolbarVm_kShowNewTagInMoreButton,
    ToolbarVm_kWechatPrivateMeetingInvite,
    ToolbarVm_kShowShareView,
    ToolbarVm_kUpdateInviteButton,
    ToolbarVm_kCooperationPermissionChanged,
    ToolbarVm_kRebootAppNow,
    ToolbarVm_kPopRecordSwitchMenu,
    ToolbarVm_kUserBeautyNewVersionVisible,
    ToolbarVm_kCooperationSettingMenuTriangle,
    ToolbarVm_kWemeetAppQuit,
    ToolbarVm_kShowWhiteboardToolBar,
    ToolbarVm_kShareToCallBack,
    ToolbarVm_kPermissionInfo,
    ToolbarVm_kAnnotationSettingGuide,
    ToolbarVm_kAnnotationOn,
    ToolbarVm_kShowAnnotationButton,

    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropToolbarVmToolbarVm {
    }
    // endregion
    // region SimultaneousVm
    // UiData
    public static final int SimultaneousVm_kSimultaneousMenuList = 160175;
    /**
     * The SimultaneousVm ids run from 160175 to 160185 without gaps.
     */
    public static final int SimultaneousVm_kSimultaneousIconInfo = 160176;
    public static final int SimultaneousVm_kSimultaneousSpeakSwitchInfo = 160177;
    public static final int SimultaneousVm_kMeetingSimultaneousLanguageList = 160178;
    public static final int SimultaneousVm_kSimultaneousQueryMemberList = 160179;
    public static final int SimultaneousVm_kSimultaneousManageData = 160180;
    public static final int SimultaneousVm_kSimultaneousManageError = 160181;
    public static final int SimultaneousVm_kSimultaneousQueryMemberListValue = 160182;
    public static final int SimultaneousVm_kSimultaneousMemberCheckError = 160183;
    public static final int SimultaneousVm_kSimultaneousQueryNicknameNoHint = 160184;

    public static final int SimultaneousVm_kSimultaneousLanguageSelectHint = 160185;
    @IntDef({
            SimultaneousVm_kMeetingSimultaneousLanguageList,
            SimultaneousVm_kSimultaneousMenuList,
            SimultaneousVm_kSimultaneousIconInfo,
            SimultaneousVm_kSimultaneousSpeakSwitchInfo,
            SimultaneousVm_kSimultaneousQueryMemberList,
            SimultaneousVm_kSimultaneousManageData,
            SimultaneousVm_kSimultaneousManageError,
            SimultaneousVm_kSimultaneousQueryMemberListValue,
            SimultaneousVm_kSimultaneousMemberCheckError,
            SimultaneousVm_kSimultaneousQueryNicknameNoHint,
            SimultaneousVm_kSimultaneousLanguageSelectHint,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropSimultaneousVmSimultaneousVm {
    }
    // endregion

    // region HandsupVm
     // UiData
    public static final int HandsupVm_kNoHandsupTips = 160163;
    /**
     * The hand-raise ids run from 160163 to 160169 without gaps.
     */
    public static final int HandsupVm_kHandsupList = 160164;
    public static final int HandsupVm_kHandsupInfo = 160165;
    public static final int HandsupVm_kDisposeView = 160166;
    public static final int HandsupVm_kHandsupStatusMessage = 160167;
    public static final int HandsupVm_kShowRejectAllButton = 160168;
    public static final int HandsupVm_kNobodyHandsupTips = 160169;

      /**
       * The annotation accepts exactly these seven hand-raise ids.
       */
      @IntDef({
            HandsupVm_kNoHandsupTips,
            HandsupVm_kHandsupList,
            HandsupVm_kHandsupInfo,
            HandsupVm_kDisposeView,
            HandsupVm_kHandsupStatusMessage,
            HandsupVm_kShowRejectAllButton,
            HandsupVm_kNobodyHandsupTips,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropHandsupVmHandsupVm {
    }
    // endregion

    // region MeetingDockWndVm
    public static final int MeetingDockWndVm_kSplitterPos = 160191;
    /**
     * The dock-window property ids are 160191–160194. They are distinct from the ModelDefine
     * dock-window codes, which are small ints starting at 0.
     */
    public static final int MeetingDockWndVm_kCanDockWnd = 160192;
    public static final int MeetingDockWndVm_kShowWnd = 160193;
    public static final int MeetingDockWndVm_kTabSwitch = 160194;

       /**
        * The trailing comma and blank line inside the braces add no member, so the set holds four
        * ids.
        */
       @IntDef({
            MeetingDockWndVm_kSplitterPos,
            MeetingDockWndVm_kCanDockWnd,
            MeetingDockWndVm_kShowWnd,
            MeetingDockWndVm_kTabSwitch,

    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropMeetingDockWndVmMeetingDockWndVm {
    }
// endregion

}
