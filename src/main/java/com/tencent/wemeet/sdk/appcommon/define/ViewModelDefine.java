/*
 * Defines the integer codes that name ViewModels and, for some of them, the codes of their
 * actions, states and enumerated types, grouped under empty annotation types. A group begins with
 * an annotation declaration, may carry the id of the ViewModel it belongs to, and then lists codes
 * that share one name prefix. Nothing is computed or stored at run time: every field is a public
 * static final int with a literal value, so the compiler copies each value into any class that
 * reads it, and changing a number here only reaches callers once they are recompiled. Codes are
 * unique only inside their own group. The ViewModel ids from 1 to 238 are each used exactly once.
 */
package com.tencent.wemeet.sdk.appcommon.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// ViewModel ids together with the action, state and type constants of each ViewModel
public class ViewModelDefine {

    /**
     * Marker for the SdkMain action codes below. SOURCE retention makes the compiler drop it, so
     * it adds nothing to the class file and cannot be seen by reflection. It declares no elements
     * and no target, so by itself it does not limit which int a caller passes. The same holds for
     * every annotation type declared in this class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SdkMainAction {}
    /**
     * At 238 this is the highest ViewModel id in the class. It sits apart from the long run of
     * unannotated ids further down, which stops at 237. Since every number from 1 to 238 is
     * already taken by some id, reusing any of them would give two ViewModels the same number.
     */
    public static final int kViewModelSdkMain                                    = 238; //SdkMain
    /**
     * SdkMain actions run from 0 to 12 with no gaps. Most other action groups here start at 1, but
     * for SdkMain 0 is a real action, so code handling this group cannot use 0 to mean that no
     * action was chosen.
     */
    public static final int SdkMain_kActionLogin                                 = 0; // 登录
    public static final int SdkMain_kActionLogout                                = 1; // 注销
    public static final int SdkMain_kActionSSOLogin                              = 2; // SSO登录
    public static final int SdkMain_kActionJoin                                  = 3; // 加入会议
    public static final int SdkMain_kActionLeaveMeeting                          = 4; // 离开会议
    public static final int SdkMain_kActionSSOLoginFromUrl                       = 5; // 使用url恢复登录
    public static final int SdkMain_kActionSetServerConfig                       = 6; // 设置服务器配置
    public static final int SdkMain_kActionShowQuickMeeting                      = 7; // 显示快速会议
    public static final int SdkMain_kActionForwardHomePage                       = 8; // 跳转到首页
    public static final int SdkMain_kActionSetNeedUseShareCallback               = 9; // 设置是否需要使用分享功能
    public static final int SdkMain_kActionSetNeedUseMeetinginfoCallback         = 10; // 设置是否需要使用会议信息同步功能
    public static final int SdkMain_kActionSetEnableServerConfig                 = 11; // 设置服务器IP是否可用
    /**
     * 12 is the highest SdkMain action code, so 13 is the first value not yet taken in this group.
     */
    public static final int SdkMain_kActionOpenLogDirectory                      = 12; // 打开日志目录

    /**
     * Only 1 and 2 are named in this group. 0 has no constant, so an int field left at its default
     * value of 0 matches no ShareTracker action.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareTrackerAction {}
    /**
     * Id 32 fills the only gap in the run of unannotated ids from 11 to 78 below, which otherwise
     * goes straight from WindowShare at 31 to ScheduleQueryContact at 33.
     */
    public static final int kViewModelShareTracker                               = 32; //ShareTracker
    public static final int ShareTracker_kActionUpdatePauseState                 = 1; // 分享是否被暂停
    /**
     * Carries the same label as Application_kActionSetWindowBlockInfo further down, but the two
     * values differ: 2 here and 17 there. Passing one where the other is expected therefore sends
     * a different number.
     */
    public static final int ShareTracker_kActionSetWindowBlockInfo               = 2; // 窗口阻挡信息变化

    /**
     * Camera is type 1 and photo is type 2, the same numbers as the two request actions in the
     * next group. All of these are plain ints, so the compiler accepts a type where an action is
     * expected, and because the values line up, such a mix-up would not show from the value alone.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PermissionDialogType {}
    /**
     * Id 5 sits among the small ids 1 to 9. These are split between the Application id, this one,
     * and the unannotated run further down.
     */
    public static final int kViewModelPermissionDialog                           = 5; //PermissionDialog
    public static final int PermissionDialog_kTypeCamera                         = 1; // 请求相机权限
    public static final int PermissionDialog_kTypePhoto                          = 2; // 请求相册权限

    @Retention(RetentionPolicy.SOURCE)
    public @interface PermissionDialogAction {}
    /**
     * Actions are numbered in the same order as the types above: camera first, then photo.
     */
    public static final int PermissionDialog_kActionRequestPermissionCamera      = 1; // 请求相机权限
    public static final int PermissionDialog_kActionRequestPermissionPhoto       = 2; // 请求相册权限

    /**
     * Image has one state code and two action codes. Both groups start at 1, so the value 1 means
     * load finished or load image depending on which group the receiving code expects.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ImageState {}
    /**
     * Id 85 fills the gap in the unannotated run between SettingPayinfo at 84 and InviteTab at 86.
     */
    public static final int kViewModelImage                                      = 85; //Image
    public static final int Image_kSateImageLoadFinish                           = 1; // 图片加载完成

    @Retention(RetentionPolicy.SOURCE)
    public @interface ImageAction {}
    /**
     * Load and cancel use 1 and 2. 0 is unnamed, so a zero default matches neither action.
     */
    public static final int Image_kActionLoadImage                               = 1; // 加载图
    public static final int Image_kActionCancelLoadImage                         = 2; // 取消加载图

    /**
     * This group and the next three share the Meeting_ prefix, and the MeetingSetting id 81 sits
     * just below. Each of the four groups starts its codes at 0, so a zero default always selects
     * the first named entry: normal code, until-by-date, daily recurrence or one-time meeting.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MeetingMeetingCodeType {}
    /**
     * Id 81 falls between Setting at 79 and VideoSettings at 82, with SettingForMobile taking 80.
     */
    public static final int kViewModelMeetingSetting                             = 81; //MeetingSetting
    public static final int Meeting_kMeetingCodeNormal                           = 0; // 普通码
    public static final int Meeting_kMeetingCodeBeautifulCode                    = 1; // 靓号

    /**
     * Only 0 and 1 are named, so any other int lies outside this group.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MeetingMeetingUntilType {}
    public static final int Meeting_kMeetingUntilByDate                          = 0; // 按日期
    public static final int Meeting_kMeetingUntilByTimes                         = 1; // 按次数

    @Retention(RetentionPolicy.SOURCE)
    public @interface MeetingMeetingRecurringType {}
    /**
     * The recurrence codes form the contiguous range 0 to 4 inclusive, so that range holds exactly
     * the named values in this group.
     */
    public static final int Meeting_kMeetingRecurringEachDay                     = 0; // 每天
    public static final int Meeting_kMeetingRecurringEachWeekday                 = 1; // 工作日
    public static final int Meeting_kMeetingRecurringEachWeek                    = 2; // 每周
    public static final int Meeting_kMeetingRecurringEachTwoWeeks                = 3; // 每两周
    public static final int Meeting_kMeetingRecurringEachMonth                   = 4; // 按月

    /**
     * Meeting types name 0, 1, 2 and 4. No constant has the value 3.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MeetingMeetingType {}
    public static final int Meeting_kMeetingTypeOneTime                          = 0; // 一次性会议
    public static final int Meeting_kMeetingTypeRecurring                        = 1; // 周期性会议
    public static final int Meeting_kMeetingTypeWechatPrivate                    = 2; // 微信会议
    /**
     * This is the only meeting type without a label, and its value 4 skips 3. Code that treats
     * meeting types as a dense range from 0 to 4 would therefore meet an unnamed 3.
     */
    public static final int Meeting_kMeetingTypeCast                             = 4;

    /**
     * Only two item styles exist, 0 and 1. Because the default style is 0, an int field that is
     * never set reads as the default style.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SettingsListItemStyle {}
    /**
     * Id 79 comes directly before SettingForMobile at 80 in the unannotated run.
     */
    public static final int kViewModelSetting                                    = 79; //Setting
    public static final int SettingsList_kItemStyleDefault                       = 0; // 普通item，即有返回箭头没有文字按钮
    public static final int SettingsList_kItemStyleButton                        = 1; // 带有文字按钮的列表

    /**
     * The change sources are 1 and 2 with 0 unnamed, so a value that was never set cannot be taken
     * for either source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MeetingInfoChangePayPlanFrom {}
    /**
     * Id 10 sits between Schedule at 9 and Members at 11. MeetingInfo owns five groups in this
     * class: change source, role, create type, state and action.
     */
    public static final int kViewModelMeetingInfo                                = 10; //MeetingInfo
    public static final int MeetingInfo_kChangeFromTips                          = 1; // 来源于会议资费小tips
    public static final int MeetingInfo_kChangeFromMemberCountLimit              = 2; // 来源于人数限制

    @Retention(RetentionPolicy.SOURCE)
    public @interface MeetingInfoRoleType {}
    /**
     * Roles run from 0 to 3. MeetingInfo_kNormal (0) and MeetingInfo_kNormalUser (3) are different
     * codes despite their similar names, so a role that equals one never equals the other.
     */
    public static final int MeetingInfo_kNormal                                  = 0; // 普通会议
    public static final int MeetingInfo_kHost                                    = 1; // 主持人
    public static final int MeetingInfo_kCoHost                                  = 2; // 联席主持人
    public static final int MeetingInfo_kNormalUser                              = 3; // 普通用户

    @Retention(RetentionPolicy.SOURCE)
    public @interface MeetingInfoCreateMeetingType {}
    /**
     * Only 1 is named in this group. Any other value, 0 included, has no constant.
     */
    public static final int MeetingInfo_kQuickCreate                             = 1; // 快速会议

    @Retention(RetentionPolicy.SOURCE)
    public @interface MeetingInfoState {}
    /**
     * States run from 1 to 4 with 0 unnamed. A zero-initialised int field therefore holds no valid
     * MeetingInfo state until a state is assigned.
     */
    public static final int MeetingInfo_kStateLoading                            = 1; // 加载数据中
    public static final int MeetingInfo_kStateDataUpdate                         = 2; // 数据加载结束
    public static final int MeetingInfo_kStateError                              = 3; // 加载出错
    public static final int MeetingInfo_kStateDestroy                            = 4; // 界面销毁，不关心存粹数据更新状态

    @Retention(RetentionPolicy.SOURCE)
    public @interface MeetingInfoAction {}
    /**
     * Actions 1 to 21 are contiguous, and most carry no label, so for those the name is the only
     * description here. Each value is a constant expression and can serve as a switch case label.
     * Since the states above also start at 1, putting a state and an action with the same number
     * into one switch is a duplicate-label compile error.
     */
    public static final int MeetingInfo_kActionQueryById                         = 1;
    public static final int MeetingInfo_kActionCancel                            = 2;
    public static final int MeetingInfo_kActionEnterMeeting                      = 3;
    public static final int MeetingInfo_kActionUpdate                            = 4;
    public static final int MeetingInfo_kActionInvite                            = 5;
    public static final int MeetingInfo_kActionModify                            = 6; // 跳转到编辑会议界面
    public static final int MeetingInfo_kActionOneMobileDial                     = 7;
    public static final int MeetingInfo_kActionClickMore                         = 8;
    public static final int MeetingInfo_kActionClickMoreItem                     = 9;
    public static final int MeetingInfo_kActionQueryDocsListUrl                  = 10; // 获取会议对应的文档列表url
    public static final int MeetingInfo_kActionChangePayPlan                     = 11; // 资费方案发生变化
    public static final int MeetingInfo_kActionHoverOnTips                       = 12; // 查看到会议资费小tips
    public static final int MeetingInfo_kActionShowInviteWeworkUser              = 13; // 上报显示发起邀请
    public static final int MeetingInfo_kActionRouterVote                        = 14; // 跳转到投票
    public static final int MeetingInfo_kActionSetSpecificPeriodInfo             = 15; // 设置特定周期的时间
    public static final int MeetingInfo_kActionClickPeriodMeetingDetail          = 16; // 查看已经创建周期会议的时间
    public static final int MeetingInfo_kActionCopyPersonalMeetingId             = 17;
    public static final int MeetingInfo_kActionJoinFromPstn                      = 18;
    public static final int MeetingInfo_kActionShowPrivateMeetingTips            = 19;
    public static final int MeetingInfo_kActionGetPrivateMeetingInfo             = 20;
    public static final int MeetingInfo_kActionWatchLiveClick                    = 21;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ApplicationAppType {}
    /**
     * Id 1 is the lowest ViewModel id. 0 is not used as a ViewModel id anywhere in this class.
     */
    public static final int kViewModelApplication                                = 1; //Application
    /**
     * App types 1 to 3 leave 0 unnamed, so a default int of 0 matches none of them.
     */
    public static final int Application_kWeChat                                  = 1;
    public static final int Application_kWeWork                                  = 2;
    public static final int Application_kSSO                                     = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ApplicationWechatOpenResult {}
    /**
     * Unlike the app types above, open results put success at 0. A result field left at its
     * default value therefore reads as success.
     */
    public static final int Application_kWechatOpenSuccess                       = 0;
    public static final int Application_kWechatOpenFailed                        = 1;
    public static final int Application_kWechatOpenNotInstalled                  = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ApplicationWechatBindingResult {}
    /**
     * Binding results also use 0 for success, with four other outcomes numbered 1 to 4 and no
     * gaps.
     */
    public static final int Application_kWechatBindingResultSuccess              = 0;
    public static final int Application_kWechatBindingResultFailed               = 1;
    public static final int Application_kWechatBindingResultCancel               = 2;
    public static final int Application_kWechatBindingResultNotInstalled         = 3;
    public static final int Application_kWechatBindingResultBindAnother          = 4;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ApplicationPushFrom {}
    /**
     * Push sources are 1 and 2. As in most Application groups, 0 has no name.
     */
    public static final int Application_kPushFromServiceAPI                      = 1;
    public static final int Application_kPushFromOperationCenter                 = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ApplicationPushType {}
    /**
     * These constants are written out of numeric order: 2 comes before 1, and 4 comes before 3.
     * Only the values count, so the four push types still cover 1 to 4 with none shared.
     */
    public static final int Application_kPushTypMessageCenter                    = 2; //消息中心
    public static final int Application_kPushTypeMeetingWillStart                = 1; //即将开会
    public static final int Application_kPushTypeWaitingRoomGranted              = 4; //有权限加入会议
    public static final int Application_kPushTypMessageCenterDetail              = 3; //消息中心详情

    @Retention(RetentionPolicy.SOURCE)
    public @interface ApplicationState {}
    /**
     * States run from 1 to 6. The first three describe the application's lifecycle and the last
     * three are start-up outcomes: success, error and update needed.
     */
    public static final int Application_kStateCreated                            = 1;
    public static final int Application_kStateDestroyed                          = 2;
    public static final int Application_kStatePaused                             = 3;
    public static final int Application_kStateStartUpOk                          = 4;
    public static final int Application_kStateStartUpErr                         = 5;
    public static final int Application_kStateStartUpNeedUpdate                  = 6;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ApplicationAction {}
    /**
     * Application actions span 1 to 34, but 3, 4 and 7 have no constant. Those numbers are not
     * taken by any name in this group.
     */
    public static final int Application_kActionCreate                            = 1;
    public static final int Application_kActionDestroy                           = 2;
    public static final int Application_kActionQueryAuthData                     = 5;
    public static final int Application_kActionParseSchemeUrl                    = 6;
    public static final int Application_kActionUpdatePhoneCall                   = 8;
    public static final int Application_kActionDisconnect                        = 9;
    public static final int Application_kActionGetIsInMeeting                    = 10;
    public static final int Application_kActionReconnect                         = 11;
    public static final int Application_kActionCheckFileSig                      = 12;
    public static final int Application_kActionLanguageSelect                    = 13;
    public static final int Application_kActionGetCurrentLanguage                = 14;
    public static final int Application_kActionReportImei                        = 15;
    /**
     * The value jumps from 15 to 17. 16 is the fourth number in the Application action range with
     * no name.
     */
    public static final int Application_kActionSetWindowBlockInfo                = 17; // 窗口阻挡信息变化
    public static final int Application_kActionReportMemoryWarning               = 18;
    public static final int Application_kActionRouter                            = 19;
    public static final int Application_kActionReportSIGPIPE                     = 20;
    public static final int Application_kActionPushClick                         = 21;
    public static final int Application_kActionLogRootAndEmulatorEvent           = 22;
    public static final int Application_kActionExecRootCheck                     = 23;
    public static final int Application_kActionInstallAudioPlugin                = 24;
    public static final int Application_kActionInstallAudioPluginFinish          = 25;
    public static final int Application_kActionUnloadAudioPlugin                 = 26;
    public static final int Application_kActionGetPushPermission                 = 27;
    public static final int Application_kActionTpnsReportInfo                    = 28;
    /**
     * From here to the end of the group, 29 to 34, every action carries a label.
     */
    public static final int Application_kActionAfterLoginWechat                 = 29; //微信授权登录后
    public static final int Application_kActionAfterOpenWechat                   = 30; //打开微信后
    public static final int Application_kActionResetRedDotOnLaunchIcon           = 31; // 关闭App桌面红点
    public static final int Application_kActionEventReport                       = 32; // 事件上报
    public static final int Application_kActionSetPushMission                    = 33; // 添加推送任务
    /**
     * 34 is the highest Application action, so 35 is the first value above the used range.
     */
    public static final int Application_kActionSetTempPauseState                 = 34; // 设置临时暂停状态

    /**
     * From here to QuickMeetingTips, the ids stand alone, with no annotation or code groups of
     * their own. Within this run the numbers rise by one per line, except that they skip the ids
     * already given to annotated groups above: 5, 10, 32, 79, 81 and 85.
     */
    public static final int kViewModelAvatarPreview                              = 2; //AvatarPreview
    public static final int kViewModelImageEditor                                = 3; //ImageEditor
    public static final int kViewModelBottomBar                                  = 4; //BottomBar
    public static final int kViewModelPackage                                    = 6; //Package
    public static final int kViewModelAuthorize                                  = 7; //Authorize
    public static final int kViewModelMain                                       = 8; //Main
    public static final int kViewModelSchedule                                   = 9; //Schedule
    public static final int kViewModelMembers                                    = 11; //Members
    public static final int kViewModelAudio                                      = 12; //Audio
    public static final int kViewModelToolbar                                    = 13; //Toolbar
    public static final int kViewModelHomeMeetingList                            = 14; //HomeMeetingList
    public static final int kViewModelHomeNavigation                             = 15; //HomeNavigation
    public static final int kViewModelAvatar                                     = 16; //Avatar
    public static final int kViewModelJoin                                       = 17; //Join
    public static final int kViewModelShare                                      = 18; //Share
    public static final int kViewModelInMeeting                                  = 19; //InMeeting
    public static final int kViewModelInMeetingTips                              = 20; //InMeetingTips
    public static final int kViewModelInmeetingStatusBase                        = 21; //InmeetingStatusBase
    public static final int kViewModelInmeetingSimpleStatus                      = 22; //InmeetingSimpleStatus
    public static final int kViewModelInmeetingStatus                            = 23; //InmeetingStatus
    public static final int kViewModelHandsup                                    = 24; //Handsup
    public static final int kViewModelPstnGuide                                  = 25; //PstnGuide
    public static final int kViewModelDebugSettings                              = 26; //DebugSettings
    public static final int kViewModelGuide                                      = 27; //Guide
    public static final int kViewModelDialInvite                                 = 28; //DialInvite
    public static final int kViewModelMic                                        = 29; //Mic
    public static final int kViewModelDialInviteStatus                           = 30; //DialInviteStatus
    public static final int kViewModelWindowShare                                = 31; //WindowShare
    public static final int kViewModelScheduleQueryContact                       = 33; //ScheduleQueryContact
    public static final int kViewModelAudioConnectMode                           = 34; //AudioConnectMode
    public static final int kViewModelAudioConnectPstnIn                         = 35; //AudioConnectPstnIn
    public static final int kViewModelAudioConnectPstnOut                        = 36; //AudioConnectPstnOut
    public static final int kViewModelAudioConnectVoip                           = 37; //AudioConnectVoip
    public static final int kViewModelAudioConnectMenu                           = 38; //AudioConnectMenu
    public static final int kViewModelVideoConnectMenu                           = 39; //VideoConnectMenu
    public static final int kViewModelToolbarMic                                 = 40; //ToolbarMic
    public static final int kViewModelToolbarMember                              = 41; //ToolbarMember
    public static final int kViewModelSafetyMenu                                 = 42; //SafetyMenu
    /**
     * kViewModelToolbarMember (41) and kViewModelToolBarMember (43) differ only in the case of one
     * letter. Java names are case-sensitive, so these are two separate ids, and choosing the wrong
     * spelling targets a different ViewModel.
     */
    public static final int kViewModelToolBarMember                              = 43; //ToolBarMember
    public static final int kViewModelMeetingHostControl                         = 44; //MeetingHostControl
    public static final int kViewModelMeetingMemberControl                       = 45; //MeetingMemberControl
    public static final int kViewModelMeetingMemberMenu                          = 46; //MeetingMemberMenu
    public static final int kViewModelChatting                                   = 47; //Chatting
    public static final int kViewModelChattingRecord                             = 48; //ChattingRecord
    public static final int kViewModelMeetingDockWnd                             = 49; //MeetingDockWnd
    public static final int kViewModelUserList                                   = 50; //UserList
    public static final int kViewModelDocsWebview                                = 51; //DocsWebview
    public static final int kViewModelMeetingRoomSelect                          = 52; //MeetingRoomSelect
    public static final int kViewModelAppAbout                                   = 53; //AppAbout
    public static final int kViewModelRegister                                   = 54; //Register
    public static final int kViewModelSmsCode                                    = 55; //SmsCode
    public static final int kViewModelSmsCodeLogin                               = 56; //SmsCodeLogin
    public static final int kViewModelResetPassword                              = 57; //ResetPassword
    public static final int kViewModelPhoneInput                                 = 58; //PhoneInput
    public static final int kViewModelRegisterSetPassword                        = 59; //RegisterSetPassword
    public static final int kViewModelSelectLogin                                = 60; //SelectLogin
    public static final int kViewModelPasswordInput                              = 61; //PasswordInput
    public static final int kViewModelSsoInputDomain                             = 62; //SsoInputDomain
    public static final int kViewModelSsoInputEmail                              = 63; //SsoInputEmail
    public static final int kViewModelServerConfig                               = 64; //ServerConfig
    public static final int kViewModelPrivateMain                                = 65; //PrivateMain
    public static final int kViewModelProfile                                    = 66; //Profile
    public static final int kViewModelShortProfile                               = 67; //ShortProfile
    public static final int kViewModelProfileNickName                            = 68; //ProfileNickName
    public static final int kViewModelProfileEmail                               = 69; //ProfileEmail
    public static final int kViewModelProfileUnbindWechat                        = 70; //ProfileUnbindWechat
    public static final int kViewModelProfileAuthentication                      = 71; //ProfileAuthentication
    public static final int kViewModelAccountLogin                               = 72; //AccountLogin
    public static final int kViewModelBindPhone                                  = 73; //BindPhone
    public static final int kViewModelBindWechat                                 = 74; //BindWechat
    public static final int kViewModelConfirmWechatBinding                       = 75; //ConfirmWechatBinding
    public static final int kViewModelCheckPhoneNumber                           = 76; //CheckPhoneNumber
    public static final int kViewModelCheckSmsCode                               = 77; //CheckSmsCode
    public static final int kViewModelWebview                                    = 78; //Webview
    public static final int kViewModelSettingForMobile                           = 80; //SettingForMobile
    public static final int kViewModelVideoSettings                              = 82; //VideoSettings
    public static final int kViewModelAiSettings                                 = 83; //AiSettings
    /**
     * kViewModelSettingPayinfo (84) and kViewModelPayInfo (88) are distinct ids even though their
     * names and trailing labels are close.
     */
    public static final int kViewModelSettingPayinfo                             = 84; //Payinfo
    public static final int kViewModelInviteTab                                  = 86; //InviteTab
    public static final int kViewModelLoginQrCode                                = 87; //LoginQrCode
    public static final int kViewModelPayInfo                                    = 88; //PayInfo
    public static final int kViewModelPayWebview                                 = 89; //PayWebview
    public static final int kViewModelAppMenu                                    = 90; //AppMenu
    public static final int kViewModelCustomStatusbar                            = 91; //CustomStatusbar
    public static final int kViewModelProxySetting                               = 92; //ProxySetting
    public static final int kViewModelLanguageSelect                             = 93; //LanguageSelect
    public static final int kViewModelNetworkDetector                            = 94; //NetworkDetector
    public static final int kViewModelQualityMonitorDisplay                      = 95; //QualityMonitorDisplay
    public static final int kViewModelQualityMonitorChart                        = 96; //QualityMonitorChart
    public static final int kViewModelQualityMonitorNetworkDetect                = 97; //QualityMonitorNetworkDetect
    public static final int kViewModelSettingNetworkdetect                       = 98; //SettingNetworkdetect
    public static final int kViewModelDeviceSensor                               = 99; //DeviceSensor
    /**
     * The trailing label here does not repeat the constant's full name. The id is 100, the same as
     * the field's value.
     */
    public static final int kViewModelMeetingLive                                = 100; //Live
    public static final int kViewModelRender                                     = 101; //Render
    public static final int kViewModelVideoLoading                               = 102; //VideoLoading
    public static final int kViewModelAnnotation                                 = 103; //Annotation
    public static final int kViewModelAudioItem                                  = 104; //AudioItem
    public static final int kViewModelVideoItem                                  = 105; //VideoItem
    public static final int kViewModelWhiteboard                                 = 106; //Whiteboard
    public static final int kViewModelAnnotationToolbar                          = 107; //AnnotationToolbar
    public static final int kViewModelWhiteboardToolbar                          = 108; //WhiteboardToolbar
    public static final int kViewModelSpeakingMembersWnd                         = 109; //SpeakingMembersWnd
    public static final int kViewModelPureAudioSpeakingMembersTips               = 110; //PureAudioSpeakingMembersTips
    public static final int kViewModelInMeetingBullet                            = 111; //InMeetingBullet
    public static final int kViewModelFloatSpeakingWnd                           = 112; //FloatSpeakingWnd
    public static final int kViewModelScreenShareMenu                            = 113; //ScreenShareMenu
    public static final int kViewModelPrivateChatMembers                         = 114; //PrivateChatMembers
    public static final int kViewModelPrivateChatAuthority                       = 115; //PrivateChatAuthority
    public static final int kViewModelRedPacketSender                            = 116; //RedPacketSender
    public static final int kViewModelRedPacketReceiver                          = 117; //RedPacketReceiver
    public static final int kViewModelRedPacketGallery                           = 118; //RedPacketGallery
    public static final int kViewModelInMeetingFloatMic                          = 119; //InMeetingFloatMic
    public static final int kViewModelDialSipInvite                              = 120; //DialSipInvite
    public static final int kViewModelQueryContact                               = 121; //QueryContact
    public static final int kViewModelQueryCountryCode                           = 122; //QueryCountryCode
    public static final int kViewModelVoiceActivited                             = 123; //VoiceActivited
    public static final int kViewModelLoading                                    = 124; //Loading
    public static final int kViewModelMeetingSettingAudio                        = 125; //MeetingSettingAudio
    public static final int kViewModelVbgPicSetting                              = 126; //VbgPicSetting
    public static final int kViewModelWhiteboardBase                             = 127; //WhiteboardBase
    public static final int kViewModelMeetingControl                             = 128; //MeetingControl
    public static final int kViewModelGuestJoinCheckPhone                        = 129; //GuestJoinCheckPhone
    public static final int kViewModelMeetingLimitNotice                         = 130; //MeetingLimitNotice
    public static final int kViewModelStatefulSmsCode                            = 131; //StatefulSmsCode
    public static final int kViewModelShowJoinLimitAlert                         = 132; //ShowJoinLimitAlert
    public static final int kViewModelProfileBase                                = 133; //ProfileBase
    public static final int kViewModelPrivilege                                  = 134; //Privilege
    public static final int kViewModelMeetingSettingBase                         = 135; //MeetingSettingBase
    public static final int kViewModelWhiteboardToolbarBase                      = 136; //WhiteboardToolbarBase
    public static final int kViewModelWaitingRoomUserItem                        = 137; //WaitingRoomUserItem
    public static final int kViewModelPersonalMeetingSetting                     = 138; //PersonalMeetingSetting
    public static final int kViewModelQuickMeetingSetting                        = 139; //QuickMeetingSetting
    public static final int kViewModelWaitingRoomNotification                    = 140; //WaitingRoomNotification
    public static final int kViewModelSimultaneousMenuList                       = 141; //SimultaneousMenuList
    public static final int kViewModelSimultaneousIcon                           = 142; //SimultaneousIcon
    public static final int kViewModelSimultaneousSpeakSwitch                    = 143; //SimultaneousSpeakSwitch
    public static final int kViewModelSimultaneousManage                         = 144; //SimultaneousManage
    public static final int kViewModelSimultaneousLanguageList                   = 145; //SimultaneousLanguageList
    public static final int kViewModelSimultaneousMemberQuery                    = 146; //SimultaneousMemberQuery
    public static final int kViewModelWaitingRoom                                = 147; //WaitingRoom
    public static final int kViewModelMemberItem                                 = 148; //MemberItem
    public static final int kViewModelNetworkQualityDetector                     = 149; //NetworkQualityDetector
    public static final int kViewModelKickOutMembers                             = 150; //KickOutMembers
    public static final int kViewModelKickOutMemberItem                          = 151; //KickOutMemberItem
    public static final int kViewModelRemoteControl                              = 152; //RemoteControl
    public static final int kViewModelRecordMenu                                 = 153; //RecordMenu
    public static final int kViewModelMeetingControlMembership                   = 154; //MeetingControlMembership
    public static final int kViewModelVideoTwoMembers                            = 155; //VideoTwoMembers
    public static final int kViewModelFaceRecognition                            = 156; //FaceRecognition
    public static final int kViewModelCooperation                                = 157; //Cooperation
    public static final int kViewModelCooperationToolbar                         = 158; //CooperationToolbar
    public static final int kViewModelRedPacketBase                              = 159; //RedPacketBase
    public static final int kViewModelGridVideo                                  = 160; //GridVideo
    public static final int kViewModelVideoFloat                                 = 161; //VideoFloat
    public static final int kViewModelWeworkAuth                                 = 162; //WeworkAuth
    public static final int kViewModelScheduleInviteWework                       = 163; //ScheduleInviteWework
    public static final int kViewModelMeetingInfoShortcut                        = 164; //MeetingInfoShortcut
    public static final int kViewModelHistoricalMeetingsDetail                   = 165; //HistoricalMeetingsDetail
    public static final int kViewModelHistoricalMeetingsList                     = 166; //HistoricalMeetingsList
    public static final int kViewModelAnnouncement                               = 167; //Announcement
    public static final int kViewModelUpgrade                                    = 168; //Upgrade
    public static final int kViewModelJoinFromNotification                       = 169; //JoinFromNotification
    public static final int kViewModelPrivateChatMemberItem                      = 170; //PrivateChatMemberItem
    public static final int kViewModelScheduleRecurringSetting                   = 171; //ScheduleRecurringSetting
    public static final int kViewModelScheduleUntilSetting                       = 172; //ScheduleUntilSetting
    public static final int kViewModelPeriodMeetingList                          = 173; //PeriodMeetingList
    public static final int kViewModelSolicitudeTips                             = 174; //SolicitudeTips
    public static final int kViewModelHideNoVideoMeetingUser                     = 175; //HideNoVideoMeetingUser
    public static final int kViewModelSwitchLogin                                = 176; //SwitchLogin
    public static final int kViewModelEmojiList                                  = 177; //EmojiList
    public static final int kViewModelCooperationSetting                         = 178; //CooperationSetting
    public static final int kViewModelScheduleInvite                             = 179; //ScheduleInvite
    public static final int kViewModelScheduleSelect                             = 180; //ScheduleSelect
    public static final int kViewModelInviteQrCode                               = 181; //InviteQrCode
    public static final int kViewModelPstnJoin                                   = 182; //PstnJoin
    public static final int kViewModelActivityId                                 = 183; //ActivityId
    public static final int kViewModelLiveRecordList                             = 184; //LiveRecordList
    public static final int kViewModelLiveRecordPlay                             = 185; //LiveRecordPlay
    public static final int kViewModelInputRoomsCode                             = 186; //InputRoomsCode
    public static final int kViewModelToolbarScreenShare                         = 187; //ToolbarScreenShare
    public static final int kViewModelTestFlight                                 = 188; //TestFlight
    public static final int kViewModelWindowDrag                                 = 189; //WindowDrag
    public static final int kViewModelWatchLiveVideo                             = 190; //WatchLiveVideo
    public static final int kViewModelWatchLive                                  = 191; //WatchLive
    public static final int kViewModelWatchLiveChat                              = 192; //WatchLiveChat
    public static final int kViewModelSwitchLayoutButton                         = 193; //SwitchLayoutButton
    public static final int kViewModelSwitchDefaultLayout                        = 194; //SwitchDefaultLayout
    public static final int kViewModelMeetingCustomLayoutStoredList              = 195; //MeetingCustomLayoutStoredList
    public static final int kViewModelHomeRedDot                                 = 196; //HomeRedDot
    public static final int kViewModelMessageCenterEntrance                      = 197; //MessageCenterEntrance
    public static final int kViewModelMeetingSettingRecord                       = 198; //MeetingSettingRecord
    public static final int kViewModelRecordSwitchMenu                           = 199; //RecordSwitchMenu
    public static final int kViewModelMeetingDialogStat                          = 200; //MeetingDialogStat
    public static final int kViewModelOverseaGuestJoinCheckPhone                 = 201; //OverseaGuestJoinCheckPhone
    public static final int kViewModelWhiteboardEdit                             = 202; //WhiteboardEdit
    public static final int kViewModelHistoricalMeetingsSearch                   = 203; //HistoricalMeetingsSearch
    public static final int kViewModelQualityMonitorAudioVideo                   = 204; //QualityMonitorAudioVideo
    public static final int kViewModelQualityMonitorGeneral                      = 205; //QualityMonitorGeneral
    public static final int kViewModelChattingImagePreview                       = 206; //ChattingImagePreview
    public static final int kViewModelWaitingMemberMenu                          = 207; //WaitingMemberMenu
    public static final int kViewModelInMeetingBase                              = 208; //InMeetingBase
    public static final int kViewModelInMeetingSecondary                         = 209; //InMeetingSecondary
    public static final int kViewModelSplash                                     = 210; //Splash
    public static final int kViewModelRecordStatusBar                            = 211; //RecordStatusBar
    public static final int kViewModelScreenZoom                                 = 212; //ScreenZoom
    public static final int kViewModelHybridLayout                               = 213; //HybridLayout
    public static final int kViewModelPresenter                                  = 214; //Presenter
    public static final int kViewModelLockButton                                 = 215; //LockButton
    public static final int kViewModelBrandIcon                                  = 216; //BrandIcon
    public static final int kViewModelScanQrcode                                 = 217; //ScanQrcode
    public static final int kViewModelHistoricalMeetingsDetailFile               = 218; //HistoricalMeetingsDetailFile
    public static final int kViewModelDesktopTips                                = 219; //DesktopTips
    public static final int kViewModelTranscodeProgress                          = 220; //TranscodeProgress
    public static final int kViewModelRecordMainButton                           = 221; //RecordMainButton
    public static final int kViewModelTray                                       = 222; //Tray
    public static final int kViewModelTrayMenu                                   = 223; //TrayMenu
    public static final int kViewModelSplashBase                                 = 224; //SplashBase
    public static final int kViewModelSplashCarousel                             = 225; //SplashCarousel
    public static final int kViewModelMessageCenterRedDotControl                 = 226; //MessageCenterRedDotControl
    public static final int kViewModelCustomLayout                               = 227; //CustomLayout
    public static final int kViewModelWatermark                                  = 228; //Watermark
    public static final int kViewModelAnnotationMenu                             = 229; //AnnotationMenu
    public static final int kViewModelCommonRedDot                               = 230; //CommonRedDot
    public static final int kViewModelPracticeCenter                             = 231; //PracticeCenter
    public static final int kViewModelAfterMeetingGuide                          = 232; //AfterMeetingGuide
    public static final int kViewModelAfterMeetingAward                          = 233; //AfterMeetingAward
    public static final int kViewModelHistoricalMeetingsCloudRecord              = 234; //HistoricalMeetingsCloudRecord
    public static final int kViewModelWatchLiveChatReceiver                      = 235; //WatchLiveChatReceiver
    public static final int kViewModelWatchLiveChatSender                        = 236; //WatchLiveChatSender
    /**
     * Id 237 ends the unannotated run. The only id above it, 238, belongs to SdkMain near the top
     * of the class.
     */
    public static final int kViewModelQuickMeetingTips                           = 237; //QuickMeetingTips

    @Retention(RetentionPolicy.SOURCE)
    public @interface WatchLiveChatSenderState {}
    /**
     * Sender states run from 0 to 3. UI visibility (0, 1) and IM permission (2, 3) share one
     * number space, so a single value records only one of these facts at a time. A zero default
     * reads as the hidden state.
     */
    public static final int WatchLiveChatSender_kStateUIHidden                   = 0; // 界面隐藏
    public static final int WatchLiveChatSender_kStateUIVisible                  = 1; // 界面显示
    public static final int WatchLiveChatSender_kStateIMPermissionAllow          = 2; // IM权限开启
    public static final int WatchLiveChatSender_kStateIMPermissionDeny           = 3; // IM权限关闭

    @Retention(RetentionPolicy.SOURCE)
    public @interface WatchLiveChatSenderOrientation {}
    /**
     * Orientation names 0 as an explicit undefined value. A field that was never set therefore
     * means unknown rather than portrait or landscape.
     */
    public static final int WatchLiveChatSender_kUndefined                       = 0; // 未定义
    public static final int WatchLiveChatSender_kPortrait                        = 1; // 竖屏
    public static final int WatchLiveChatSender_kLandScape                       = 2; // 横屏

    /**
     * No constants follow this annotation type. Like the others it has SOURCE retention and no
     * elements, and the ViewModel ids it is named after are the kViewModel fields above.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewModelType {}
}
