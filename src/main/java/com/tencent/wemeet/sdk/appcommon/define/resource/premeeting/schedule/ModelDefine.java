/*
 * Defines the integer codes that identify callable functions, events and small value sets for the
 * Application, Schedule, WeWorkAuth, ImageLoader, AbilityConfig, Premeeting and Room groups, each
 * marked by its name prefix. Alongside them it declares Android @IntDef annotation types, and each
 * annotation lists the legal members of one set. Numbers are reused across sets: the value 1 is a
 * call code, an event code, a month and a weekday at once, so an int only has meaning together
 * with the set it came from. The annotations have SOURCE retention, so they only let lint and the
 * IDE check annotated ints at build time and leave nothing in the compiled class. Nothing here
 * holds state or runs logic; the numeric values are the whole contract.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 模块常量定义
 */
@SuppressWarnings("unused")
public class ModelDefine {

    /**
     * @brief Application模块
     */
    public static final int Application_kCallFuncStartup = 1; /**< 启动 */
    /**
     * Application call-function codes run without gaps from 1, Startup on the line above, up to
     * 37. A new function would take 38 and must also be listed in
     * wemeetApplicationApplicationCallFunc, or lint will flag it wherever that annotation is
     * required.
     */
    public static final int Application_kCallFuncPause = 2; /**< 进入后台 */
    public static final int Application_kCallFuncResume = 3; /**< 进入前台 */
    public static final int Application_kCallFuncShutdown = 4; /**< 退出 */
    public static final int Application_kCallFuncGetNetworkState = 5; /**< 网络状态 */
    public static final int Application_kCallFuncNetworkReconnect = 6; /**< 网络重连 */
    public static final int Application_kCallFuncGetDirInfo = 7; /**< 获取各盘目录信息 */
    public static final int Application_kCallFuncGetNetworkInfo = 8; /**< 获取网络信息 */
    public static final int Application_kCallFuncCollectRecentlyLog = 9; /**< 收集最近的日志 */
    public static final int Application_kCallFuncGetJsCallNativeWhiteDomain = 10; /**< 获取JsCallNative调用的白名单域名列表 */
    public static final int Application_kCallFuncGetLocalLanguage = 11; /**< 获取本地语言 */
    public static final int Application_kCallFuncSetParseSchemeMission = 12; /**< 设置Scheme解析任务 */
    public static final int Application_kCallFuncGetParseSchemeMission = 13; /**< 获取Scheme解析任务 */
    public static final int Application_kCallFuncGetPushMission = 14; /**< 获取推送任务 */
    public static final int Application_kCallFuncSetPushMission = 15; /**< 设置推送任务 */
    public static final int Application_kCallFuncSetFirstUseAppState = 16; /**< 设置首次使用状态 */
    public static final int Application_kCallFuncGetFirstUseAppState = 17; /**< 获取首次使用状态 */
    public static final int Application_kCallFuncSetLanguage = 18; /**< 设置语言 */
    public static final int Application_kCallFuncGetMeetingCodeLengthMax = 19; /**< 获取会议号最大长度 */
    public static final int Application_kCallFuncGetMeetingSubjectLengthMax = 20; /**< 获取会议主题最大长度 */
    public static final int Application_kCallFuncGetIsInForeground = 21; /**< 是否前台 */
    /**
     * These three names spell the prefix kCallFun rather than kCallFunc. They still continue the
     * same sequence as 22, 23 and 24, so any search for the prefix must use these exact spellings.
     */
    public static final int Application_kCallFunGetNeedShowDiskAlert = 22; /**< 获取是否需要显示磁盘告警 */
    public static final int Application_kCallFunSetHasShowDiskAlert = 23; /**< 设置已显示磁盘告警 */
    public static final int Application_kCallFunSetIsInMeetingScheme = 24; /**< 设置是否为会议Scheme */
    public static final int Application_kCallFuncGetUrlSchemeAllowList = 25; /**< 获取urlscheme白名单 */
    public static final int Application_kCallFuncRejoinMeetingIfNeeded = 26; /**< 如果必要，重新加入会议 */
    public static final int Application_kCallFuncTpnsReportInfo = 27; /**< 推送上报信息 */
    public static final int Application_kCallFuncSyncPhoneCalling = 28; /**< 同步电话状态 */
    public static final int Application_kCallFuncSyncBackGroundScenes = 29; /** 同步后台场景 */
    public static final int Application_kCallFuncBringWemeetAppToTop = 30; /**< 将应用置于前台 */
    public static final int Application_kCallFuncGetIsTempPause = 31; /**< 获取是否暂停App */
    public static final int Application_kCallFuncSetIsTempPause = 32; /**< 设置是否暂停App */
    public static final int Application_kCallFuncSetServerConfig = 33; /**< 设置服务器配置 */
    public static final int Application_kCallFuncSetNeedUseShareCallback = 34; /**< 设置NeedUseShareCallback */
    public static final int Application_kCallFuncGetNeedUseShareCallback = 35; /**< 获取NeedUseShareCallback */
    public static final int Application_kCallFuncSetNeedUseMeetinginfoCallback = 36; /**< 设置NeedUseMeetinginfoCallback */
    public static final int Application_kCallFuncGetNeedUseMeetinginfoCallback = 37; /**< 获取NeedUseMeetinginfoCallback */

    /**
     * Application event codes are numbered separately from the call codes above and also start at
     * 1. Application_kApplicationEventStartUpOk and Application_kCallFuncStartup therefore share
     * the value 1, and only knowing whether an int is an event or a call tells them apart.
     */
    public static final int Application_kApplicationEventStartUpOk = 1; /**< 启动成功 */
    /**
     * Startup and shutdown outcomes come in neighbouring pairs, Ok then Err: 1 and 2 for startup,
     * 3 and 4 for shutdown. StartUpUpdate is outside these pairs at 6, after ReconnectComplete at
     * 5.
     */
    public static final int Application_kApplicationEventStartUpErr = 2;
    public static final int Application_kApplicationEventShutDownOk = 3;
    public static final int Application_kApplicationEventShutDownErr = 4;
    public static final int Application_kApplicationEventReconnectComplete = 5;
    public static final int Application_kApplicationEventStartUpUpdate = 6;
    public static final int Application_kApplicationEventPause = 7;             /**< 进入后台 */
    public static final int Application_kApplicationEventResume = 8;            /**< 进入前台 */
    public static final int Application_kApplicationEventConnectionChange = 9;  /**< 连接变化 */
    public static final int Application_kApplicationEventParseScheme = 10;      /**< 解析Scheme */
    public static final int Application_kApplicationEventMeetingCodeLengthChanged = 11;      /**< 会议号长度变化 */
    public static final int Application_kApplicationEventExecRootCheck = 12;      /**< 执行root检查 */
    public static final int Application_kApplicationEventRejoinMeeting = 13;      /**< 重新加入会议 */
    public static final int Application_kApplicationEventQAPMSwitchChanged = 14;      /**< QAPM开关变化 */
    public static final int Application_kApplicationEventMeetingSubjectLengthChanged = 15;      /**< 会议主题长度变化 */
    public static final int Application_kApplicationEventLogUploadComplete = 16;      /**< 上传日志完成 */
    public static final int Application_kApplicationEventMessageCenterCgiPullSwitchChanged = 17;      /**< 消息中心CGI拉取开关变化 */
    public static final int Application_kApplicationEventMeetingTrafficSwitchChanged = 18;      /**< 会议流量开关变化 */
    /**
     * The name leaves out the word Event, yet the value 19 sits in the event sequence and is
     * listed in wemeetApplicationApplicationEvent, so it is treated as an event code like its
     * neighbours.
     */
    public static final int Application_kApplicationResourceBroken = 19;      /**< 资源损坏 */
    public static final int Application_kApplicationEventBringWemeetAppToTop = 20;      /**< 将应用置于前台 */

    /**
     * 应用事件优先级
     */
    public static final int Application_kApplicationEventFirstPriority = 1;
    /**
     * Only two priority values exist. FirstPriority takes the smaller value, 1, and
     * DefaultPriority takes 2, and these are the only values
     * wemeetApplicationApplicationEventPriority accepts.
     */
    public static final int Application_kApplicationEventDefaultPriority = 2;

    /**
     * Lists all twenty Application event codes, 1 through 20. Because flag is left at its default,
     * the values are exclusive choices rather than bits to combine with |, so lint would flag a
     * value such as Pause | Resume.
     */
    @IntDef({
            Application_kApplicationEventStartUpOk,
            Application_kApplicationEventStartUpErr,
            Application_kApplicationEventShutDownOk,
            Application_kApplicationEventShutDownErr,
            Application_kApplicationEventReconnectComplete,
            Application_kApplicationEventStartUpUpdate,
            Application_kApplicationEventPause,
            Application_kApplicationEventResume,
            Application_kApplicationEventConnectionChange,
            Application_kApplicationEventParseScheme,
            Application_kApplicationEventMeetingCodeLengthChanged,
            Application_kApplicationEventExecRootCheck,
            Application_kApplicationEventRejoinMeeting,
            Application_kApplicationEventQAPMSwitchChanged,
            Application_kApplicationEventMeetingSubjectLengthChanged,
            Application_kApplicationEventLogUploadComplete,
            Application_kApplicationEventMessageCenterCgiPullSwitchChanged,
            Application_kApplicationEventMeetingTrafficSwitchChanged,
            Application_kApplicationResourceBroken,
            Application_kApplicationEventBringWemeetAppToTop
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetApplicationApplicationEvent {}

    /**
     * Restricts an annotated int to the two priority codes, 1 and 2; lint flags any other literal,
     * 0 included.
     */
    @IntDef({
            Application_kApplicationEventFirstPriority,
            Application_kApplicationEventDefaultPriority
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetApplicationApplicationEventPriority {}

    /**
     * Covers all thirty-seven Application call codes, 1 to 37. A constant added above but left out
     * of this list is rejected by lint wherever this annotation guards a parameter or return
     * value.
     */
    @IntDef({
            Application_kCallFuncStartup,
            Application_kCallFuncPause,
            Application_kCallFuncResume,
            Application_kCallFuncShutdown,
            Application_kCallFuncGetNetworkState,
            Application_kCallFuncNetworkReconnect,
            Application_kCallFuncGetDirInfo,
            Application_kCallFuncGetNetworkInfo,
            Application_kCallFuncCollectRecentlyLog,
            Application_kCallFuncGetJsCallNativeWhiteDomain,
            Application_kCallFuncGetLocalLanguage,
            Application_kCallFuncSetParseSchemeMission,
            Application_kCallFuncGetParseSchemeMission,
            Application_kCallFuncGetPushMission,
            Application_kCallFuncSetPushMission,
            Application_kCallFuncSetFirstUseAppState,
            Application_kCallFuncGetFirstUseAppState,
            Application_kCallFuncSetLanguage,
            Application_kCallFuncGetMeetingCodeLengthMax,
            Application_kCallFuncGetMeetingSubjectLengthMax,
            Application_kCallFuncGetIsInForeground,
            Application_kCallFunGetNeedShowDiskAlert,
            Application_kCallFunSetHasShowDiskAlert,
            Application_kCallFunSetIsInMeetingScheme,
            Application_kCallFuncGetUrlSchemeAllowList,
            Application_kCallFuncRejoinMeetingIfNeeded,
            Application_kCallFuncTpnsReportInfo,
            Application_kCallFuncSyncPhoneCalling,
            Application_kCallFuncSyncBackGroundScenes,
            Application_kCallFuncBringWemeetAppToTop,
            Application_kCallFuncGetIsTempPause,
            Application_kCallFuncSetIsTempPause,
            Application_kCallFuncSetServerConfig,
            Application_kCallFuncSetNeedUseShareCallback,
            Application_kCallFuncGetNeedUseShareCallback,
            Application_kCallFuncSetNeedUseMeetinginfoCallback,
            Application_kCallFuncGetNeedUseMeetinginfoCallback
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetApplicationApplicationCallFunc {}

    /**
     * The fourteen Room action-sheet ids named here are declared at the end of the class. In an
     * annotation, compile-time constants can be named before their declaration, so their position
     * in the class does not matter. The same holds for the other annotations below that refer
     * ahead to WeWorkAuth_ and Room_ constants.
     */
    @IntDef({
            Room_kAITranslate,
            Room_kInvite,
            Room_kChat,
            Room_kDocs,
            Room_kRedPacket,
            Room_kVote,
            Room_kCooperation,
            Room_kFaceBeauty,
            Room_kVirtual,
            Room_kDisconnectAudio,
            Room_kStopRecord,
            Room_kStopShare,
            Room_kSettings,
            Room_kUserBeauty
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetRoomActionSheetId {}

    /**
     * @brief 导入类型
     */
    public static final int  Schedule_kImportUnknown = 0;
    /**
     * Import types begin at 0 with Unknown. An int field that is never assigned defaults to 0 in
     * Java, so it reads as Schedule_kImportUnknown rather than as Internal or WeWork.
     */
    public static final int  Schedule_kImportInternal = 1;
    public static final int  Schedule_kImportWeWork = 2;

    /**
     * Accepts 0, 1 and 2. The trailing comma after the last entry is legal in a Java array
     * initializer and adds no element.
     */
    @IntDef({
            Schedule_kImportUnknown,
            Schedule_kImportInternal,
            Schedule_kImportWeWork,
    })
    /**
     * 导入类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetScheduleInviteImportType {}

    /**
     * @brief 邀请用户类型
     */
    public static final int  Schedule_kUserUnknown = 0; /**< 未知类型 */
    /**
     * User types follow the same pattern as import types: 0 means unknown, and the real kinds
     * start at 1, Host, then 2, Member.
     */
    public static final int  Schedule_kUserHost = 1; /**< 会议主持人 */
    public static final int  Schedule_kUserMember = 2;

    /**
     * Lint accepts exactly 0, 1 and 2 for ints carrying this annotation.
     */
    @IntDef({
            Schedule_kUserUnknown,
            Schedule_kUserHost,
            Schedule_kUserMember
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetScheduleInviteUserType {}

    /**
     * @brief 邀请页面类型
     */
    public static final int  Schedule_kPageTypeUnknown = 0; /**< 未知类型 */
    /**
     * As with the other Schedule sets, 0 is reserved for the unknown page type, and the two real
     * pages take 1 and 2.
     */
    public static final int  Schedule_kPageTypeInvite = 1;  /**< 多方邀请页 */
    public static final int  Schedule_kPageTypePmi = 2;     /**< pmi页面 */

    /**
     * Limits page-type ints to 0, 1 and 2.
     */
    @IntDef({
            Schedule_kPageTypeUnknown,
            Schedule_kPageTypeInvite,
            Schedule_kPageTypePmi
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetScheduleInvitePageType {}

    /**
     * Groups the three WeWorkAuth event codes, 0 to 2, which are declared further down the class.
     */
    @IntDef({
            WeWorkAuth_kEventWeworkJsSignatureUpdate,
            WeWorkAuth_kEventWeworkGetSessionKey,
            WeWorkAuth_kEventWeWorkUserConvert
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetWeWorkAuthWeWorkAuthEvent {}

    /**
     * Groups the seven WeWorkAuth call codes, 0 to 6. Its values overlap those of the event
     * annotation above, so the two annotations must not be swapped.
     */
    @IntDef({
            WeWorkAuth_kCallFuncGetJsSignature,
            WeWorkAuth_kCallFuncGetSessionKey,
            WeWorkAuth_kCallFuncUserConvert,
            WeWorkAuth_kCallFuncGetLocalSessionKey,
            WeWorkAuth_kCallFuncGetLocalSessionKeyDesktop,
            WeWorkAuth_kCallFuncGetAppIdScheme,
            WeWorkAuth_kCallFuncGetSupportUrl
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetWeWorkAuthWeWorkAuthCallFunc {}

    /**
     * @brief 企业微信认证模块
     */

    public static final int WeWorkAuth_kEventWeworkJsSignatureUpdate = 0; /**< 账号相关模块获取到用户jssignature更新事件 */
    /**
     * Unlike the Application and ImageLoader sets, WeWorkAuth numbering starts at 0. The three
     * event codes and the first three call codes below share the values 0, 1 and 2 under parallel
     * names (JsSignature, SessionKey, UserConvert), so an int alone cannot show which set it
     * belongs to.
     */
    public static final int WeWorkAuth_kEventWeworkGetSessionKey = 1; /**< 账号相关模块获取到用户sessionKey获取事件 */
    public static final int WeWorkAuth_kEventWeWorkUserConvert = 2; /**< 账号相关模块用户转换事件 */


    /**
     * Call codes run without gaps from 0 to 6, and the first three mirror the event codes above
     * value for value.
     */
    public static final int WeWorkAuth_kCallFuncGetJsSignature = 0; /**< 账号相关模块获取用户JsSignature */
    public static final int WeWorkAuth_kCallFuncGetSessionKey = 1; /**< 账号相关模块获取用户sessionKey */
    public static final int WeWorkAuth_kCallFuncUserConvert = 2; /**< 账号相关模块用户转换 */
    /**
     * The local session-key lookup has two separate codes: 3 for the plain form and 4 for the
     * Desktop form.
     */
    public static final int WeWorkAuth_kCallFuncGetLocalSessionKey = 3; /**< 账号相关模块获取本机sessionKey */
    public static final int WeWorkAuth_kCallFuncGetLocalSessionKeyDesktop = 4; /**< 账号相关模块获取本机sessionKey(PC端) */
    public static final int WeWorkAuth_kCallFuncGetAppIdScheme = 5; /**< 账号相关模块获取企业微信的ID和Scheme */
    public static final int WeWorkAuth_kCallFuncGetSupportUrl = 6; /**< 获取客服url */

    /**
     * @brief ImageLoader模块接口
     */
    public static final int ImageLoader_kEventDownloadStart = 1;         /**< 开始下载 */
    /**
     * ImageLoader events cover one download as three codes, from start (1, the line above) through
     * progress (2) to finish (3).
     */
    public static final int ImageLoader_kEventDownloadProgress = 2;      /**< 正在下载 */
    public static final int ImageLoader_kEventDownloadFinish = 3;        /**< 下载结束 */

    /**
     * ImageLoader call codes also start at 1, so each of the values 1 to 3 appears in both the
     * ImageLoader event set and the ImageLoader call set.
     */
    public static final int ImageLoader_kCallFuncLoad = 1;               /**< 载入图片 */
    public static final int ImageLoader_kCallFuncCancelLoad = 2;         /**< 取消下载 */
    public static final int ImageLoader_kCallFuncGetImagePathByUrl = 3;  /**< 根据Url获取本地图片路径 */

    /**
     * Accepts the three ImageLoader event codes, 1 to 3; the trailing comma adds no element.
     */
    @IntDef({
            ImageLoader_kEventDownloadStart,
            ImageLoader_kEventDownloadProgress,
            ImageLoader_kEventDownloadFinish,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetImageLoaderImageLoaderEvent {

    }

    /**
     * Accepts the three ImageLoader call codes, 1 to 3.
     */
    @IntDef({
            ImageLoader_kCallFuncLoad,
            ImageLoader_kCallFuncCancelLoad,
            ImageLoader_kCallFuncGetImagePathByUrl
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetImageLoaderImageLoaderCallFunc {

    }

    /**
     * AbilityConfig has a single event and a single call, and both use the value 1. Only the
     * annotation or context separates them.
     */
    public static final int AbilityConfig_kEventAbilityConfigChanged = 1;
    public static final int AbilityConfig_kCallFuncGetConfig = 1;

    /**
     * Accepts only 1, the configuration-changed event.
     */
    @IntDef({
            AbilityConfig_kEventAbilityConfigChanged
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAbilityConfigAbilityConfigEvent {
    }

    /**
     * Accepts only 1, the get-config call.
     */
    @IntDef({
            AbilityConfig_kCallFuncGetConfig
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAbilityConfigAbilityConfigCallFunc {
    }
    /**
     * @brief 日程模块接口
     */
    public static final int Premeeting_kEventScheduleComplete = 1;
    /**
     * Premeeting event codes run without gaps from 1, ScheduleComplete on the line above, to 19.
     * Many of them pair by name with a Premeeting call of the same number: 1 to 6, and 12 for
     * QueryMorePeriodItemById.
     */
    public static final int Premeeting_kEventCancelComplete = 2;
    public static final int Premeeting_kEventQueryItemByIdComplete = 3;
    public static final int Premeeting_kEventQueryItemByCodeComplete = 4;
    public static final int Premeeting_kEventQueryItemListByTimeComplete = 5;
    public static final int Premeeting_kEventModifyComplete = 6;
    public static final int Premeeting_kEventQueryItemListByLastModifyTimeComplete = 7;
    public static final int Premeeting_kEventScheduleMeetingPush = 8;
    public static final int Premeeting_kEventModifyMeetingPush = 9;
    public static final int Premeeting_kEventInviteeMeetingPush = 10;
    public static final int Premeeting_kEventMeetingInfoPstnNumberUpdated = 11;
    public static final int Premeeting_kEventQueryMorePeriodItemByIdComplete = 12;
    public static final int Premeeting_kEventPrivateMeetingConfigChanged = 13;
    public static final int Premeeting_kEventQueryCastMeetingComplete = 14;
    public static final int Premeeting_kEventCastMeetingPush = 15;
    public static final int Premeeting_kEventOpenIcsFile = 16;
    public static final int Premeeting_kEventQueryMeetingShareContent = 17;
    public static final int Premeeting_kEventQueryMeetingError = 18;
    public static final int Premeeting_kEventPeriodMeetingConfigChanged = 19;

    /**
     * Months run from 1 for January to 12 for December. java.util.Calendar numbers January as 0,
     * so converting between the two needs an offset of one.
     */
    public static final int Premeeting_kMonthJanuary = 1;
    public static final int Premeeting_kMonthFebruary = 2;
    public static final int Premeeting_kMonthMarch = 3;
    public static final int Premeeting_kMonthApril = 4;
    public static final int Premeeting_kMonthMay = 5;
    public static final int Premeeting_kMonthJune = 6;
    public static final int Premeeting_kMonthJuly = 7;
    public static final int Premeeting_kMonthAugust = 8;
    public static final int Premeeting_kMonthSeptember = 9;
    public static final int Premeeting_kMonthOctober = 10;
    public static final int Premeeting_kMonthNovember = 11;
    public static final int Premeeting_kMonthDecember = 12;
    /**
     * Weekdays start the week on Sunday as 1 and end with Saturday as 7. This is the same
     * numbering as java.util.Calendar.SUNDAY through SATURDAY, so those values match one for one.
     */
    public static final int Premeeting_kWeekdaySunday = 1;
    public static final int Premeeting_kWeekdayMonday = 2;
    public static final int Premeeting_kWeekdayTuesday = 3;
    public static final int Premeeting_kWeekdayWednesday = 4;
    public static final int Premeeting_kWeekdayThursday = 5;
    public static final int Premeeting_kWeekdayFriday = 6;
    public static final int Premeeting_kWeekdaySaturday = 7;

    /**
     * Video modes start at 0 for None, so an unset int field defaults to no video mode.
     */
    public static final int Premeeting_kMeetingVideoModeNone = 0;
    public static final int Premeeting_kMeetingVideoModeNormal = 1;
    public static final int Premeeting_kMeetingVideoModeTile = 2;

    /**
     * Premeeting call codes run without gaps from 1 to 35. The first six share their numbers with
     * the matching Complete events above, for example Schedule 1 and ScheduleComplete 1.
     */
    public static final int Premeeting_kCallFuncSchedule = 1;
    public static final int Premeeting_kCallFuncCancel = 2;
    public static final int Premeeting_kCallFuncQueryItemById = 3;
    public static final int Premeeting_kCallFuncQueryItemByCode = 4;
    public static final int Premeeting_kCallFuncQueryItemListByTime = 5;
    public static final int Premeeting_kCallFuncModify = 6;
    public static final int Premeeting_kCallFuncCancelQueryItemByCode = 7;
    public static final int Premeeting_kCallFuncGetItemList = 8;
    public static final int Premeeting_kCallFuncClearItemList = 9;
    public static final int Premeeting_kCallFuncGetItemById = 10;
    public static final int Premeeting_kCallFuncIsQueryingMeetingItemByCode = 11;
    public static final int Premeeting_kCallFuncQueryMorePeriodItemById = 12;
    public static final int Premeeting_kCallFuncGetRecurringMeetingTimesLimit = 13;
    public static final int Premeeting_kCallFuncGetRecurringUntilCondition = 14;
    public static final int Premeeting_kCallFuncGetShareContent = 15;
    public static final int Premeeting_kCallFuncGetBeginningAndEndingTime = 16;
    public static final int Premeeting_kCallFuncGetICSFilePath = 17;
    public static final int Premeeting_kCallFuncGetMailParams = 18;
    public static final int Premeeting_kCallFuncGetCalendarParams = 19;
    public static final int Premeeting_kCallFuncGetSMSParams = 20;
    public static final int Premeeting_kCallFuncGetPstnNumbers = 21;
    public static final int Premeeting_kCallFuncGetRecurringCalendarParams = 22;
    /**
     * These two lack CallFunc in their names, but their values, 23 and 24, continue the call
     * sequence, and both are listed in wemeetPremeetingPremeetingCallFunc.
     */
    public static final int Premeeting_kGetMeetingPasswordConfig = 23;
    public static final int Premeeting_kGetIsPrivateMeetingEnable = 24;
    public static final int Premeeting_kCallFuncQueryCastMeeting = 25;
    public static final int Premeeting_kCallFuncGetMemberListText = 26;
    public static final int Premeeting_kCallFuncSaveIcsEvent = 27;
    public static final int Premeeting_kCallFuncGetShareContentByType = 28;
    public static final int Premeeting_kCallFuncGetCacheShareContent = 29;
    public static final int Premeeting_kCallFuncSetCustomInviteUrl = 30;
    public static final int Premeeting_kCallFuncUpdateCustomInviteUrl = 31;
    public static final int Premeeting_kCallFuncQueryItemError = 32;
    public static final int Premeeting_kCallFuncSetEnableDisplayInviteUrl = 33;
    public static final int Premeeting_kCallFuncGetEnableDisplayInviteUrl = 34;
    public static final int Premeeting_kCallFuncIsPeriodMeetingEnable = 35;

    /**
     * Lists all thirty-five Premeeting call codes, 1 to 35. The uneven indentation of the entries
     * has no effect.
     */
    @IntDef({
            Premeeting_kCallFuncSchedule,
            Premeeting_kCallFuncCancel,
            Premeeting_kCallFuncQueryItemById,
    Premeeting_kCallFuncQueryItemByCode,
    Premeeting_kCallFuncQueryItemListByTime,
    Premeeting_kCallFuncModify,
    Premeeting_kCallFuncCancelQueryItemByCode,
    Premeeting_kCallFuncGetItemList,
    Premeeting_kCallFuncClearItemList,
    Premeeting_kCallFuncGetItemById,
    Premeeting_kCallFuncIsQueryingMeetingItemByCode,
    Premeeting_kCallFuncQueryMorePeriodItemById,
    Premeeting_kCallFuncGetRecurringMeetingTimesLimit,
    Premeeting_kCallFuncGetRecurringUntilCondition,
    Premeeting_kCallFuncGetShareContent,
    Premeeting_kCallFuncGetBeginningAndEndingTime,
    Premeeting_kCallFuncGetICSFilePath,
    Premeeting_kCallFuncGetMailParams,
    Premeeting_kCallFuncGetCalendarParams,
    Premeeting_kCallFuncGetSMSParams,
    Premeeting_kCallFuncGetPstnNumbers,
    Premeeting_kCallFuncGetRecurringCalendarParams,
    Premeeting_kGetMeetingPasswordConfig,
    Premeeting_kGetIsPrivateMeetingEnable,
    Premeeting_kCallFuncQueryCastMeeting,
    Premeeting_kCallFuncGetMemberListText,
    Premeeting_kCallFuncSaveIcsEvent,
    Premeeting_kCallFuncGetShareContentByType,
    Premeeting_kCallFuncGetCacheShareContent,
    Premeeting_kCallFuncSetCustomInviteUrl,
    Premeeting_kCallFuncUpdateCustomInviteUrl,
    Premeeting_kCallFuncQueryItemError,
    Premeeting_kCallFuncSetEnableDisplayInviteUrl,
    Premeeting_kCallFuncGetEnableDisplayInviteUrl,
            Premeeting_kCallFuncIsPeriodMeetingEnable
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPremeetingPremeetingCallFunc{

    }

    /**
     * Restricts an annotated int to the twelve month codes, 1 to 12. A 0-based Calendar month of 0
     * would be flagged if passed as a literal.
     */
    @IntDef({
            Premeeting_kMonthJanuary,
            Premeeting_kMonthFebruary,
            Premeeting_kMonthMarch,
            Premeeting_kMonthApril,
            Premeeting_kMonthMay,
            Premeeting_kMonthJune,
            Premeeting_kMonthJuly,
            Premeeting_kMonthAugust,
            Premeeting_kMonthSeptember,
            Premeeting_kMonthOctober,
            Premeeting_kMonthNovember,
            Premeeting_kMonthDecember
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPremeetingMonth{

    }

    /**
     * Restricts an annotated int to the weekday codes 1 to 7, Sunday first.
     */
    @IntDef({
            Premeeting_kWeekdaySunday,
            Premeeting_kWeekdayMonday,
            Premeeting_kWeekdayTuesday,
            Premeeting_kWeekdayWednesday,
            Premeeting_kWeekdayThursday,
            Premeeting_kWeekdayFriday,
            Premeeting_kWeekdaySaturday
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPremeetingWeekday{

    }

    /**
     * Lists all nineteen Premeeting event codes, 1 to 19.
     */
    @IntDef({
            Premeeting_kEventScheduleComplete,
            Premeeting_kEventCancelComplete,
            Premeeting_kEventQueryItemByIdComplete,
            Premeeting_kEventQueryItemByCodeComplete,
            Premeeting_kEventQueryItemListByTimeComplete,
            Premeeting_kEventModifyComplete,
            Premeeting_kEventQueryItemListByLastModifyTimeComplete,
            Premeeting_kEventScheduleMeetingPush,
            Premeeting_kEventModifyMeetingPush,
            Premeeting_kEventInviteeMeetingPush,
            Premeeting_kEventMeetingInfoPstnNumberUpdated,
            Premeeting_kEventQueryMorePeriodItemByIdComplete,
            Premeeting_kEventPrivateMeetingConfigChanged,
            Premeeting_kEventQueryCastMeetingComplete,
            Premeeting_kEventCastMeetingPush,
            Premeeting_kEventOpenIcsFile,
            Premeeting_kEventQueryMeetingShareContent,
            Premeeting_kEventQueryMeetingError,
            Premeeting_kEventPeriodMeetingConfigChanged
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPremeetingPremeetingEvent{

    }

    /**
     * Accepts the video modes 0, 1 and 2.
     */
    @IntDef({
            Premeeting_kMeetingVideoModeNone,
            Premeeting_kMeetingVideoModeNormal,
            Premeeting_kMeetingVideoModeTile
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPremeetingVideoModeType{

    }

    /**
     * Includes Room_kEventNone, 0, as a legal value, so 0 passes lint as a no-event value where
     * this annotation is used.
     */
    @IntDef({
            Room_kEventNone,
            Room_kEventJoinComplete,
            Room_kEventLeaveComplete,
            Room_kEventDissolveComplete,
            Room_kEventRemoveComplete,
            Room_kEventTips,
            Room_kEventRoomTimeout,
            Room_kEventSwitchToAudioMode,
            Room_kEventNetworkBad,
            Room_kEventIMGroupIDChanged,
            Room_kEventRoomInfoUpdate,
            Room_kEventWaitingRoomJoined,
            Room_kEventSelfMoveToWaitingRoom,
            Room_kEventSelfMoveToMeetingRoom,
            Room_kEventInWaitingRoomPasswordError,
            Room_kEventRoomRouterToInMeeting,
            Room_kEventReJoinComplete,
            Room_kEventMediaRoomDisconnect,
            Room_kEventIMWaitingGroupID,
            Room_kEventMediaRoomKickout,
            Room_kEventInRoomsCastModeChange,
            Room_kEventPostLeaveComplete,
            Room_kEventDismissComplete
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetRoomRoomEvent{

    }

    /**
     * Entries appear in a different order from their values; for example RoomMode (7) comes before
     * HostStatus (6). An IntDef only checks membership, so the order of entries does not matter.
     * The trailing comma after the last entry adds no element.
     */
    @IntDef({
            Room_kCallFuncIsInMeeting,
            Room_kCallFuncGetMeetingInfo,
            Room_kCallFuncGetMeetingMainInfo,
            Room_kCallFuncGetJoinParam,
            Room_kCallFuncGetRoomParam,
            Room_kCallFuncGetWaitingRoomParam,
            Room_kCallFuncGetRoomMode,
            Room_kCallFuncGetHostStatus,
            Room_kCallFuncJoin,
            Room_kCallFuncLeave,
            Room_kCallFuncDissolve,
            Room_kCallP2PFuncDissolve,
            Room_kCallFuncRemove,
            Room_kCallFuncEnableTips,
            Room_kCallFuncUpdateMeetingSubject,
            Room_kCallFuncUpdateDocsUploadPermission,
            Room_kCallFuncReJoin,
            Room_kCallFuncSetJoinParam,
            Room_kCallFuncIsMediaRoomJoined,
            Room_kCallFuncCancelJoin,
            Room_kCallFuncGetAudioMode,
            Room_kCallFuncSwitchToAudioMode,
            Room_kCallFuncGetNetworkQuality,
            Room_kCallFuncStopAVDevice,
            Room_kCallFuncGetMeetingId,
            Room_kCallFuncGetContentType,
            Room_kCallFuncGetMeetingReportInfo,
            Room_kCallFuncSavePendingMeetingInfo,
            Room_kCallFuncGetPendingMeetingInfo,
            Room_kCallFuncDiscardPendingMeetingInfo,
            Room_kCallFuncGetCustomNickname,
            Room_kCallFuncProfileNickname,
            Room_kCallFuncGetMediaServerIp,
            Room_kCallFuncGetMediaAccessType,
            Room_kCallFuncGetMeetingType,
            Room_kCallFuncSetMeetingType,
            Room_kCallFuncSetInRoomsCastMode,
            Room_kCallFuncGetInRoomsCastMode,
            Room_kCallFuncGetIsJoiningRoom,
            Room_kCallFuncGetIsQuickJoiningRoom,
            Room_kCallFuncSetQuickJoiningRoom,
            Room_kCallFuncRejoinBreakoutRoom,
            Room_kCallFuncGetMeetingInfoInCache,
            Room_kCallFuncSetJoinMeetingBegin,
            Room_kCallFuncGetIsJoinMeetingBegin,
            Room_kCallFuncDismissMeeting,
            Room_kCallFuncGetToolbarActionSheetConfigs,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetRoomRoomCallFunc{

    }

    /**
     * Host status is a 0/1 pair, with NotInMeeting as 0.
     */
    @IntDef({
            Room_kHostStatusNotInMeeting,
            Room_kHostStatusInMeeting
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetRoomHostStatus{

    }

    /**
     * Room mode is a 0/1 pair, with MeetingRoom as 0 and WaitingRoom as 1.
     */
    @IntDef({
            Room_kRoomModeMeetingRoom,
            Room_kRoomModeWaitingRoom
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetRoomRoomMode{

    }

    /**
     * Media access type is a 0/1 pair whose names are used as they stand.
     */
    @IntDef({
            Room_kMediaAccessTypeDC,
            Room_kMediaAccessTypeOC
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetRoomMediaAccessType{

    }

    /**
     * Accepts the five network-quality levels, 1 to 5; 0 is not among them.
     */
    @IntDef({
            Room_kNetworkGreat,
            Room_kNetworkGood,
            Room_kNetworkNormal,
            Room_kNetworkBad,
            Room_kNetworkVeryBad
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetRoomRoomNetworkQuality{

    }

    /**
     * Accepts the two audio-mode reasons, 1 and 2; 0 is not among them.
     */
    @IntDef({
            Room_kAudioModeReasonNetworkBad,
            Room_kAudioModeReasonForce
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetRoomAudioModeReason{

    }

    /**
     * @brief 会议业务
     */
    public static final int Room_kEventNone = 0;

    /**
     * Room events start at 1 after the None value of 0 on the line above, and they reach 22 with
     * no gaps. The declaration order below is not value order, so read the numbers rather than
     * line positions.
     */
    public static final int Room_kEventJoinComplete = 1;                    //加入会议完成事件
    public static final int Room_kEventLeaveComplete = 2;                   //离开会议完成事件
    public static final int Room_kEventDissolveComplete = 3;                //结束会议完成事件
    public static final int Room_kEventRemoveComplete = 4;                  //被移出会议事件
    public static final int Room_kEventTips = 5;                            //会议提示事件
    public static final int Room_kEventRoomTimeout = 6;                     //会议超时
    /**
     * Declared before Room_kEventNetworkBad although its value, 8, is larger than NetworkBad's 7.
     * Only the value identifies the event, so moving the line changes nothing.
     */
    public static final int Room_kEventSwitchToAudioMode = 8;               //会议切换到音频模式
    public static final int Room_kEventNetworkBad = 7;                      //网络变差
    public static final int Room_kEventIMGroupIDChanged = 9;                //通知IM群ID改变
    public static final int Room_kEventRoomInfoUpdate = 10;                 //通知会议室相关信息更新
    public static final int Room_kEventWaitingRoomJoined = 11;              // 推送被加入等候室
    public static final int Room_kEventSelfMoveToWaitingRoom = 12;          // 自己被移动到等候室
    public static final int Room_kEventSelfMoveToMeetingRoom = 13;          // 自己被移动到会议室
    public static final int Room_kEventInWaitingRoomPasswordError = 14;     // 等候室密码错误
    public static final int Room_kEventRoomRouterToInMeeting = 15;          // 已进入会中，房间跳转完成
    public static final int Room_kEventReJoinComplete = 16;                 //重进会结果回调
    public static final int Room_kEventMediaRoomDisconnect = 17;            //mediaroom断连
    public static final int Room_kEventIMWaitingGroupID = 18;               //通知等候室IM群ID
    public static final int Room_kEventMediaRoomKickout = 19;               //MediaRoom被踢出
    public static final int Room_kEventInRoomsCastModeChange = 20;          //投屏模式切换
    /**
     * As at SwitchToAudioMode, these two are declared in reverse value order: PostLeaveComplete is
     * 22 and DismissComplete is 21. The highest Room event value is therefore 22.
     */
    public static final int Room_kEventPostLeaveComplete = 22;              // 离会收尾流程完成
    public static final int Room_kEventDismissComplete = 21;                // 主动结束会议完成

    /**
     * Room call codes start at 0 with IsInMeeting, unlike the Application and Premeeting call
     * codes, which start at 1. They run without gaps up to 46.
     */
    public static final int Room_kCallFuncIsInMeeting = 0;
    public static final int Room_kCallFuncGetMeetingInfo = 1;                //获取会议信息
    public static final int Room_kCallFuncGetMeetingMainInfo = 2;           // 获取会议主信息
    public static final int Room_kCallFuncGetJoinParam = 3;                 //获取加会参数
    public static final int Room_kCallFuncGetRoomParam = 4;                 //获取会议室参数
    public static final int Room_kCallFuncGetWaitingRoomParam = 5;          //获取等候室参数
    /**
     * HostStatus (6) is declared before RoomMode (7), but the annotation above lists them the
     * other way round; only the values count.
     */
    public static final int Room_kCallFuncGetHostStatus = 6;                //获取主持人状态
    public static final int Room_kCallFuncGetRoomMode = 7;                  //获取房间模式
    public static final int Room_kCallFuncJoin = 8;
    public static final int Room_kCallFuncLeave = 9;
    public static final int Room_kCallFuncDissolve = 10;
    public static final int Room_kCallP2PFuncDissolve = 11;
    public static final int Room_kCallFuncRemove = 12;
    public static final int Room_kCallFuncEnableTips = 13;
    public static final int Room_kCallFuncUpdateMeetingSubject = 14;
    public static final int Room_kCallFuncUpdateDocsUploadPermission = 15;
    public static final int Room_kCallFuncReJoin = 16;                    //重进会接口
    public static final int Room_kCallFuncSetJoinParam = 17;              //设置加会参数
    public static final int Room_kCallFuncIsMediaRoomJoined = 18;         //查询是否加入mediaroom
    public static final int Room_kCallFuncCancelJoin = 19;                //取消mediaroom加会
    /**
     * GetAudioMode is 21 and SwitchToAudioMode is 20, even though the getter is declared first.
     */
    public static final int Room_kCallFuncGetAudioMode = 21;              //是否处于纯音频模式
    public static final int Room_kCallFuncSwitchToAudioMode = 20;         //切换到音频模式
    public static final int Room_kCallFuncGetNetworkQuality = 22;         //获取网络质量
    public static final int Room_kCallFuncStopAVDevice = 23;
    public static final int Room_kCallFuncGetMeetingId = 24;
    public static final int Room_kCallFuncGetContentType = 25;
    public static final int Room_kCallFuncGetMeetingReportInfo = 26;
    public static final int Room_kCallFuncSavePendingMeetingInfo = 27;
    public static final int Room_kCallFuncGetPendingMeetingInfo = 28;
    public static final int Room_kCallFuncDiscardPendingMeetingInfo = 29;
    public static final int Room_kCallFuncGetCustomNickname = 30;
    public static final int Room_kCallFuncProfileNickname = 31;
    public static final int Room_kCallFuncGetMediaServerIp = 32;
    public static final int Room_kCallFuncGetMediaAccessType = 33;     //获取媒体接入类型DC/OC
    public static final int Room_kCallFuncGetMeetingType = 34;
    public static final int Room_kCallFuncSetMeetingType = 35;
    /**
     * The cast-mode setter is 37 and the getter is 36, declared in reverse value order.
     */
    public static final int Room_kCallFuncSetInRoomsCastMode = 37;      // 设置会议切换到投屏模式
    public static final int Room_kCallFuncGetInRoomsCastMode = 36;      // 获取会议切换到投屏模式
    public static final int Room_kCallFuncGetIsJoiningRoom = 38;        // 是否正在加入房间
    public static final int Room_kCallFuncGetIsQuickJoiningRoom = 39;   // 是否正在快速加入房间
    public static final int Room_kCallFuncSetQuickJoiningRoom = 40;     // 设置正在快速加入房间
    public static final int Room_kCallFuncRejoinBreakoutRoom = 41;      // 重进分会场
    public static final int Room_kCallFuncGetMeetingInfoInCache = 42;   // 获取会议缓存信息
    public static final int Room_kCallFuncSetJoinMeetingBegin = 43;     // 记录入会时间戳
    public static final int Room_kCallFuncGetIsJoinMeetingBegin = 44;   // 是否已有入会时间戳
    public static final int Room_kCallFuncDismissMeeting = 45;          // 主动结束会议
    /**
     * 46 is the highest Room call code; a new Room call would take 47 and must also be added to
     * wemeetRoomRoomCallFunc.
     */
    public static final int Room_kCallFuncGetToolbarActionSheetConfigs = 46; // 获取工具栏配置列表

    /**
     * The two media access types are 0 and 1, and their names are used as they stand.
     */
    public static final int Room_kMediaAccessTypeDC = 0;
    public static final int Room_kMediaAccessTypeOC = 1;

    /**
     * MeetingRoom is 0 and WaitingRoom is 1, the only two values of wemeetRoomRoomMode.
     */
    public static final int Room_kRoomModeMeetingRoom = 0;
    public static final int Room_kRoomModeWaitingRoom = 1;                  // 等候室

    /**
     * Host status is 0 when the host is not in the meeting and 1 when the host is.
     */
    public static final int Room_kHostStatusNotInMeeting = 0;
    public static final int Room_kHostStatusInMeeting = 1;

    /**
     * Quality codes rise as the connection gets worse, from 1 for the best to 5 for the worst. A
     * larger number therefore always means a poorer level.
     */
    public static final int Room_kNetworkGreat = 1;                  // 网络状况极佳
    public static final int Room_kNetworkGood = 2;                   // 网络状况良好
    public static final int Room_kNetworkNormal = 3;                 // 网络状况一般
    public static final int Room_kNetworkBad = 4;                    // 网络状况不好
    public static final int Room_kNetworkVeryBad = 5;                // 网络状况很不好

    /**
     * The two reasons for entering audio mode are 1 for a bad network and 2 for a forced switch;
     * there is no 0 entry.
     */
    public static final int Room_kAudioModeReasonNetworkBad = 1;
    public static final int Room_kAudioModeReasonForce = 2;

    /**
     * Action-sheet ids occupy 101 to 114, above every other Room_ value in this class (the largest
     * elsewhere is 46), so they cannot collide with Room event or call codes. They are declared
     * out of value order, starting here at 108.
     */
    public static final int Room_kFaceBeauty = 108;     //人脸美颜
    public static final int Room_kVirtual = 109;        //虚拟背景
    public static final int Room_kChat = 103;           //聊天
    public static final int Room_kInvite = 102;         //邀请
    public static final int Room_kAITranslate = 101;    //字幕翻译
    public static final int Room_kDocs = 104;           //文档
    public static final int Room_kRedPacket = 105;      //红包
    public static final int Room_kVote = 106;           //投票
    public static final int Room_kCooperation = 107;    //协作
    /**
     * The values 110 to 114 continue the action-sheet range without gaps after 109 above; together
     * with 101 to 109 they form the fourteen ids in wemeetRoomActionSheetId.
     */
    public static final int Room_kDisconnectAudio = 110; //断开音频
    public static final int Room_kStopRecord = 111;     //停止录制
    public static final int Room_kStopShare = 112;      //停止共享
    public static final int Room_kSettings = 113;       //设置
    public static final int Room_kUserBeauty = 114;     //用户美颜
}
