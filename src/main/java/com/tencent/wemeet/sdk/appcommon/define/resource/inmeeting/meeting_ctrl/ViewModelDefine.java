/*
 * Defines the integer codes that in-meeting view models and their views use for states, actions,
 * menu items and tip kinds. The codes are grouped by a name prefix such as Toolbar_,
 * MeetingDockWnd_ or SafetyMenu_, and most groups follow an empty marker annotation named after
 * them. Every field is a public static final int set from a literal, so each is a compile-time
 * constant that the Java compiler copies into any class that reads it. Changing a value therefore
 * reaches a caller only after that caller is recompiled. Numbering restarts in each group, so one
 * number means different things in different groups and a code must always be read with its group.
 * The marker annotations have source retention, so the compiler drops them and nothing can read
 * them at run time.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The class holds only constants and nested annotation types and has no methods or state. Nested
 * annotation types are implicitly static, so they are written as
 * ViewModelDefine.wemeetToolbarAction and the like without any instance. No constructor is
 * declared, so Java supplies a public no-argument one, though an instance would carry nothing.
 */
public class ViewModelDefine {

    // MeetingLimitNotice
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMeetingLimitNoticeState {}

    /**
     * The six state codes run from 0 to 5 with no gaps. The show and hide codes alternate: the
     * even values 0 and 2 are the time and member show states, and the odd values 1 and 3 are the
     * matching hide states. So hide is show plus one for the same limit, for example member show 2
     * and member hide 3.
     */
    public static final int MeetingLimitNotice_kStateTimeLimitShow      = 0; // type:bool
    public static final int MeetingLimitNotice_kStateTimeLimitHide      = 1; // type:bool
    public static final int MeetingLimitNotice_kStateMemberLimitShow    = 2; // type:bool
    public static final int MeetingLimitNotice_kStateMemberLimitHide    = 3; // type:bool
    public static final int MeetingLimitNotice_kStateNoLimit            = 4; // type:bool
    public static final int MeetingLimitNotice_kStateNeedUpdate         = 5; // type:bool

    /**
     * The action group has a single code, 0. That is also the value of
     * MeetingLimitNotice_kStateTimeLimitShow, so an action value and a state value can only be
     * told apart by the channel they travel on.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMeetingLimitNoticeAction {}

    public static final int MeetingLimitNotice_kActionRouterToPay = 0;

    // SolicitudeTips
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSolicitudeTipsSolicitudeType {}

    /**
     * Only two solicitude kinds exist, 0 and 1. Any other int falls outside this group.
     */
    public static final int SolicitudeTips_kTooLong        = 0;
    public static final int SolicitudeTips_kTooLate        = 1;

    // MeetingDockWnd
    // wnd type
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMeetingDockWndWndType {}

    /**
     * The window type codes 0 and 1 are the same numbers that the member tab type group below
     * reuses, so a window type must not be passed where a tab type is expected, or the reverse.
     */
    public static final int MeetingDockWnd_kWndTypeIM         = 0; // type: Int   docked wnd show im wnd
    public static final int MeetingDockWnd_kWndTypeMemberList = 1; // type: Int   docked wnd show memberlist wnd

    // wnd state
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMeetingDockWndWndState {}

    /**
     * None is 0. A Java int field that is never assigned also holds 0, so an unset window state
     * reads as MeetingDockWnd_kWndStateNone rather than as docked or popped.
     */
    public static final int MeetingDockWnd_kWndStateNone   = 0;
    public static final int MeetingDockWnd_kWndStateDocked = 1;
    public static final int MeetingDockWnd_kWndStatePopped = 2;

    // action type
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMeetingDockWndAction {}

    /**
     * The numbers 1 to 4 in the trailing note are values of this action's int payload, not other
     * action codes. For example, payload 4 means popup to dock, while action code 4 is
     * MeetingDockWnd_kDockWndLeaveFullScreen. Payload values 2 and 3 both mean an on-screen
     * position change of the popup.
     */
    public static final int MeetingDockWnd_kDockWndChangeWndPosition = 0; // type: Int   dock wnd change wnd position, 1 dock to popup, 2-3 popup onscreen manager change position, 4 popup to dock
    public static final int MeetingDockWnd_kDockWndChangeSplitViewSize = 1; // type:  Float  dock wnd change split split view size
    public static final int MeetingDockWnd_kDockWndChangeDockViewWidth = 2; // type:  Float  dock wnd change docked wnd width
    /**
     * The codes 3, 4 and 5 carry no payload, unlike 0 to 2, which carry an Int or Float value.
     */
    public static final int MeetingDockWnd_kDockWndEnterFullScreen = 3; // type:   Null   dock wnd enter fullscreen
    public static final int MeetingDockWnd_kDockWndLeaveFullScreen = 4; // type:   Null   dock wnd leave fullscreen
    public static final int MeetingDockWnd_kDockWndCloseWnd = 5; // type:   Null   dock wnd close wnd

    // member tab type
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMeetingDockWndMemberTabType {}

    /**
     * The member tab types are 0 for the member list and 1 for the waiting room. The second name
     * is used exactly as declared, including its extra T.
     */
    public static final int MeetingDockWnd_kMemberTabTypeMemberList   = 0; // type: int   Join member maybe
    public static final int MeetingDockWnd_kTMemberTabTypeWaitingRoom   = 1; // type: int   Join waitingroom member

    // ToolBarMember
    // action type
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetToolBarMemberAction {}

    /**
     * The ToolBarMember action and tips groups each hold one code, 0. The tips type that goes with
     * the hide-tips action comes from the ToolBarMember tips group just below, whose only value is
     * the noisy tip.
     */
    public static final int ToolBarMember_kActionHideTips                = 0; // type: int       提示tip的类型
    // tips type
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetToolBarMemberTipsType {}

    public static final int ToolBarMember_kTipsTypeNoisy       = 0;

    // ToolbarMic
    // state type
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetToolbarMicState {}

    /**
     * The seven mic states are 0 to 6. The first five share their numbers with the Toolbar mic
     * button image codes whose names match: NoneConnect 0, local speaking and LocalOn 1, LocalOff
     * 2, Pstn speaking and PstnOn 3, PstnOff 4. PhoneCall 5 and AudioDeviceNotWork 6 have no image
     * code with the same number.
     */
    public static final int ToolbarMic_kStateNoneConnect        = 0;
    public static final int ToolbarMic_kStateLocalSpeaking      = 1;
    public static final int ToolbarMic_kStateLocalOff           = 2;
    public static final int ToolbarMic_kStatePstnSpeaking       = 3;
    public static final int ToolbarMic_kStatePstnOff            = 4;
    public static final int ToolbarMic_kStatePhoneCall          = 5;
    /**
     * The value sits on the next line, but it is still the constant 6, one past PhoneCall.
     */
    public static final int ToolbarMic_kStateAudioDeviceNotWork
        = 6;

    // action type
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetToolbarMicAction {}

    /**
     * The payload values 1 for mute and 2 for unmute are separate from the MicType codes 0 and 1
     * declared just after. A MicType value of 1 means the speak bar button, not unmute.
     */
    public static final int ToolbarMic_kActionSetMicType        = 0; // type: int, 1: mute, 2: unmute

    // MicType
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetToolbarMicMicType {}

    /**
     * There are two mic button kinds, 0 for the toolbar button and 1 for the speak bar button. The
     * existing notes say they perform different operations for the same on or off request.
     */
    public static final int ToolbarMic_kToolbar                 = 0; // 表明该按钮是工具栏里的开关麦按钮，执行停止采集/开始采集操作
    public static final int ToolbarMic_kSpeakBar                = 1; // 表明该按钮是人声检测条上的开关麦按钮，执行静音/解除静音操作

    // Toolbar
    // media type
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetToolbarMediaType {}

    /**
     * Media types are 0 for mic, 1 for camera and 2 for screen, with nothing above 2.
     */
    public static final int Toolbar_kMediaTypeMic            = 0;
    public static final int Toolbar_kMediaTypeCamera         = 1;
    public static final int Toolbar_kMediaTypeScreen         = 2;

    // leave meeting reason
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetToolbarLeaveMeetingReason {}
    /**
     * Leave reasons start at 1 and have gaps. The values 6 to 10 and 12 are unused, the meeting
     * timeout is 11, and self exit with rejoin is 13. No reason is 0, so an int left at its
     * default of 0 matches no leave reason.
     */
    public static final int Toolbar_kLeaveReasonSelfExit     = 1;
    public static final int Toolbar_kLeaveReasonKicked       = 2;
    public static final int Toolbar_kLeaveReasonDissolve     = 3;
    public static final int Toolbar_kLeaveMultiClient        = 4;
    public static final int Toolbar_kLeaveReasonNetworkBreakup = 5;
    public static final int Toolbar_kLeaveReasonMeetingTimeout = 11;
    public static final int Toolbar_kLeaveReasonSelfExitAndRejoin = 13; // 自己主动离开且需要重新入会

    // audio connect mode
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetToolbarAudioConnectMode {}

    /**
     * Audio connect modes use 0 for none, 1 for local and 2 for Pstn. This is the same order as
     * the first three entries of the mic button image group below.
     */
    public static final int Toolbar_kAudioConnectNone        = 0;
    public static final int Toolbar_kAudioConnectLocal       = 1;
    public static final int Toolbar_kAudioConnectPstn        = 2;

    // mic button_image
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetToolbarMicButtonImage {}

    public static final int Toolbar_kMicButtonImageNoneConnect = 0;
    public static final int Toolbar_kMicButtonImageLocalOn   = 1;
    public static final int Toolbar_kMicButtonImageLocalOff  = 2;
    public static final int Toolbar_kMicButtonImagePstnOn    = 3;
    public static final int Toolbar_kMicButtonImagePstnOff   = 4;

    // state type
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetToolbarState {}

    /**
     * The eight toolbar states run from 1 to 8, and none of them is 0. Success and failure come in
     * adjacent pairs: leave is 4 and 5, and dissolve is 6 and 7.
     */
    public static final int Toolbar_kStatePushAudioOk        = 1;
    public static final int Toolbar_kStatePushVideoOk        = 2;
    public static final int Toolbar_kStateSetEarphoneModeOk  = 3;
    public static final int Toolbar_kStateLeaveSuccess       = 4;
    public static final int Toolbar_kStateLeaveFail          = 5;
    public static final int Toolbar_kStateDissolveSuccess    = 6;
    public static final int Toolbar_kStateDissolveFail       = 7;
    public static final int Toolbar_kStateMediaRoomJoined    = 8;

    // action type
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetToolbarAction {}

    /**
     * The toolbar action codes run without a gap from 1 to 62, where
     * Toolbar_kActionPermissionStorage is 62. No action is 0, and the next unused value is 63.
     */
    public static final int Toolbar_kActionPushAudio         = 1;  // type: bool       true: start  false: stop
    public static final int Toolbar_kActionPushMicSubButton  = 2;
    public static final int Toolbar_kActionPushVideo         = 3;  // type: bool       true: start  false: stop
    public static final int Toolbar_kActionPushScreenShare   = 4;  // type: bool       true: start  false: stop
    /**
     * The code is 5, written on the following line. Its int payload chooses 1 to share the whole
     * screen or 2 to share an application.
     */
    public static final int Toolbar_kActionPushScreenShareFromToolbar
        = 5; // type: int        1: share whole screen 2: share application
    /**
     * The route actions 7 to 12 are contiguous and carry no payload type note.
     */
    public static final int Toolbar_kActionSwitchScreen      = 6;  // type: Null
    public static final int Toolbar_kActionRouteUserList     = 7;
    public static final int Toolbar_kActionRouteInviteView   = 8;
    public static final int Toolbar_kActionRouteChat         = 9;
    public static final int Toolbar_kActionRouteDocument     = 10;
    public static final int Toolbar_kActionRouteSettings     = 11;
    public static final int Toolbar_kActionRouteRedPacketSender = 12;
    public static final int Toolbar_kActionLockMeeting       = 13; // type: null   操作：主持人点击锁定/解除锁定按钮
    public static final int Toolbar_kActionLeaveMeeting       = 14;
    /**
     * LockScreen is 15 and is separate from LockMeeting 13. The dissolve code 16 follows directly
     * after it.
     */
    public static final int Toolbar_kActionLockScreen        = 15;
    public static final int Toolbar_kActionDissolveMeeting    = 16;

    /**
     * GetUserCounts is 17 and ExitMeeting is 18. Both are separate from LeaveMeeting 14 and
     * DissolveMeeting 16.
     */
    public static final int Toolbar_kActionGetUserCounts     = 17;


    public static final int Toolbar_kActionExitMeeting    = 18;

    public static final int Toolbar_kActionHandsUp = 19;

    /**
     * Restarting and pausing screen share take the adjacent codes 20 and 21, separate from the
     * bool-driven start and stop code 4.
     */
    public static final int Toolbar_kActionRestartScreenShare = 20; // 重新开始共享
    public static final int Toolbar_kActionPauseScreenShare   = 21; // 暂停共享

    public static final int Toolbar_kActionUpdateUserLastTab = 22;

    /**
     * Hiding and showing tips use the adjacent codes 23 and 24.
     */
    public static final int Toolbar_kActionHideTips = 23;

    public static final int Toolbar_kActionShowTips = 24;

    /**
     * The immersive mode codes form a block of three: 25 requests entry, 26 requests exit and 27
     * switches.
     */
    public static final int Toolbar_kActionRequestEnterImmersiveMode = 25;

    public static final int Toolbar_kActionRequestLeaveImmersiveMode = 26;

    public static final int Toolbar_kActionSwitchImmersiveMode = 27;

    /**
     * The exit flow start code is 28 and the exit UI dismissed code is 29. They come one after the
     * other in the numbering.
     */
    public static final int Toolbar_kActionClickExitItem = 28;      // 通知退会流程已启动

    public static final int Toolbar_kActionExitMeetingUIDismiss = 29; // 通知退会UI已关闭
    /**
     * The four consecutive codes 30 to 33 cover the answers to a permission prompt by name:
     * cancel, OK, always allow and deny.
     */
    public static final int Toolbar_kActionToPermissionSettingCancel = 30; // 设置录屏权限
    public static final int Toolbar_kActionToPermissionSettingOK = 31; // 设置录屏权限
    public static final int Toolbar_kActionToPermissionAwaysAllow = 32; // 设置录屏总是允许
    public static final int Toolbar_kActionToPermissionDeny = 33;
    public static final int Toolbar_kActionQueryDocsListUrl = 34; // 查询文档列表
    public static final int Toolbar_kActionStopMemberScreenShare = 35; // 上报停止成员共享
    public static final int Toolbar_kActionMemberViewDockWndStateChange = 36; // 成员视图更新悬挂菜单状态
    public static final int Toolbar_kActionShowMoreMenu = 37; // 展开更多菜单
    public static final int Toolbar_kActionMenuItemClick = 38; // 成员视图点击悬挂菜单
    public static final int Toolbar_kActionMenuClose = 39; // 关闭菜单
    /**
     * The hover enter code is 40 and the hover leave code is 41, so mouse enter and leave form a
     * consecutive pair.
     */
    public static final int Toolbar_kActionMouseEnter = 40; //  鼠标Hover在底部功能按钮或pop菜单上
    public static final int Toolbar_kActionMouseLeave = 41; //  鼠标离开底部功能按钮或pop菜单
    public static final int Toolbar_kActionClickSelectAudioButton = 42; //  选择麦克风或喇叭
    public static final int Toolbar_kActionDisconnectLocalAudio = 43; // 断开本地语音接入
    public static final int Toolbar_kActionLiveBtnClick = 44; // 点击直播的一级按钮
    public static final int Toolbar_kActionNetworkLevelHover = 45;
    public static final int Toolbar_kActionNetworkCheckClick = 46; // 网络检测诊断点击
    public static final int Toolbar_kActionAnnotationBtnClick = 47; // 点击标注
    public static final int Toolbar_kActionGetMoreMenuList = 48; // 点击显示更多菜单
    public static final int Toolbar_kActionChangeBackground = 49; // 点击背景更换按钮
    public static final int Toolbar_kActionPreviewVbg = 50; // 切换虚拟背景
    public static final int Toolbar_kActionSetDeviceAudioMicEnable = 51; // 配置设备麦克风状态
    public static final int Toolbar_kActionParticipateScreenCooperation = 52; // 上报点击参与同屏
    public static final int Toolbar_kActionSimulBeforeStartTip = 53; // 上报同传显示关闭检测提示弹窗
    public static final int Toolbar_kActionClickSendRedPacket = 54;
    /**
     * The four router codes 55 to 58 are consecutive. Two lead to vote views and two lead to
     * beauty panels.
     */
    public static final int Toolbar_kActionRouterVote = 55; // 路由历史投票
    public static final int Toolbar_kActionRouterBubbleVote = 56; // 路由移动投票气泡
    public static final int Toolbar_kActionRouterFaceBeauty = 57; // 跳转到美颜面板
    public static final int Toolbar_kActionRouterUserBeauty = 58; // 跳转到用户自定义美颜面板
    public static final int Toolbar_kActionReportOpenScreenShareMenu = 59; //     上报打开共享菜单
    public static final int Toolbar_kActionSetIsTempPause = 60;
    public static final int Toolbar_kActionClickCloudRecord = 61; //  点击开启云录制
    public static final int Toolbar_kActionPermissionStorage = 62; //  请求权限

    // MenuType
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetToolbarMenuType {}

    /**
     * There are two menu types, 0 for an arrow-down menu and 1 for an arrow-up menu.
     */
    public static final int Toolbar_kMenuTypeArrowDown       = 0;
    public static final int Toolbar_kMenuTypeArrowUp         = 1;

    // ToolbarMenuItem
    public static final int Toolbar_kMenuItemChat            = 0;
    /**
     * The menu item codes have no marker annotation. The record sub-items 8 to 11 sit between
     * Record 7 and Vote 12 in one numbering, so top-level items and sub-items share a single range
     * from 0 to 12.
     */
    public static final int Toolbar_kMenuItemInvite          = 1;
    public static final int Toolbar_kMenuItemDocument        = 2;
    public static final int Toolbar_kMenuItemLiveStream      = 3;
    public static final int Toolbar_kMenuItemSetting         = 4;
    public static final int Toolbar_kMenuItemStopScreenShare = 5;
    public static final int Toolbar_kMenuItemEmoji           = 6;
    public static final int Toolbar_kMenuItemRecord          = 7;
    public static final int Toolbar_kMenuSubItemStartRecord = 8;
    public static final int Toolbar_kMenuSubItemOnlyHostCanRecord = 9;
    public static final int Toolbar_kMenuSubItemAllMemberCanRecord  = 10;
    public static final int Toolbar_kMenuSubItemSomeMemberCanRecord  = 11;
    public static final int Toolbar_kMenuItemVote            = 12;

    // ToolBarItem
    public static final int Toolbar_kItem                    = 1;
    /**
     * Title is 0, Item, declared above, is 1, and Splitline is 2. The declaration order differs
     * from the numbering, but only the assigned values count.
     */
    public static final int Toolbar_kTitle                   = 0;
    public static final int Toolbar_kSplitline               = 2;

    // TipsType
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetToolbarTipsType {}

    /**
     * Undefined is -1, below every real tip type, so it can mark the absence of a tip without
     * clashing with the 0-based codes.
     */
    public static final int Toolbar_kTipsTypeUndefined             = -1;
    public static final int Toolbar_kTipsTypeMicHowling            = 0;
    public static final int Toolbar_kTipsTypeSpeakerHowling        = 1;
    public static final int Toolbar_kTipsTypeAudioMode             = 2;
    public static final int Toolbar_kTipsTypeAudioConnectNoSelect  = 3;
    public static final int Toolbar_kTipsTypeAudioDeviceException  = 4;
    public static final int Toolbar_kTipsTypeAudioConnectPstn      = 5;
    public static final int Toolbar_kTipsTypeChatMessage           = 6;
    public static final int Toolbar_kTipsTypeAudioConnectMenu      = 7;
    public static final int Toolbar_kTipsTypeScreenMenu            = 8;
    public static final int Toolbar_kTipsTypeWindowMinimize        = 9;
    public static final int Toolbar_kTipsTypeInviteGuide           = 10;
    public static final int Toolbar_kTipsTypeLockGuide             = 11;
    /**
     * AnnotationGuide is 19 even though it is declared between 11 and 12. Emoji keeps 12, and the
     * values continue from there regardless of where each line sits.
     */
    public static final int Toolbar_kTipsTypeAnnotationGuide       = 19;
    public static final int Toolbar_kTipsTypeEmoji                 = 12;
    public static final int Toolbar_kTipsTypeTotalCount            = 13;
    public static final int Toolbar_kTipsTypeSimultaneous          = 14;   // 同传提示
    public static final int Toolbar_kTipsTypeSimultaneousNotStart         = 15;   // 同传开启
    public static final int Toolbar_kTipsTypeRedPacketGuide         = 16;   // 红包消息引导
    public static final int Toolbar_kTipsVote         = 17;   // 投票tips
    public static final int Toolbar_kTipsTypeMoreMenu         = 18;   // 更多菜单
    /**
     * Watermark is 20, the highest tips type value declared in this group.
     */
    public static final int Toolbar_kTipsTypeWatermark  = 20;   // 会议水印

    //投票提示
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetToolbarVoteTipsType {}

    /**
     * The two vote tip kinds are 0 for a new vote sent by the host and 1 for a shared vote result.
     */
    public static final int Toolbar_kHostSendVote = 0; //发送新的投票
    public static final int Toolbar_kHostShareVoteResult = 1; //下发分享的投票结果

    //邀请成员和会控
    // state type
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMeetingHostControlState {}
    /**
     * The host control state group has a single code, 0, for loading.
     */
    public static final int MeetingHostControl_kStateLoading               = 0;

    // Option
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMeetingHostControlItemType {}
    /**
     * The four options 0 to 3 each carry a bool payload.
     */
    public static final int MeetingHostControl_kMuteWhenJoin = 0; // type: bool
    public static final int MeetingHostControl_kAllowUnmuteBySelf = 1; // type: bool
    public static final int MeetingHostControl_kMemberInOutTone = 2; // type: bool
    public static final int MeetingHostControl_kLockMeeting = 3; // type: bool

    // Host Control
    public static final int MeetingHostControl_kPopDock               = 4; // 请求弹出
    /**
     * The host control item codes go on from the options above without restarting. PopDock is 4
     * and MembershipType is 11, so items 0 to 11 form one range under the same annotation group.
     * Only AllowChatAuthority 8 is noted as taking an int rather than a bool.
     */
    public static final int MeetingHostControl_kReclaimHost               = 5; // 回收主持人
    public static final int MeetingHostControl_kLoginUsersOnly = 6; // type: bool
    public static final int MeetingHostControl_kShareScreenHostOnly = 7; // type: bool
    public static final int MeetingHostControl_kAllowChatAuthority = 8; // type: int//允许群聊
    public static final int MeetingHostControl_kAutoMoveMemberIntoWaitingRoom = 9; // type: bool
    public static final int MeetingHostControl_kHideMeetingCodeAndPassword = 10; // type: bool
    public static final int MeetingHostControl_kMembershipType = 11;

    // action type
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMeetingHostControlAction {}

    /**
     * The host control actions run from 0 to 10. Only Invite is noted with a payload type, an
     * Object, and the codes 1 to 10 have no type note.
     */
    public static final int MeetingHostControl_kActionInvite                = 0; // type: Object
    public static final int MeetingHostControl_kActionSetMuteAll            = 1;
    public static final int MeetingHostControl_kActionSetUnMuteAll          = 2;
    public static final int MeetingHostControl_kActionMoreClick             = 3;
    public static final int MeetingHostControl_kActionSetSettingItem             = 4;
    public static final int MeetingHostControl_kActionAssignCoHost             = 5;
    public static final int MeetingHostControl_kActionRevokeCoHost             = 6;
    public static final int MeetingHostControl_kActionReclaimHost             = 7;
    public static final int MeetingHostControl_kActionWaitingRoomAllRemoveOut             = 8;
    public static final int MeetingHostControl_kActionWaitingRoomAllAllowIn             = 9;
    public static final int MeetingHostControl_kActionSelectMembershipType             = 10;

    // MeetingMemberControl
    // action type
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMeetingMemberControlAction {}

    /**
     * The member control actions run from 0 to 5. Code 1 and code 2 each take a bool whose true
     * and false meanings are given per code.
     */
    public static final int MeetingMemberControl_kActionInvite             = 0;  // type: none
    public static final int MeetingMemberControl_kActionSwitchAudioOnOff   = 1;  // type: bool   true: on, false: off
    public static final int MeetingMemberControl_kActionHandsUpOperation   = 2;  // type: bool   true: handsup   false: handsdown
    public static final int MeetingMemberControl_kActionMoreClick          = 3;
    public static final int MeetingMemberControl_kActionMenuItemClick      = 4;
    public static final int MeetingMemberControl_kActionReclaimHost        = 5;

    // MeetingMemberMenu
    // User detail menu
    // action type
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMeetingMemberMenuActionType {}
    /**
     * Begin is 0 and comes before the first real menu action, ReInvite 1.
     */
    public static final int MeetingMemberMenu_kActionTypeBegin          = 0;
    public static final int MeetingMemberMenu_kActionTypeReInvite       = 1;
    public static final int MeetingMemberMenu_kActionTypeCancelInvite   = 2;
    public static final int MeetingMemberMenu_kActionTypeRejectHandsup  = 3;
    public static final int MeetingMemberMenu_kActionTypeMute           = 4;
    public static final int MeetingMemberMenu_kActionTypeUnMute         = 5;
    public static final int MeetingMemberMenu_kActionTypeRename         = 6;
    public static final int MeetingMemberMenu_kActionTypeChangeHost     = 7;
    public static final int MeetingMemberMenu_kActionTypeReclaimHost     = 8;
    public static final int MeetingMemberMenu_kActionTypeKickout        = 9;
    /**
     * Set and unset co-host take the adjacent codes 10 and 11. Hands up and hands down follow at
     * 12 and 13.
     */
    public static final int MeetingMemberMenu_kActionTypeSetCoHost           = 10;   // 设为联席主持人
    public static final int MeetingMemberMenu_kActionTypeUnsetCoHost         = 11;   // 设为非联席主持人
    public static final int MeetingMemberMenu_kActionTypeHandsup        = 12;
    public static final int MeetingMemberMenu_kActionTypeHandsdown      = 13;
    public static final int MeetingMemberMenu_kActionTypeStopVideo      = 14;       //视频禁止
    public static final int MeetingMemberMenu_kActionTypeReportViolation = 15;     //违规举报
    public static final int MeetingMemberMenu_kActionTypeCheckAvatar = 16;         //查看头像
    public static final int MeetingMemberMenu_kActionStopScreenShare = 17;         //停止共享
    public static final int MeetingMemberMenu_kActionTypePrivateChat = 18;         //发起私聊
    public static final int MeetingMemberMenu_kActionTypeMoveToWaitingRoom = 19;      //移动至等候室
    public static final int MeetingMemberMenu_kActionTypeRecordEnable = 21;       //允许录制
    public static final int MeetingMemberMenu_kActionTypeRecordUnable = 22;       //禁止录制
    public static final int MeetingMemberMenu_kActionTypeEnd            = 20;
    // action
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMeetingMemberMenuAction {}
    /**
     * The member menu interaction codes run from 0 to 7, separate from the action type codes
     * above. For example, 4 here is a menu item click, while action type 4 is mute. The name
     * Hoverd is used as declared.
     */
    public static final int MeetingMemberMenu_kActionHoverd             = 0;
    public static final int MeetingMemberMenu_kActionSetUserInfo         = 1;
    public static final int MeetingMemberMenu_kActionFirstButtonClick    = 2;
    public static final int MeetingMemberMenu_kActionSecondButtonClick   = 3;
    public static final int MeetingMemberMenu_kActionMenuItemClick       = 4;
    public static final int MeetingMemberMenu_kActionRename              = 5;
    public static final int MeetingMemberMenu_kActionRightBtnMenuItemClick  = 6;
    public static final int MeetingMemberMenu_kActionPrivateChat  = 7;

    // MembershipMenu
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMembershipMenuMembershipItemType {}

    /**
     * Both the membership item type group and the membership action group hold a single code, 0.
     */
    public static final int MembershipMenu_kMembershipShowMenu = 0;

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMembershipMenuMembershipType {}

    /**
     * The membership types are 0 for all users, 1 for logged-in users only and 2 for internal
     * users only. Each value widens or narrows who may join by name.
     */
    public static final int MembershipMenu_kMembershipAllUser = 0;
    public static final int MembershipMenu_kMembershipLoginUserOnly = 1;
    public static final int MembershipMenu_kMembershipInternalUserOnly = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMembershipMenuAction {}

    public static final int MembershipMenu_kActionSelect_MembershipType = 0;

    // KickOut member item
    // action type
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetKickOutMemberItemAction {}
    /**
     * Both KickOutMemberItem_kActionSetUserInfo and KickOutMembers_kActionSetUserInfo are 0. They
     * belong to different groups, so equal values do not make them the same action.
     */
    public static final int KickOutMemberItem_kActionSetUserInfo        = 0;

    // kick out member menu
    // action type
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetKickOutMembersAction {}
    /**
     * The kick-out menu actions are 0 to set user info, 1 to kick out and 2 to search users.
     */
    public static final int KickOutMembers_kActionSetUserInfo        = 0;
    public static final int KickOutMembers_kActionKickOut            = 1;
    public static final int KickOutMembers_kActionSearchUser         = 2;

    // safety menu
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSafetyMenuTitleType {}

    /**
     * The safety menu title types run from 0 for none through 3. The record authority title, 3,
     * sits after the general authority title, 2.
     */
    public static final int SafetyMenu_kTypeNone = 0;
    public static final int SafetyMenu_kTypeMeetingManagement = 1;
    public static final int SafetyMenu_kTypeAuthorityManagement = 2;
    public static final int SafetyMenu_kTypeRecordAuthorityManagement = 3;

    // MenuItem
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSafetyMenuMenuItem {}

    /**
     * The safety menu items run from 0 to 9. The three record permission items 7 to 9 come last,
     * after kick-out at 6.
     */
    public static final int SafetyMenu_kMenuItemLockMeeting     = 0;
    public static final int SafetyMenu_kMenuItemEnableWaitingRoom = 1;
    public static final int SafetyMenu_kMenuItemHideMeetingCodeAndPassword     = 2;
    public static final int SafetyMenu_kMenuItemShareScreen     = 3;
    public static final int SafetyMenu_kMenuItemChat            = 4;
    public static final int SafetyMenu_kMenuItemDocument        = 5;
    public static final int SafetyMenu_kMenuItemKickOut         = 6;
    public static final int SafetyMenu_kMenuItemRecordOnlyHost         = 7;
    public static final int SafetyMenu_kMenuItemRecordAllMembers         = 8;
    public static final int SafetyMenu_kMenuItemRecordPartMembers         = 9;

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSafetyMenuAction {}

    /**
     * The safety menu has one action code, 0, for an item click.
     */
    public static final int SafetyMenu_kMenuItemClick = 0;

    /**
     * 点击操作菜单后弹出的pop
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetToolbarMoreMenuItemType {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetToolbarMoreMenuItem {}

    // HandsupMenu
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetHandsupState {}
    /**
     * The hands-up state and actions start at 1, with no 0 code. The actions run 1 to accept, 2 to
     * reject one and 3 to reject all.
     */
    public static final int Handsup_kStateUpdateUI = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetHandsupAction {}
    public static final int Handsup_kActionAcceptHandsup = 1;
    public static final int Handsup_kActionRejectHandsup = 2;
    public static final int Handsup_kActionRejectAll = 3;

    // Simultaneous
    // Action type
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSimultaneousAction {}
    /**
     * The simultaneous actions run from 0 to 8 without gaps. The three manage codes 3 to 5 start,
     * stop and update.
     */
    public static final int Simultaneous_kActionMenuListItemClick     = 0; // menu list item click menu切换
    public static final int Simultaneous_kActionUpdateIconInfo        = 1; // 更新ICON
    public static final int Simultaneous_kActionSpeakSwitchClick      = 2; // 点击发言
    public static final int Simultaneous_kActionManageStart           = 3; // 开始同传
    public static final int Simultaneous_kActionManageStop            = 4; // 暂停同传
    public static final int Simultaneous_kActionManageUpdate          = 5; // 更新
    public static final int Simultaneous_kActionMemberListInput       = 6; // member list input
    public static final int Simultaneous_kActionMemberListSelect      = 7; // 选中移动到顶部
    public static final int Simultaneous_kActionMemberCheckSupport   = 8; // 快速检测是否支持

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSimultaneousState {}
    /**
     * The simultaneous states run from 1 for loading to 4 for destroy. No state is 0, so an int
     * left at its default of 0 matches none of them.
     */
    public static final int Simultaneous_kStateLoading                = 1;
    public static final int Simultaneous_kStateDataUpdate             = 2;
    public static final int Simultaneous_kStateError                  = 3;
    public static final int Simultaneous_kStateDestroy                = 4;
}
