/*
 * Defines the integer ids that name each app-common module and, for many modules, the ids of their
 * call functions, events, states and kinds. Each group is a run of static final int constants
 * paired with an @IntDef annotation type that lists them. Android lint checks that an int
 * parameter, field or return value marked with that annotation holds only the listed values. All
 * annotations here keep SOURCE retention, so they are dropped at compile time and give no run-time
 * check. There are no methods, shared state or call order; the class is a table of numbers.
 */
package com.tencent.wemeet.sdk.appcommon.define;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The per-group ids below restart near zero and repeat between groups:
 * System_kCallFuncUpdatePhoneCall and System_kEventPhoneCallUpdate are both 0, and most other
 * groups also begin at 0. A bare int therefore does not say which group it belongs to. Only the
 * annotation on the receiving parameter keeps the groups apart, and only at compile time.
 */
public class ModelDefine {

    /**
     * Base of all module ids. Each kModel constant is kModelBegin plus a fixed offset, so changing
     * this value shifts every module id together. Each one is a compile-time constant, so its
     * value is copied into the classes that read it, and those classes keep the old number until
     * they are recompiled.
     */
    public static final int kModelBegin = 0;

    public static final int kModelApplication = kModelBegin + 1;

    /**
     * From here through kModelTranscodeRecord at 49, the offsets climb by one per declaration with
     * no gaps or repeats.
     */
    public static final int kModelEventBus = kModelBegin + 2;
    public static final int kModelPackage = kModelBegin + 3;
    public static final int kModelAuthorize = kModelBegin + 4;
    public static final int kModelPremeeting = kModelBegin + 5;
    public static final int kModelMembers = kModelBegin + 6;
    public static final int kModelDevice = kModelBegin + 7;
    public static final int kModelAudio = kModelBegin + 8;// 音频
    public static final int kModelVideo = kModelBegin + 9;// 视频
    public static final int kModelVideoBeauty = kModelBegin + 10;// 视频美颜
    public static final int kModelVideoVirtualBackground = kModelBegin + 11;// 视频背景虚化
    public static final int kModelRoom = kModelBegin + 12;// 动态帐号加入会议
    public static final int kModelAvatar = kModelBegin + 13;// 头像
    public static final int kModeInMeetingStatus = kModelBegin + 14;// 会中信息
    public static final int kModelConfiguration = kModelBegin + 15;// 配置信息
    public static final int kModelFrequencyLimit = kModelBegin + 16;// 限频模块
    public static final int kModelSystem = kModelBegin + 17;// 系统
    public static final int kModelQueryContact = kModelBegin + 18;// 查询通讯录
    public static final int kModelWindowShare = kModelBegin + 19;// 窗口分享
    public static final int kModelMeetingSettings = kModelBegin + 20;// 会议设置
    public static final int kModelChat = kModelBegin + 21;// 聊天
    /**
     * Offset 22, between chat at 21 and assistant at 23. Like kModelApplication, it is absent from
     * ModelType.
     */
    public static final int kModelDocs = kModelBegin + 22;
    public static final int kModelAssistant = kModelBegin + 23;// 字幕
    public static final int kModelWebviewPlugin = kModelBegin + 24;// H5插件接口注册
    public static final int kModelHistoryRecord = kModelBegin + 25;
    public static final int kModelAccount = kModelBegin + 26;// 账号
    public static final int kModelQueryMeetingRoom = kModelBegin + 27;// 查询预约会议、会议室忙闲和会议室测试
    public static final int kModelAccountProfile = kModelBegin + 28;// 用户信息
    public static final int kModelImageModel = kModelBegin + 29;
    public static final int kModelAbilityConfig = kModelBegin + 30;// 用户能力配置
    public static final int kModelSettingCenter = kModelBegin + 31;// 新版设置中心
    public static final int kModelPayPlan = kModelBegin + 32;// 会议支持的扩展功能计划
    public static final int kModelPay = kModelBegin + 33;// 支付
    public static final int kModelReportViolation = kModelBegin + 34;// 疑似违规事件
    public static final int kModelWhiteboard = kModelBegin + 35;// 共享白板

    public static final int kModelCooperation = kModelBegin + 36;// 协同体验
    public static final int kModelScreenZoom = kModelBegin + 37;// 屏幕标注
    public static final int kModelNetworkDetector = kModelBegin + 38;// 网络诊断
    public static final int kModelQualityMonitor = kModelBegin + 39;// 质量监控
    public static final int kModelProxy = kModelBegin + 40;// 代理账户
    public static final int kModelMeetingLive = kModelBegin + 41;// 直播
    public static final int kModelAppAbout = kModelBegin + 42;// 关于
    public static final int kModelRedPacket = kModelBegin + 43;// 领取红包
    public static final int kModelOverseasCGI = kModelBegin + 44;// 海外服务器域名配置
    public static final int kModelSharePermission = kModelBegin + 45;// 共享权限
    public static final int kModelServerConfig = kModelBegin + 46;// 服务器配置
    public static final int kModelPersonalMeeting = kModelBegin + 47;// PMI
    public static final int kModelRecord = kModelBegin + 48; // 云录制
    public static final int kModelTranscodeRecord = kModelBegin + 49; //转码录制
    /**
     * Spelled with a capital K and given offset 50. It is also absent from ModelType.
     */
    public static final int KModelJoinLimitConfig = kModelBegin + 50;
    /**
     * Declared before kModelChatRecord yet given 52, one above chat record's 51. The numbers
     * follow the offsets, not the order of declaration, so a new module must take the next offset
     * that no constant uses, whatever line it sits on.
     */
    public static final int kModelSimultaneous = kModelBegin + 52; // 同传

    public static final int kModelChatRecord = kModelBegin + 51; // 会后聊天记录管理
    /**
     * From 53 the offsets resume in declaration order and rise by one per line until
     * kModelResourceInterceptor at 84.
     */
    public static final int kModelCustomLayout = kModelBegin + 53; // 自定义布局配置

    public static final int kModelScreenShare = kModelBegin + 54;// 共享屏幕
    public static final int kModelWeWorkAuth = kModelBegin + 55;// 企业微信认证
    public static final int kModelHistoricalMeetings = kModelBegin + 56;// 历史会议记录列表

    public static final int kModelMeetingCustomBackground = kModelBegin + 57;// 自定义背景

    public static final int kModelVoiceActivated = kModelBegin + 58;// 声控窗

    public static final int kModelMessageCenter = kModelBegin + 59;// 消息系统

    public static final int kModelPracticeCenter = kModelBegin + 60;// 练习中心

    public static final int kModelAfterMeeting = kModelBegin + 61; // 会后反馈
    public static final int kModelShareToOther = kModelBegin + 62; // 共享给其他人
    public static final int kModelHideNoVideoMeetingUser = kModelBegin + 63; //隐藏无视频会议参会者布局

    public static final int kModelVote = kModelBegin + 64; // 投票
    public static final int kModelAnnouncement = kModelBegin + 65;

    public static final int kModelVideoStream = kModelBegin + 66; // 视频媒体流
    public static final int kModelEmojiRes = kModelBegin + 67; // 表情素材资源
    public static final int kModelPrivateMeeting = kModelBegin + 68; // 私密会议

    public static final int kModelMeetingTraffic = kModelBegin + 69; // 会议流量相关

    public static final int kModelServiceEntrance = kModelBegin + 70; // 服务入口规则解析
    public static final int kModelCast = kModelBegin + 71; // 投屏
    public static final int kModelGridVideo = kModelBegin + 72; // 网格模式视频

    public static final int kModelSplash = kModelBegin + 73; // Appcommon启动闪屏

    public static final int kModelNewVersionGuide = kModelBegin + 74; // newVersionGuide

    public static final int kModelStartUpOperation = kModelBegin + 75; // 新版启动快活动弹窗

    public static final int kModelMeetingCustomLayoutStoredList = kModelBegin + 76;

    public static final int kModelWebInfo = kModelBegin + 77;

    public static final int kModelBandwidthPoor = kModelBegin + 78; // 弱网提醒

    public static final int kModelInMeeting = kModelBegin + 79; // 会中主子窗口通用逻辑

    public static final int kModelInMeetingMainWindow = kModelBegin + 80; // 会中主窗口

    public static final int kModelInMeetingSecondaryWindow = kModelBegin + 81; // 会中子窗口

    public static final int kModelWatchLive = kModelBegin + 82; // 观看直播

    public static final int kModelCommonRedDot = kModelBegin + 83; // 公共红点

    /**
     * Last module id, offset 84. Every offset from 1 to 84 is used exactly once.
     */
    public static final int kModelResourceInterceptor = kModelBegin + 84; // 资源拦截器

    public static final int kModelEnd = kModelBegin + 85;

    @IntDef({
            kModelEventBus,
            kModelPackage,
            kModelAuthorize,
            kModelPremeeting,
            kModelDevice,
            kModelMembers,
            kModelAudio,
            kModelVideo,
            kModelVideoBeauty,
            kModelVideoVirtualBackground,
            kModelRoom,
            kModelAvatar,
            kModeInMeetingStatus,
            kModelConfiguration,
            kModelFrequencyLimit,
            kModelSystem,
            kModelQueryContact,
            kModelWindowShare,
            kModelMeetingSettings,
            kModelChat,
            kModelAssistant,
            kModelWebviewPlugin,
            kModelHistoryRecord,
            kModelAccount,
            kModelQueryMeetingRoom,
            kModelAccountProfile,
            kModelImageModel,
            kModelAbilityConfig,
            kModelSettingCenter,
            kModelPayPlan,
            kModelPay,
            kModelReportViolation,
            kModelWhiteboard,
            kModelCooperation,
            kModelScreenZoom,
            kModelNetworkDetector,
            kModelQualityMonitor,
            kModelProxy,
            kModelMeetingLive,
            kModelAppAbout,
            kModelRedPacket,
            kModelOverseasCGI,
            kModelSharePermission,
            kModelServerConfig,
            kModelPersonalMeeting,
            kModelRecord,
            kModelTranscodeRecord,
            kModelChatRecord,
            kModelSimultaneous,
            kModelCustomLayout,
            kModelScreenShare,
            kModelWeWorkAuth,
            kModelHistoricalMeetings,
            kModelMeetingCustomBackground,
            kModelVoiceActivated,
            kModelMessageCenter,
            kModelPracticeCenter,
            kModelAfterMeeting,
            kModelShareToOther,
            kModelHideNoVideoMeetingUser,
            kModelVote,
            kModelAnnouncement,
            kModelVideoStream,
            kModelEmojiRes,
            kModelPrivateMeeting,
            kModelMeetingTraffic,
            kModelServiceEntrance,
            kModelCast,
            kModelGridVideo,
            kModelSplash,
            kModelNewVersionGuide,
            kModelStartUpOperation,
            kModelMeetingCustomLayoutStoredList,
            kModelWebInfo,
            kModelBandwidthPoor,
            kModelInMeeting,
            kModelInMeetingMainWindow,
            kModelInMeetingSecondaryWindow,
            kModelWatchLive,
            kModelCommonRedDot,
            kModelResourceInterceptor,

    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ModelType {
    }
/**-----------------------------------------------APPCOMMON TYPE START----------**/

    /**
     * 频率限制
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            // Lists the five action ids, 0 to 4, that a @FrequencyLimitAction int may take. The
            // constants are declared after the annotation, which is legal because it refers to
            // them by name.
            FrequencyLimit_kFrequencyLimitQueryMeetingItemByCode,
            FrequencyLimit_kFrequencyLimitPreMeeting,
            FrequencyLimit_kFrequencyLimitUpdateTokenForDocs,
            FrequencyLimit_kFrequencyLimitQueryMeetingItemByCodeInMeeting,
            FrequencyLimit_kFrequencyLimitUpdateTokenForVote,

    })
    public @interface FrequencyLimitAction {
    }

    /**
     * Action ids run 0 to 4 in the listed order. The two call-function ids below are numbered
     * separately and reuse 0 and 1. So 0 can mean either this action or
     * FrequencyLimit_kCallFuncRegLimit, depending on which annotation the int is checked against.
     */
    public static final int FrequencyLimit_kFrequencyLimitQueryMeetingItemByCode = 0; ///< 会议码查询会议
    public static final int FrequencyLimit_kFrequencyLimitPreMeeting = 1; ///< 预约会议
    public static final int FrequencyLimit_kFrequencyLimitUpdateTokenForDocs = 2;
    public static final int FrequencyLimit_kFrequencyLimitQueryMeetingItemByCodeInMeeting = 3; ///< 会中查询会议
    public static final int FrequencyLimit_kFrequencyLimitUpdateTokenForVote = 4; // 创建投票

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            // Two call-function ids for the frequency-limit group. They share the values 0 and 1
            // with the first two actions above.
            FrequencyLimit_kCallFuncRegLimit,
            FrequencyLimit_kCallFuncQueryLimit,
    })
    public @interface FrequencyLimitFrequencyLimitCallFunc {
    }

    public static final int FrequencyLimit_kCallFuncRegLimit = 0;
    public static final int FrequencyLimit_kCallFuncQueryLimit = 1;

    /**
     * 系统
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            // Only one value is listed, so a @SystemCallFunc int must be 0.
            System_kCallFuncUpdatePhoneCall,
    })
    public @interface SystemCallFunc {
    }

    public static final int System_kCallFuncUpdatePhoneCall = 0; ///<  更新电话状态

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            System_kEventPhoneCallUpdate,
    })
    public @interface SystemEvent {
    }

    /**
     * Sole system event id. It is 0 like the call function above, so the call and the event are
     * told apart only by their annotation types, SystemCallFunc and SystemEvent.
     */
    public static final int System_kEventPhoneCallUpdate = 0; ///<  电话状态

    /**
     * 查询会议室
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface QueryMeetingRoomQueryMeetingRoomEvent {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            QueryMeetingRoom_kCallFuncQueryMeetingRoomList,
            QueryMeetingRoom_kCallFuncQueryMeetingRoomListComplete,
            QueryMeetingRoom_kCallFuncQueryMeetingRoomName,
    })
    public @interface QueryMeetingRoomQueryMeetingRoomCallFunc {
    }

    public static final int QueryMeetingRoom_kCallFuncQueryMeetingRoomList = 1; ///<  查询会议室列表

    public static final int QueryMeetingRoom_kCallFuncQueryMeetingRoomListComplete = 1; ///<  查询会议室列表完成回调


    public static final int QueryMeetingRoom_kCallFuncQueryMeetingRoomName = 2; ///<  查询会议室名称


    /**
     * 会议服务入口变化:设置页与预约会议间控制与层级变化
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            // Two call-function ids, 0 and 1, for the service-entrance group.
            ServiceEntrance_kCallFuncGetResultById,
            ServiceEntrance_kCallFuncClear,
    })
    public @interface ServiceEntranceServiceEntranceCallFunc {
    }

    public static final int ServiceEntrance_kCallFuncGetResultById = 0; ///<  根据id获取是否可见结果
    public static final int ServiceEntrance_kCallFuncClear = 1;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            ServiceEntrance_kEventServiceChange,
    })
    public @interface ServiceEntranceServiceEntranceEvent {
    }

    /**
     * Sole event id of the service-entrance group. It has the same value as
     * ServiceEntrance_kCallFuncGetResultById; both are 0.
     */
    public static final int ServiceEntrance_kEventServiceChange = 0;
    /**
     * 分享权限
     * 会议控制窗口使用
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            // Call-function ids 0 to 2, in declaration order.
            SharePermission_kCallFuncGetSettingSwitch,
            SharePermission_kCallFuncGetStopOtherSwitch,
            SharePermission_kCallFuncStopOtherShare,
    })
    public @interface SharePermissionSharePermissionCallFunc {
    }

    public static final int SharePermission_kCallFuncGetSettingSwitch = 0; ///<  获取设置的分享权限开关
    public static final int SharePermission_kCallFuncGetStopOtherSwitch = 1; ///<  获取停止其他人分享开关
    public static final int SharePermission_kCallFuncStopOtherShare = 2; ///<  停止其他人分享

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            SharePermission_kEventStopOtherShareComplete,
            SharePermission_kEventShareShouldBeStoppedNotify,
    })
    public @interface SharePermissionSharePermissionEvent {
    }

    /**
     * Event ids restart at 0 and run to 1, independent of the call-function ids 0 to 2 above.
     */
    public static final int SharePermission_kEventStopOtherShareComplete = 0; ///<  停止其他人分享
    public static final int SharePermission_kEventShareShouldBeStoppedNotify = 1; ///<  被要求停止分享的通知
    /**
     * 企业微信通讯录
     * 保存之前的授权/关闭/同步等
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            // Call-function ids 0 and 1. The single event id of this group also starts at 0.
            WeWorkContact_kCallFuncGetLocalContacts,
            WeWorkContact_kCallFuncUpdateContacts,
    })
    public @interface WeWorkContactWeWorkContactCallFunc {
    }

    public static final int WeWorkContact_kCallFuncGetLocalContacts = 0; ///<  获取本地缓存
    public static final int WeWorkContact_kCallFuncUpdateContacts = 1; ///<  更新通讯录

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            WeWorkContact_kWeWorkContactEventContactUpdate,
    })
    public @interface WeWorkContactWeWorkContactEvent {
    }

    public static final int WeWorkContact_kWeWorkContactEventContactUpdate = 0; ///<  通讯录更新通知
    /**
     * 会议流量场景
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            // One traffic event id, 0. The scene values of the next annotation are a separate
            // numbering.
            MeetingTraffic_kEventTrafficSceneChanged,
    })
    public @interface MeetingTrafficMeetingTrafficEvent {
    }

    public static final int MeetingTraffic_kEventTrafficSceneChanged = 0; ///< 会议流量场景变化

    /**
     * 会议流量场景
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            // Lists all eight combinations of the three scene bits, 0 through 7. Each combination
            // is named, so the annotation does not need flag = true, and a
            // @MeetingTrafficMeetingTrafficScene int must be exactly one of these eight values.
            MeetingTraffic_kSceneNone,
            MeetingTraffic_KSceneAudio,
            MeetingTraffic_KSceneVideo,
            MeetingTraffic_KSceneAudioVideo,
            MeetingTraffic_KSceneScreen,
            MeetingTraffic_KSceneScreenAudio,
            MeetingTraffic_KSceneScreenVideo,
            MeetingTraffic_KSceneScreenAudioVideo,
    })
    public @interface MeetingTrafficMeetingTrafficScene {
    }

    /**
     * No bit set: value 0, the empty combination.
     */
    public static final int MeetingTraffic_kSceneNone = 0; ///< 无任何流量
    /**
     * Audio, video and screen hold the single bits 1, 2 and 4, so each can be tested on its own
     * with a bitwise AND, whatever the other bits are.
     */
    public static final int MeetingTraffic_KSceneAudio = 1; ///< 音频流量（用于主持人广播视频、白板、共享屏幕、关闭视频等收不到任何视频流数据时，确定上报状态）
    public static final int MeetingTraffic_KSceneVideo = 2; ///< 主视频流量
    /**
     * Audio plus video: 1 | 2 = 3.
     */
    public static final int MeetingTraffic_KSceneAudioVideo = MeetingTraffic_KSceneAudio | MeetingTraffic_KSceneVideo; ///< 主视频流量+音频流量
    public static final int MeetingTraffic_KSceneScreen = 4; ///< 共享流量
    /**
     * Screen plus audio: 4 | 1 = 5.
     */
    public static final int MeetingTraffic_KSceneScreenAudio = MeetingTraffic_KSceneScreen | MeetingTraffic_KSceneAudio; ///< 共享流量+音频流量
    /**
     * Screen plus video: 4 | 2 = 6. Tracing 6: 6 & KSceneScreen = 4, which is not zero, so screen
     * is set; 6 & KSceneAudio = 0, so audio is not.
     */
    public static final int MeetingTraffic_KSceneScreenVideo = MeetingTraffic_KSceneScreen | MeetingTraffic_KSceneVideo; ///< 共享流量+主视频流量
    /**
     * All three bits: 4 | 1 | 2 = 7, the largest scene value. Any further kind of traffic would
     * need a fourth bit, 8, together with new constants and new annotation entries.
     */
    public static final int MeetingTraffic_KSceneScreenAudioVideo = MeetingTraffic_KSceneScreen | MeetingTraffic_KSceneAudio | MeetingTraffic_KSceneVideo; ///< 共享流量+音频流量+主视频流量

    /**
     * 消息中心
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            // Event ids 0 to 3 for the message center.
            MessageCenter_kEventUpdateUnreadCount,
            MessageCenter_kEventUpdateRedDotOnAvatar,
            MessageCenter_kEventSigInit,
            MessageCenter_kEventReceiveActivityGuidePushInfo,
    })
    public @interface MessageCenterMessageCenterEvent {
    }

    public static final int MessageCenter_kEventUpdateUnreadCount = 0; ///<  消息未读消息数
    public static final int MessageCenter_kEventUpdateRedDotOnAvatar = 1;
    public static final int MessageCenter_kEventSigInit = 2; ///<  登录成功
    public static final int MessageCenter_kEventReceiveActivityGuidePushInfo = 3;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            // Thirteen call-function ids, 0 to 12, listed in the same order as their values. The
            // names for 8 to 11 use kCall without Func but share the same numbering.
            MessageCenter_kCallFuncGetRedPointStatus,
            MessageCenter_kCallFuncGetMessageCenterUrl,
            MessageCenter_kCallFuncGetMessageCenterSettingUrl,
            MessageCenter_kCallFuncMessageCountSyncFromJs,
            MessageCenter_kCallFuncGetMessageCount,
            MessageCenter_kCallFuncFireUnreadMessageCount,
            MessageCenter_kCallFuncResetRedDotOnLaunchIcon,
            MessageCenter_kCallFuncResetRedDotOnAvatarShow,
            MessageCenter_kCallCheckSigValid,
            MessageCenter_kCallCheckMessageCenterEnable,
            MessageCenter_kCallGetMsgIdsForHome,
            MessageCenter_kCallGetMsgIdsForEntrance,
            MessageCenter_kCallFuncGetPushDetailInfo,
    })
    public @interface MessageCenterMessageCenterCallFunc {
    }

    public static final int MessageCenter_kCallFuncGetRedPointStatus = 0;
    public static final int MessageCenter_kCallFuncGetMessageCenterUrl = 1;
    public static final int MessageCenter_kCallFuncGetMessageCenterSettingUrl = 2;
    public static final int MessageCenter_kCallFuncMessageCountSyncFromJs = 3;
    public static final int MessageCenter_kCallFuncGetMessageCount = 4;
    public static final int MessageCenter_kCallFuncFireUnreadMessageCount = 5;
    public static final int MessageCenter_kCallFuncResetRedDotOnLaunchIcon = 6;
    public static final int MessageCenter_kCallFuncResetRedDotOnAvatarShow = 7;
    public static final int MessageCenter_kCallCheckSigValid = 8;
    public static final int MessageCenter_kCallCheckMessageCenterEnable = 9;
    public static final int MessageCenter_kCallGetMsgIdsForHome = 10; ///<  获取首页uiSchema列表
    public static final int MessageCenter_kCallGetMsgIdsForEntrance = 11; ///<  获取上会入口uiSchema列表
    public static final int MessageCenter_kCallFuncGetPushDetailInfo = 12; ///< 根据消息id获取消息详情

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            // Priority values for the message center, declared just below. Unlike the other
            // groups, they start at 99, not 0.
            MessageCenter_kEventDefaultPriority,
            MessageCenter_kEventDefaultHighPriority,
            MessageCenter_kEventDefaultMediumPriority,
            MessageCenter_kEventDefaultLowPriority,
    })
    public @interface MessageCenterMessageCenterPriority {
    }

    ///<  优先级
    public static final int MessageCenter_kEventDefaultPriority = 99;
    /**
     * Together with the default value 99 above, the four priorities are consecutive: default 99,
     * high 100, medium 101, low 102. They do not overlap this group's event ids 0 to 3 or its call
     * ids 0 to 12.
     */
    public static final int MessageCenter_kEventDefaultHighPriority = 100;
    public static final int MessageCenter_kEventDefaultMediumPriority = 101;
    public static final int MessageCenter_kEventDefaultLowPriority = 102;
    /**
     * 练习中心
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            // Call ids 0 to 7. From 4 on, they come in get and clear pairs.
            PracticeCenter_kCallGetMyCardInfo,
            PracticeCenter_kCallGetCachedCardInfo,
            PracticeCenter_kCallGetPracticeCenterUrl,
            PracticeCenter_kCallGetMyCardUrl,
            PracticeCenter_kCallGetRedDot,
            PracticeCenter_kCallClearRedDot,
            PracticeCenter_kCallGetAvatarRedDot,
            PracticeCenter_kCallClearAvatarRedDot,
    })
    public @interface PracticeCenterCallFunc {
    }

    public static final int PracticeCenter_kCallGetMyCardInfo = 0; ///< 获取练习中心卡片
    public static final int PracticeCenter_kCallGetCachedCardInfo = 1; ///< 获取练习中心缓存卡片
    public static final int PracticeCenter_kCallGetPracticeCenterUrl = 2; ///< 获取练习中心url
    public static final int PracticeCenter_kCallGetMyCardUrl = 3; ///< 获取我的名片url
    /**
     * Home red dot: get is 4, and its clear is 5, one above.
     */
    public static final int PracticeCenter_kCallGetRedDot = 4; ///< 获取首页练习红点
    public static final int PracticeCenter_kCallClearRedDot = 5; ///< 清除首页练习红点
    /**
     * Avatar red dot: get is 6 and clear is 7, the same get-then-clear pairing as 4 and 5.
     */
    public static final int PracticeCenter_kCallGetAvatarRedDot = 6; ///< 获取头像练习中心红点
    public static final int PracticeCenter_kCallClearAvatarRedDot = 7; ///< 清除头像练习中心红点

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            PracticeCenter_kEventRedDotUpdate,
    })
    public @interface PracticeCenterPracticeCenterEvent {
    }

    /**
     * Sole practice-center event id, 0.
     */
    public static final int PracticeCenter_kEventRedDotUpdate = 0; ///<  练习中心事件通知
    /**
     * 私密会议服务
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            // Call ids 0 to 2.
            PrivateMeeting_kCallFuncQueryActivityId,
            PrivateMeeting_kCallFuncQueryQrcodeUrl,
            PrivateMeeting_kCallFuncInvite,
    })
    public @interface PrivateMeetingCallFunc {
    }

    public static final int PrivateMeeting_kCallFuncQueryActivityId = 0;
    public static final int PrivateMeeting_kCallFuncQueryQrcodeUrl = 1;
    public static final int PrivateMeeting_kCallFuncInvite = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            PrivateMeeting_kEventQueryActivityIdResult,
            PrivateMeeting_kEventQueryQrcodeUrlResult,
            PrivateMeeting_kEventInvokeInvite,
    })
    public @interface PrivateMeetingEvent {
    }

    /**
     * The event ids 0 to 2 match the call ids by name. The activity-id query and its result event
     * are both 0, the QR code URL query and its result are both 1, and invite is 2 in both groups.
     */
    public static final int PrivateMeeting_kEventQueryActivityIdResult = 0;
    public static final int PrivateMeeting_kEventQueryQrcodeUrlResult = 1;
    public static final int PrivateMeeting_kEventInvokeInvite = 2; ///<  请求邀请

    /**
     * 投屏服务
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            // Two call ids, 0 and 1.
            Cast_kCallFuncQueryRoomsCode,
            Cast_kCallFuncRoomsOpenMeeting,
    })
    public @interface CastCastCallFunc {
    }

    public static final int Cast_kCallFuncQueryRoomsCode = 0;
    public static final int Cast_kCallFuncRoomsOpenMeeting = 1; ///<  投屏码开始会议

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            Cast_kEventRoomsOpenMeetingResponse,
            Cast_kEventRoomsOpenMeeting,
            Cast_kEventRoomsCodeUpdate,
            Cast_kEventInviteRoomsJoinMeeting,
    })
    public @interface CastCastEvent {
    }

    /**
     * Event ids 0 to 3, numbered separately from the call ids above. Cast_kEventRoomsOpenMeeting
     * is 1, the same value as Cast_kCallFuncRoomsOpenMeeting.
     */
    public static final int Cast_kEventRoomsOpenMeetingResponse = 0;
    public static final int Cast_kEventRoomsOpenMeeting = 1;
    public static final int Cast_kEventRoomsCodeUpdate = 2;
    public static final int Cast_kEventInviteRoomsJoinMeeting = 3;

    /**
     * 带宽差提示
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            BandwidthPoor_kEventBandwidthPoorDialogShow,
    })
    public @interface BandwidthPoorBandwidthPoorEvent {
    }

    /**
     * Single event id, 0.
     */
    public static final int BandwidthPoor_kEventBandwidthPoorDialogShow = 0; ///<  带宽很差的弹窗要打开了

    /**
     * webInfo
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            // Call ids 0 to 2.
            WebInfo_kCallFuncJointUrl,
            WebInfo_kCallFuncGetCookieData,
            WebInfo_kCallFuncJointUrlWithCookieData,
    })
    public @interface WebInfoCallFunc {
    }

    public static final int WebInfo_kCallFuncJointUrl = 0; ///<  根据web类型跟url获取webInfo
    public static final int WebInfo_kCallFuncGetCookieData = 1; ///<  获取Cookie数据
    public static final int WebInfo_kCallFuncJointUrlWithCookieData = 2; ///<  根据web类型跟url获取webInfo


    /**
     * ResourceInterceptor 资源拦截模块
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            ResourceInterceptor_kCallFuncIsAppNameExist,
            ResourceInterceptor_kCallFuncSetAppName,
    })
    public @interface ResourceInterceptorCallFunc {
    }

    /**
     * Call ids 0 and 1 of the resource interceptor, whose module id kModelResourceInterceptor is
     * the last one, 84.
     */
    public static final int ResourceInterceptor_kCallFuncIsAppNameExist = 0; ///<  asset资源拦截是否应用的条件满足
    public static final int ResourceInterceptor_kCallFuncSetAppName = 1; ///<  设置App的相关信息

    /**
     * PMI
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            // This group starts at 1, not 0. The annotation lists only 1 and 2, so 0 is not an
            // allowed value.
            PersonalMeeting_kCallFuncSetPmiInfo,
            PersonalMeeting_kCallFuncQueryPmiInfo,
    })
    public @interface PersonalMeetingPersonalMeetingCallFunc {
    }

    public static final int PersonalMeeting_kCallFuncSetPmiInfo = 1;
    public static final int PersonalMeeting_kCallFuncQueryPmiInfo = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            PersonalMeeting_kAccountEventPmiInfoUpdate,
    })
    public @interface PersonalMeetingPersonalMeetingEvent {
    }

    /**
     * The single event id is also 1, the same value as PersonalMeeting_kCallFuncSetPmiInfo.
     */
    public static final int PersonalMeeting_kAccountEventPmiInfoUpdate = 1;

    /**
     * newVersionGuide
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            // Call ids 0 to 4. The first name uses kCallFunc and the rest use kCallFun, all in one
            // numbering.
            NewVersionGuide_kCallFuncGetSig,
            NewVersionGuide_kCallFunGetCurrentResInfo,
            NewVersionGuide_kCallFunGetNewVersionGuideExpInfo,
            NewVersionGuide_kCallFunUpdateDisplayCount,
            NewVersionGuide_kCallFunUpdateDynamicRes,
    })
    public @interface NewVersionGuideNewVersionGuideFunc {
    }

    public static final int NewVersionGuide_kCallFuncGetSig = 0;
    public static final int NewVersionGuide_kCallFunGetCurrentResInfo = 1;
    public static final int NewVersionGuide_kCallFunGetNewVersionGuideExpInfo = 2;
    public static final int NewVersionGuide_kCallFunUpdateDisplayCount = 3;
    public static final int NewVersionGuide_kCallFunUpdateDynamicRes = 4;

    /**
     * 启动运营
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            StartUpOperation_kCallFunGetSplashResInfo,
    })
    public @interface StartUpOperationStartUpOperationCallFunc {
    }

    /**
     * Only call id of the start-up operation group, 0.
     */
    public static final int StartUpOperation_kCallFunGetSplashResInfo = 0;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            StartUpOperation_kDisplayTypeNone,
            StartUpOperation_kDisplayTypeNewUserGuide,
            StartUpOperation_kDisplayTypeNewVersionIntroduce,
            StartUpOperation_kDisplayTypeSplash,
    })
    public @interface StartUpOperationStartUpOperationDisplayType {
    }

    /**
     * Display types 0 to 3, with None taking 0, so an int left at its default value of 0 equals
     * None.
     */
    public static final int StartUpOperation_kDisplayTypeNone = 0;
    public static final int StartUpOperation_kDisplayTypeNewUserGuide = 1;
    public static final int StartUpOperation_kDisplayTypeNewVersionIntroduce = 2;
    public static final int StartUpOperation_kDisplayTypeSplash = 3;

    /**
     * 窗口分享
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            // Every WindowShare group below starts at 1 rather than 0, so 0 is not an allowed
            // value under any of their annotations.
            WindowShare_kWindowShareTypeWindow,
            WindowShare_kWindowShareTypeScreen,
            WindowShare_kWindowShareTypeWhiteboard,
            WindowShare_kWindowShareTypeComputerAudio,
    })
    public @interface WindowShareWindowShareType {
    }

    /**
     * Share types 1 to 4.
     */
    public static final int WindowShare_kWindowShareTypeWindow = 1;
    public static final int WindowShare_kWindowShareTypeScreen = 2;
    public static final int WindowShare_kWindowShareTypeWhiteboard = 3;
    public static final int WindowShare_kWindowShareTypeComputerAudio = 4;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            WindowShare_kShareWindowStateFrameChangeBegin,
            WindowShare_kShareWindowStateFrameChangeEnd,
            WindowShare_kShareWindowStateMaxMizeChange,
            WindowShare_kShareWindowStateCoverChange,
            WindowShare_kShareWindowStateRestore,
            WindowShare_kShareWindowStateMinimize,
            WindowShare_kShareWindowStateClose,
            WindowShare_kShareWindowStateMove,
            WindowShare_kShareWindowStatePresentationBegin,
            WindowShare_kShareWindowStatePresentationEnd,
    })
    public @interface WindowShareShareWindowState {
    }

    /**
     * Window states 1 to 10, in declaration order.
     */
    public static final int WindowShare_kShareWindowStateFrameChangeBegin = 1;
    public static final int WindowShare_kShareWindowStateFrameChangeEnd = 2;
    public static final int WindowShare_kShareWindowStateMaxMizeChange = 3;
    public static final int WindowShare_kShareWindowStateCoverChange = 4;
    public static final int WindowShare_kShareWindowStateRestore = 5;
    public static final int WindowShare_kShareWindowStateMinimize = 6;
    public static final int WindowShare_kShareWindowStateClose = 7;
    public static final int WindowShare_kShareWindowStateMove = 8;
    public static final int WindowShare_kShareWindowStatePresentationBegin = 9;
    public static final int WindowShare_kShareWindowStatePresentationEnd = 10;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            WindowShare_kEventPushWindowShareComplete,
            WindowShare_kEventWindowShareInterruptComplete,
            WindowShare_kEventGetWindowInfoComplete,
            WindowShare_kEventShareWindowStateChange,
            WindowShare_kEventShareWindowSet,
            WindowShare_kEventShowShareScreenAudioSwitch,
            WindowShare_kEventShowShareScreenVideoQualitySwitch,
            WindowShare_kEventSwitchDWM,
            WindowShare_kEventShareWindowSetClean,
    })
    public @interface WindowShareWindowShareEvent {
    }

    /**
     * Event ids 1 to 9. They reuse the numbers of the state ids above, so 4 is both the
     * state-change event and WindowShare_kShareWindowStateCoverChange.
     */
    public static final int WindowShare_kEventPushWindowShareComplete = 1;
    public static final int WindowShare_kEventWindowShareInterruptComplete = 2;
    public static final int WindowShare_kEventGetWindowInfoComplete = 3;
    public static final int WindowShare_kEventShareWindowStateChange = 4;
    public static final int WindowShare_kEventShareWindowSet = 5;
    public static final int WindowShare_kEventShowShareScreenAudioSwitch = 6;
    public static final int WindowShare_kEventShowShareScreenVideoQualitySwitch = 7;
    public static final int WindowShare_kEventSwitchDWM = 8;
    public static final int WindowShare_kEventShareWindowSetClean = 9;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            WindowShare_kCallFuncSelectWindow,
            WindowShare_kCallFuncPauseInitiatively,
            WindowShare_kCallFuncPausePassively,
            WindowShare_kCallFuncGetAllWindowInfo,
            WindowShare_kCallFuncSetShareInfo,
            WindowShare_kCallFuncGetShareInfo,
            WindowShare_kCallFuncMonitorWindow,
            WindowShare_kCallFuncCancelMonitorWindow,
            WindowShare_kCallFuncCheckMonitoredWindowAvailable,
            WindowShare_kCallFuncSetBlockWindowInfo,
            WindowShare_kCallFuncSetNeverBlockWindowInfo,
            WindowShare_kCallFuncSetBlockWindowState,
            WindowShare_kCallFuncGetWindowBlockNum,
            WindowShare_kCallFuncIsWindowPresentationOn,
            WindowShare_kCallFuncSwichDWM,
    })
    public @interface WindowShareWindowShareFunc {
    }

    /**
     * Call ids 1 to 15, each one higher than the previous declaration.
     */
    public static final int WindowShare_kCallFuncSelectWindow = 1;
    public static final int WindowShare_kCallFuncPauseInitiatively = 2;
    public static final int WindowShare_kCallFuncPausePassively = 3;
    public static final int WindowShare_kCallFuncGetAllWindowInfo = 4;
    public static final int WindowShare_kCallFuncSetShareInfo = 5;
    public static final int WindowShare_kCallFuncGetShareInfo = 6;
    public static final int WindowShare_kCallFuncMonitorWindow = 7;
    public static final int WindowShare_kCallFuncCancelMonitorWindow = 8;
    public static final int WindowShare_kCallFuncCheckMonitoredWindowAvailable = 9;
    public static final int WindowShare_kCallFuncSetBlockWindowInfo = 10;
    public static final int WindowShare_kCallFuncSetNeverBlockWindowInfo = 11;
    public static final int WindowShare_kCallFuncSetBlockWindowState = 12;
    public static final int WindowShare_kCallFuncGetWindowBlockNum = 13;
    public static final int WindowShare_kCallFuncIsWindowPresentationOn = 14;
    /**
     * Highest WindowShare call id. A new one would take 16 and also needs an entry in
     * WindowShareWindowShareFunc.
     */
    public static final int WindowShare_kCallFuncSwichDWM = 15;
}
