/*
 * Defines small integer codes for the schedule-related view models: action codes, and state, type,
 * router, source, share-target, switch and result codes. Each group of constants has a matching
 * empty annotation whose Javadoc names the enum the group stands for, and like the annotations in
 * RProp these are kept only in source. Values run from 0 to 55 and restart in every group, so one
 * number means different things in different groups; for example, 2 is Schedule_kActionModify,
 * Schedule_kStateDataUpdate and ScheduleQueryContact_kActionSelectContact. All fields are
 * compile-time constants that are copied into callers, so a changed value only takes effect where
 * callers are recompiled.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds only static constants and nested annotation types, so it keeps no state. Each nested
 * annotation has SOURCE retention and no elements, which means it is absent from class files,
 * invisible to reflection, and rejects no value by itself. It only tags an int as belonging to one
 * group below. Groups are declared apart from their annotations, and a group may start at 0 or at
 * 1. For example, Schedule actions run from 1 to 55 with no gap, while PeriodMeetingList actions
 * run from 0 to 8.
 */
public class ViewModelDefine {
    /**
     * FaceRecognitionState enum.
     *
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetFaceRecognitionState {
    }

    /**
     * FaceRecognitionAction enum.
     *
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetFaceRecognitionAction {
    }

    /**
     * ScheduleQueryContactAction enum.
     *
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetScheduleQueryContactAction {
    }

    /**
     * ScheduleQueryContactSelectContactType enum.
     *
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetScheduleQueryContactSelectContactType {
    }

    /**
     * ScheduleQueryContactSelectStatus enum.
     *
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetScheduleQueryContactSelectStatus {
    }

    /**
     * ScheduleQueryContactRouterType enum.
     *
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetScheduleQueryContactRouterType {
    }

    /**
     * ScheduleState enum.
     *
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetScheduleState {
    }

    /**
     * ScheduleRouterType enum.
     *
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetScheduleRouterType {
    }

    /**
     * ScheduleChangePayPlanFrom enum.
     *
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetScheduleChangePayPlanFrom {
    }

    /**
     * ScheduleShareTarget enum.
     *
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetScheduleShareTarget {
    }

    /**
     * ScheduleSwitchId enum.
     *
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetScheduleSwitchId {
    }

    /**
     * ScheduleModifyScene enum.
     *
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetScheduleModifyScene {
    }

    /**
     * ScheduleModifyType enum.
     *
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetScheduleModifyType {
    }

    /**
     * ScheduleModifyFrom enum.
     *
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetScheduleModifyFrom {
    }

    /**
     * ScheduleSelect_kMeetingType enum.
     *
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetScheduleSelectScheduleMeetingType {
    }

    /**
     * ScheduleUntilSettingAction enum.
     *
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetScheduleUntilSettingAction {
    }

    /**
     * ScheduleAction enum.
     *
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetScheduleAction {
    }

    /**
     * WeworkAuthAction enum.
     *
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetWeworkAuthAction {
    }

    /**
     * PeriodMeetingListAction enum.
     *
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPeriodMeetingListAction {
    }

    /**
     * PeriodMeetingListActionResult enum.
     *
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPeriodMeetingListActionResult {
    }

    /**
     * PeriodMeetingListDataType enum
     *
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPeriodMeetingListDataType {
    }

    /**
     * PeriodMeetingListLoadMeetingState enum
     *
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPeriodMeetingListLoadMeetingState {
    }

    /**
     * ScheduleSelectPeriodUntilTimesAction enum
     *
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetScheduleSelectPeriodUntilTimesAction {
    }

    /**
     * The ScheduleQueryContact action codes run from 1 to 19 with no gap and no 0, so a
     * zero-initialised int field matches none of them. The annotation
     * wemeetScheduleQueryContactAction, whose Javadoc names this enum, is the one that labels
     * them.
     */
    public static final int ScheduleQueryContact_kActionQueryContact = 1;
    /**
     * A select code and its matching unselect code take adjacent values, here 2 and 3. The same
     * pairing holds for 4 and 5, 12 and 13, and 14 and 15, with the select code always being the
     * smaller number.
     */
    public static final int ScheduleQueryContact_kActionSelectContact = 2;
    public static final int ScheduleQueryContact_kActionUnSelectContact = 3;
    /**
     * These action codes are not the contact-type values: ScheduleQueryContact_kTypeFromQueryList
     * is 0, while this action is 4. An int from one group cannot stand in for the other.
     */
    public static final int ScheduleQueryContact_kActionSelectFromQueryList = 4;
    public static final int ScheduleQueryContact_kActionUnSelectFromQueryList = 5;
    /**
     * UnSelectFromTmpList (6) and UnSelectFromSelectedList (7) have no select counterpart in this
     * group, unlike codes 2 to 5. Temp and selected appear separately as select statuses 1 and 2.
     */
    public static final int ScheduleQueryContact_kActionUnSelectFromTmpList = 6;
    public static final int ScheduleQueryContact_kActionUnSelectFromSelectedList = 7;
    /**
     * Init is 8, so numeric order here does not put initialisation first. Compare these codes only
     * for equality, never by range.
     */
    public static final int ScheduleQueryContact_kActionInit = 8;
    public static final int ScheduleQueryContact_kActionCommit = 9;
    /**
     * Router is 10. The router direction lives in its own group, where
     * ScheduleQueryContact_kRouterTypeAdd is 0 and kRouterTypeRemove is 1, so the action code and
     * the direction are separate ints.
     */
    public static final int ScheduleQueryContact_kActionRouter = 10;
    /**
     * CancelQueryContact is 11. It is the only cancel code in the group and sits between Router
     * (10) and the recent pair (12 and 13).
     */
    public static final int ScheduleQueryContact_kActionCancelQueryContact = 11;
    public static final int ScheduleQueryContact_kActionSelectRecent = 12;
    public static final int ScheduleQueryContact_kActionUnSelectRecent = 13;
    /**
     * The invitee codes 14 to 17 form their own block: select and unselect at 14 and 15, then
     * InitInvitee at 16 and UpdateInvitee at 17.
     */
    public static final int ScheduleQueryContact_kActionSelectInvitee = 14;
    public static final int ScheduleQueryContact_kActionUnSelectInvitee = 15;
    /**
     * InitInvitee is 16, so it differs from Init (8), and the two must not be swapped.
     */
    public static final int ScheduleQueryContact_kActionInitInvitee = 16;
    public static final int ScheduleQueryContact_kActionUpdateInvitee = 17;
    /**
     * ExpandBtnClick is 18. RProp lists ScheduleQueryContactVm_kExpand (330036) and kShowExpandBtn
     * (330038) under the same view-model prefix, but those ids are in a different numeric range
     * from this action code.
     */
    public static final int ScheduleQueryContact_kActionExpandBtnClick = 18;
    /**
     * GetSemicolonNum is 19, the highest code in the group, so a code appended after it would take
     * 20 to keep the run gapless.
     */
    public static final int ScheduleQueryContact_kActionGetSemicolonNum = 19;

    /**
     * ScheduleSelect_kMeetingType enum.
     *
     */
    public static final int ScheduleSelect_kNormal = 0;
    /**
     * 微信视频号-隐私会议预约
     *
     */
    public static final int ScheduleSelect_kWechatPrivateMeeting = 1;

    /**
     * 未选中
     *
     */
    public static final int ScheduleQueryContact_kSelectStatusNo = 0;
    /**
     * 待选中
     *
     */
    public static final int ScheduleQueryContact_kSelectStatusTemp = 1;
    /**
     * 已选中
     *
     */
    public static final int ScheduleQueryContact_kSelectStatusSelected = 2;

    /**
     * 查询的列表
     *
     */
    public static final int ScheduleQueryContact_kTypeFromQueryList = 0;
    /**
     * 已选中的列表
     *
     */
    public static final int ScheduleQueryContact_kTypeFromSelectedList = 1;

    /**
     * Add.
     *
     */
    public static final int ScheduleQueryContact_kRouterTypeAdd = 0;
    /**
     * Remove.
     *
     */
    public static final int ScheduleQueryContact_kRouterTypeRemove = 1;

    /**
     * 初始化，显示loading.
     *
     */
    public static final int Schedule_kStateLoading = 1;
    /**
     * 更新数据.
     *
     */
    public static final int Schedule_kStateDataUpdate = 2;
    /**
     * 错误.
     *
     */
    public static final int Schedule_kStateError = 3;
    /**
     * 完成.
     *
     */
    public static final int Schedule_kStateDone = 4;

    /**
     * 受邀者路由类型.
     *
     */
    public static final int Schedule_kRouterTypeInvitee = 1;
    /**
     * 增加路由类型.
     *
     */
    public static final int Schedule_kRouterTypeAdd = 2;
    /**
     * 企微受邀者路由
     *
     */
    public static final int Schedule_kRouterTypeWeWorkInvitee = 3;

    /**
     * 从提示过来.
     *
     */
    public static final int Schedule_kChangeFromTips = 1;
    /**
     * 从超过用户限制过来.
     *
     */
    public static final int Schedule_kChangeFromMemberCountLimit = 2;

    /**
     * 分享到日历.
     *
     */
    public static final int Schedule_kShareTargetCalendar = 0;
    /**
     * 分享到邮件.
     *
     */
    public static final int Schedule_kShareTargetEmail = 1;
    /**
     * 分享到短信.
     *
     */
    public static final int Schedule_kShareTargetSMS = 2;

    /**
     * 等候室 开关id
     *
     */
    public static final int Schedule_kSwitchIdWaitingRoom = 0;

    /**
     * 模式 正常.
     *
     */
    public static final int Schedule_kModifySceneNormal = 0;
    /**
     * 系列会议.
     *
     */
    public static final int Schedule_kModifySceneSeries = 1;

    /**
     * 普通.
     *
     */
    public static final int Schedule_kModifyTypeNormal = 0;
    /**
     * 周期会议.
     *
     */
    public static final int Schedule_kModifyTypeSpecificPeriod = 1;

    /**
     * 会议主页修改入口
     *
     */
    public static final int Schedule_kModifyFromHome = 1;
    /**
     * 个人会议信息修改入口
     *
     */
    public static final int Schedule_kModifyFromMeetingInfo = 2;
    /**
     * 周期列表会议修改入口
     *
     */
    public static final int Schedule_kModifyFromPeriodList = 3;

    /**
     * 设置参会次数
     *
     */
    public static final int Schedule_kSelectPeriodUntilTimesActionSet = 0;

    /**
     * 递增参会次数
     *
     */
    public static final int Schedule_kSelectPeriodUntilTimesActionAdd = 1;

    /**
     * 递减参会次数
     *
     */
    public static final int Schedule_kSelectPeriodUntilTimesActionSub = 2;

    /**
     * 初始化.
     *
     */
    public static final int Schedule_kActionSchedule = 1;
    /**
     * 修改预约.
     *
     */
    public static final int Schedule_kActionModify = 2;
    /**
     * 初始化受邀者.
     *
     */
    public static final int Schedule_kActionInviteeInit = 3;
    /**
     * 受邀者路由.
     *
     */
    public static final int Schedule_kActionRouterInvite = 4;
    /**
     * 展示旧日期.
     *
     */
    public static final int Schedule_kActionShowOldDate = 5;
    /**
     * 选择开始日期.
     *
     */
    public static final int Schedule_kActionSelectBeginDate = 6;
    /**
     * 选择结束日期.
     *
     */
    public static final int Schedule_kActionSelectEndDate = 7;
    /**
     * 展示开始时间列表.
     *
     */
    public static final int Schedule_kActionShowBeginTimeList = 8;
    /**
     * 展示结束时间列表.
     *
     */
    public static final int Schedule_kActionShowEndTimeList = 9;
    /**
     * 点击开始时间列表item.
     *
     */
    public static final int Schedule_kActionClickBeginTimeListItem = 10;
    /**
     * 点击结束时间列表item.
     *
     */
    public static final int Schedule_kActionClickEndTimeListItem = 11;
    /**
     * 查询文档文件地址.
     *
     */
    public static final int Schedule_kActionQueryDocsListUrl = 12;
    /**
     * 根据id查询会议.
     *
     */
    public static final int Schedule_kActionQueryMeetingById = 13;
    /**
     * 文档列表初始化.
     *
     */
    public static final int Schedule_kActionDocsListInit = 14;
    /**
     * 选择开始日期-从日历.
     *
     */
    public static final int Schedule_kActionSelectBeginDateFromCalendar = 15;
    /**
     * 选择结束日期-从日历.
     *
     */
    public static final int Schedule_kActionSelectEndDateFromCalendar = 16;
    /**
     * 编辑开始日期或时间.
     *
     */
    public static final int Schedule_kActionEditBeginDateOrTime = 17;
    /**
     * 编辑结束日期或时间.
     *
     */
    public static final int Schedule_kActionEditEndDateOrTime = 18;
    /**
     * 关闭提示.
     *
     */
    public static final int Schedule_kActionCloseTips = 19;
    /**
     * 更改升级计划.
     *
     */
    public static final int Schedule_kActionChangePayPlan = 20;
    /**
     * 用户设置日历应用名称.
     *
     */
    public static final int Schedule_kActionSetUserCalendarAppName = 21;
    /**
     * 设置日历开关状态.
     *
     */
    public static final int Schedule_kActionSetCalendarEnable = 22;
    /**
     * 更新受邀者成功.
     *
     */
    public static final int Schedule_kActionInviteeUpdate = 23;
    /**
     * 分享结束通知.
     *
     */
    public static final int Schedule_kActionDidFinishSharing = 24;
    /**
     * 查询受邀者详情.
     *
     */
    public static final int Schedule_kActionQueryAttendeeDetail = 25;
    /**
     * 清空主题.
     *
     */
    public static final int Schedule_kActionClearMeetingTheme = 26;
    /**
     * 展示时区列表.
     *
     */
    public static final int Schedule_kActionShowTimeZoneList = 27;
    /**
     * 设置时区信息.
     *
     */
    public static final int Schedule_kActionSetTimeZoneInfo = 28;
    /**
     * 开关状态更新通知.
     *
     */
    public static final int Schedule_kActionNotifySwitchStateUpdated = 29;
    /**
     * 获取权益菜单列表.
     *
     */
    public static final int Schedule_kActionGetMembershipMenuList = 30;
    /**
     * 点击权益菜单列表.
     *
     */
    public static final int Schedule_kActionClickMembershipMenuListItem = 31;
    /**
     * 用户身份校验.
     *
     */
    public static final int Schedule_kActionIdentityVerify = 32;
    /**
     * 初始化企微用户信息.
     *
     */
    public static final int Schedule_kActionSetWeWorkUserInfo = 33;
    /**
     * 初始化腾会用户信息.
     *
     */
    public static final int Schedule_kActionSetWeMeetUserInfo = 34;
    /**
     * 受邀.
     *
     */
    public static final int Schedule_kActionInviteWeworkUser = 35;
    /**
     * 受邀结果上报.
     *
     */
    public static final int Schedule_kActionWeWorkInviteResultReport = 36;
    /**
     * 受邀编辑.
     *
     */
    public static final int Schedule_kActionEditInviteWeworkUser = 37;
    /**
     * 企微上报sdk初始化错误
     *
     */
    public static final int Schedule_kActionWeworkInitSDKError = 38;
    /**
     * 企微上报选人错误
     *
     */
    public static final int Schedule_kActionWeworkSelectContactError = 39;
    /**
     * 路由投票
     *
     */
    public static final int Schedule_kActionRouterVote = 40;
    /**
     * 初始化投票入口信息
     *
     */
    public static final int Schedule_kActionInitVoteEntry = 41;
    /**
     * 设置modify会议信息
     *
     */
    public static final int Schedule_kActionSetModifyMeetingInfo = 42;
    /**
     * 设置是否周期会议
     *
     */
    public static final int Schedule_kActionSetIsPeriodMeeting = 43;
    /**
     * 修改周期会议参会频率
     *
     */
    public static final int Schedule_kActionSelectPeriodRecurringRule = 44;
    /**
     * 修改周期会议参会规则
     *
     */
    public static final int Schedule_kActionSelectPeriodUntilRule = 45;
    /**
     * 修改周期会议参会日期
     *
     */
    public static final int Schedule_kActionSelectPeriodUntilDate = 46;
    /**
     * 增加减少周期会议参会次数
     *
     */
    public static final int Schedule_kActionSelectPeriodUntilTimes = 47;
    /**
     * 弹出参会频率列表
     *
     */
    public static final int Schedule_kActionShowPeriodRecurringRuleList = 48;
    /**
     * 弹出周期结束规则列表
     *
     */
    public static final int Schedule_kActionShowPeriodUntilRuleList = 49;
    /**
     * 激活搜索编辑框.
     *
     */
    public static final int Schedule_kActionActiveSearchEdit = 50;
    /**
     * 上报禁言添加会议.
     *
     */
    public static final int Schedule_kActionReportMuteByUpperXMan = 51;
    /**
     * 上报修改日历窗口开关.
     *
     */
    public static final int Schedule_kActionReportModifyCalendar = 52;
    /**
     * 上报隐私会议保存到日历.
     *
     */
    public static final int Schedule_kActionReportPrivateWechatMeetingAddCalendar = 53;
    /**
     * 路由入口 - 水印设置.
     *
     */
    public static final int Schedule_kActionRouterWatermarkSetting = 54;
    /**
     * 更新水印checkbox状态
     *
     */
    public static final int Schedule_kActionUpdateWatermarkCheckboxState = 55;

    /**
     * 周期列表 - 初始化.
     *
     */
    public static final int PeriodMeetingList_kActionQueryByMeetingInfo = 0;
    /**
     * 周期列表 - 加载更多.
     *
     */
    public static final int PeriodMeetingList_kActionLoadMore = 1;
    /**
     * 周期列表 - 周期操作菜单点击.
     *
     */
    public static final int PeriodMeetingList_kActionClickPeriodMenu = 2;
    /**
     * 周期列表 - 实例会议操作更多点击.
     *
     */
    public static final int PeriodMeetingList_kActionClickMore = 3;
    /**
     * 周期列表 - 周期信息点击.
     *
     */
    public static final int PeriodMeetingList_kActionClickPeriod = 4;
    /**
     * 周期列表 - 周期菜单动作点击.
     *
     */
    public static final int PeriodMeetingList_kActionClickAction = 5;
    /**
     * 周期列表 - 加入.
     *
     */
    public static final int PeriodMeetingList_kActionJoin = 6;
    /**
     * 周期列表 - 修改.
     *
     */
    public static final int PeriodMeetingList_kActionModify = 7;
    /**
     * 周期列表 - 取消.
     *
     */
    public static final int PeriodMeetingList_kActionCancel = 8;
    /**
     * 周期列表 - 加入.
     *
     */
    public static final int PeriodMeetingList_kActionResultJoin = 0;
    /**
     * 周期列表 - 修改.
     *
     */
    public static final int PeriodMeetingList_kActionResultModify = 1;
    /**
     * 周期列表 - 取消.
     *
     */
    public static final int PeriodMeetingList_kActionResultCancel = 2;
    /**
     * 周期列表 - 周期信息.
     *
     */
    public static final int PeriodMeetingList_kActionResultPeriodInfo = 3;
    /**
     * 周期列表 - 周期邀请.
     *
     */
    public static final int PeriodMeetingList_kActionResultPeriodInvite = 4;
    /**
     * 周期列表 - 周期修改.
     *
     */
    public static final int PeriodMeetingList_kActionResultPeriodModify = 5;
    /**
     * 周期列表 - 周期取消.
     *
     */
    public static final int PeriodMeetingList_kActionResultPeriodCancel = 6;

    /**
     * For List
     *
     */
    public static final int PeriodMeetingList_kDataTypeSection = 0;
    /**
     * The two data types are Section (0) and Period (1). Since an unset int reads as 0, an
     * uninitialised data-type field looks like kDataTypeSection.
     */
    public static final int PeriodMeetingList_kDataTypePeriod = 1;

    /**
     * 加载状态
     *
     */
    public static final int PeriodMeetingList_kLoadMeetingStateDefault = 0;
    /**
     * Load states run from 0 to 5. Default is 0, so a fresh int field starts as Default; Loading
     * (1) and LoadingMore (2) come before the NeedsTo states.
     */
    public static final int PeriodMeetingList_kLoadMeetingStateLoading = 1;
    /**
     * LoadingMore is 2, exactly one above Loading, and keeps the plain loading state apart from
     * the load-more case.
     */
    public static final int PeriodMeetingList_kLoadMeetingStateLoadingMore = 2;
    /**
     * NeedsToReload (3) is two above Loading (1), just as NeedsToLoadMore (4) is two above
     * LoadingMore (2), so the reload and more states keep the same spacing.
     */
    public static final int PeriodMeetingList_kLoadMeetingStateNeedsToReload = 3;
    /**
     * NeedsToLoadMore is 4. Its number is shared with PeriodMeetingList_kActionClickPeriod and
     * PeriodMeetingList_kActionResultPeriodInvite, so the group an int came from decides its
     * meaning.
     */
    public static final int PeriodMeetingList_kLoadMeetingStateNeedsToLoadMore = 4;
    /**
     * FailToLoad (5) is the highest load state. PeriodMeetingList actions go up to 8 and results
     * up to 6, so states, actions and results all share the numbers 0 to 5, and each int has to be
     * read within the group it was taken from.
     */
    public static final int PeriodMeetingList_kLoadMeetingStateFailToLoad = 5;

    /**
     * 更新二维码.
     *
     */
    public static final int FaceRecognition_kActionUpdateCode = 1;
    /**
     * 关闭窗口.
     *
     */
    public static final int FaceRecognition_kActionCloseWindow = 0;

    /**
     * 加载中.
     *
     */
    public static final int FaceRecognition_kStateLoadingCode = 0;
    /**
     * 加载图像中.
     *
     */
    public static final int FaceRecognition_kStateLoadingImage = 1;
    /**
     * 加载失败.
     *
     */
    public static final int FaceRecognition_kStateloadFailed = 2;
    /**
     * 显示二维码.
     *
     */
    public static final int FaceRecognition_kStateShowingCode = 3;
    /**
     * 扫描完成.
     *
     */
    public static final int FaceRecognition_kStateComplete = 4;
    /**
     * 二维码过期.
     *
     */
    public static final int FaceRecognition_kStateCodeExpired = 5;

    /**
     * 点击选择周期的频率.
     *
     */
    public static final int ScheduleUntilSetting_kActionSelectPeriodUntilRule = 1;
    /**
     * 点击选择周期的日期.
     *
     */
    public static final int ScheduleUntilSetting_kActionSelectPeriodUntilDate = 2;
    /**
     * 点击选择周期的次数.
     *
     */
    public static final int ScheduleUntilSetting_kActionSelectPeriodUntilTimes = 3;

    /**
     * getSessionKey
     *
     */
    public static final int WeworkAuth_kActionWeworkGetSessionKey = 1;
    /**
     * getSignature
     *
     */
    public static final int WeworkAuth_kActionWeworkGetSignature = 2;
}
