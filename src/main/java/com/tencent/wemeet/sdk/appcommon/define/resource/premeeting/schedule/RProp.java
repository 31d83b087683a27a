/*
 * Holds integer property ids for several view models, with each constant prefixed by the view
 * model it belongs to, plus one empty marker annotation per view model. Every member is static, so
 * the class keeps no state and needs no calls in any order; callers read the constants directly.
 * Because these are compile-time constants, their values are copied into calling classes when
 * those classes compile, so changing a value only takes effect where callers are recompiled. Most
 * ids lie between 330010 and 330176 and are unique across the class. The recurring-setting and
 * until-setting groups use 0 and 1 instead, so those two values repeat.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Has only static constants and nested annotation types, so no instance is ever needed. Reading a
 * constant does not even load this class, because the compiler substitutes the value.
 */
public class RProp {
    /**
     * Each WRProp annotation has SOURCE retention and no elements. The compiler drops it, so it
     * never reaches class files or reflection, and on its own it restricts no value. It can only
     * label a field or parameter as holding one view model's ids.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropFaceRecognitioniVmFaceRecognitioniVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropScheduleInviteWeWorkVmScheduleInviteWeWorkVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropScheduleQueryContactVmScheduleQueryContactVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropScheduleRecurringSettingVmScheduleRecurringSettingVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropWeworkAuthVmWeworkAuthVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropScheduleVmScheduleVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropScheduleUntilSettingVmScheduleUntilSettingVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropQueryContactVmQueryContactVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropPeriodMeetingListVmPeriodMeetingListVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropQueryCountryCodeVmQueryCountryCodeVm {
    }

    /**
     * The two FaceRecognitioniVm ids take the consecutive values 330010 and 330011.
     */
    public static final int FaceRecognitioniVm_kUiData = 330010;
    public static final int FaceRecognitioniVm_kWndTitle = 330011;
    /**
     * ScheduleInviteWeWorkVm has a single id, 330017, which lies outside the ranges of the
     * neighbouring groups.
     */
    public static final int ScheduleInviteWeWorkVm_kUiData = 330017;
    /**
     * The ScheduleQueryContactVm ids cover 330023 to 330040 with no gap, 18 values in all, but
     * they are not declared in numeric order. For example, kExpand is 330036 yet comes after
     * kShowInvitees at 330037, so a new id has to be checked against the whole block, not just the
     * last line.
     */
    public static final int ScheduleQueryContactVm_kAddContactsTip = 330023;
    public static final int ScheduleQueryContactVm_kMaxSearchLength = 330024;
    public static final int ScheduleQueryContactVm_kHintSearchContacts = 330025;
    public static final int ScheduleQueryContactVm_kPlaceholderContactsList = 330026;
    public static final int ScheduleQueryContactVm_kFinalContactList = 330027;
    public static final int ScheduleQueryContactVm_kRouterResult = 330028;
    public static final int ScheduleQueryContactVm_kShowInviteList = 330029;
    public static final int ScheduleQueryContactVm_kRecentContactList = 330030;
    public static final int ScheduleQueryContactVm_kShowQueryNone = 330031;
    public static final int ScheduleQueryContactVm_kQueryContactList = 330032;
    public static final int ScheduleQueryContactVm_kShowContacts = 330033;
    public static final int ScheduleQueryContactVm_kShowLoading = 330034;
    public static final int ScheduleQueryContactVm_kSelectedInvitees = 330035;
    public static final int ScheduleQueryContactVm_kShowInvitees = 330037;
    public static final int ScheduleQueryContactVm_kExpand = 330036;
    public static final int ScheduleQueryContactVm_kShowExpandBtn = 330038;
    public static final int ScheduleQueryContactVm_kStringResource = 330039;
    public static final int ScheduleQueryContactVm_kSearchEditLoading = 330040;
    /**
     * QueryContactVm uses 330159 to 330164 in shuffled order. The lowest is kHintSearchContacts at
     * 330159 and the highest is kContactList at 330164.
     */
    public static final int QueryContactVm_kSelectPhoneComplete = 330163;
    public static final int QueryContactVm_kShowSelectPhoneSheet = 330162;
    public static final int QueryContactVm_kHintSearchContacts = 330159;
    public static final int QueryContactVm_kPlaceholderContactsList = 330160;
    public static final int QueryContactVm_kContactList = 330164;
    public static final int QueryContactVm_kUiData = 330161;
    /**
     * PeriodMeetingListVm fills 330144 to 330153 with ten ids. kUiData takes the bottom value,
     * 330144, and kWndTitle the top, 330153.
     */
    public static final int PeriodMeetingListVm_kActionResult = 330151;
    public static final int PeriodMeetingListVm_kActionMenuList = 330149;
    public static final int PeriodMeetingListVm_kHasRemainingMeetings = 330148;
    public static final int PeriodMeetingListVm_kMeetingList = 330147;
    public static final int PeriodMeetingListVm_kCachedPeriods = 330146;
    public static final int PeriodMeetingListVm_kShowMoreActionSheet = 330150;
    public static final int PeriodMeetingListVm_kMeetingInfo = 330145;
    public static final int PeriodMeetingListVm_kLoadingState = 330152;
    public static final int PeriodMeetingListVm_kUiData = 330144;
    public static final int PeriodMeetingListVm_kWndTitle = 330153;
    /**
     * QueryCountryCodeVm fills 330170 to 330176 with seven ids. As in PeriodMeetingListVm, kUiData
     * takes the lowest value of the group.
     */
    public static final int QueryCountryCodeVm_kSearchBoxVisible = 330175;
    public static final int QueryCountryCodeVm_kCheckAreaAndPhoneResult = 330176;
    public static final int QueryCountryCodeVm_kDefaultCountryList = 330172;
    public static final int QueryCountryCodeVm_kCheckCountryCode = 330173;
    public static final int QueryCountryCodeVm_kSelectCountryComplete = 330171;
    public static final int QueryCountryCodeVm_kCountryCodeList = 330174;
    public static final int QueryCountryCodeVm_kUiData = 330170;
    /**
     * The ScheduleRecurringSettingVm and ScheduleUntilSettingVm ids start at 0 instead of lying in
     * the 330000 range. As a result, ScheduleRecurringSettingVm_kUiData and
     * ScheduleUntilSettingVm_kUiData are both 0, so a value of 0 alone could be either one. Code
     * holding one of these ints must also know which view model it came from.
     */
    public static final int ScheduleRecurringSettingVm_kUiData = 0;
    /**
     * kUpdateSubtitles is 1, the only non-zero id in these two groups. It is declared before
     * kUiData, which is 0.
     */
    public static final int ScheduleUntilSettingVm_kUpdateSubtitles = 1;
    public static final int ScheduleUntilSettingVm_kUiData = 0;
    /**
     * ScheduleVm owns 72 ids that fill 330068 to 330139 with no gap. They are listed out of
     * numeric order: this first one is 330118, while the lowest, kLocationVisible at 330068,
     * appears near the end. A new ScheduleVm id therefore has to be compared with the whole block
     * and with the ranges of the other groups.
     */
    public static final int ScheduleVm_kCalendarVisible = 330118;
    public static final int ScheduleVm_kDocVisible = 330096;
    public static final int ScheduleVm_kItemInfo = 330078;
    public static final int ScheduleVm_kRouterResult = 330079;
    public static final int ScheduleVm_kDocsListUrlMap = 330080;
    public static final int ScheduleVm_kMeetingItem = 330081;
    public static final int ScheduleVm_kDocsList = 330082;
    public static final int ScheduleVm_kShowBeginTimeList = 330083;
    public static final int ScheduleVm_kShowEndTimeList = 330084;
    public static final int ScheduleVm_kDocsCount = 330087;
    public static final int ScheduleVm_kDateInfo = 330088;
    public static final int ScheduleVm_kInviteByCalendar = 330086;
    public static final int ScheduleVm_kTipsUiData = 330089;
    public static final int ScheduleVm_kMemberCountLimitUiData = 330090;
    public static final int ScheduleVm_kLoginUsersOnlyVisible = 330093;
    public static final int ScheduleVm_kWndTitle = 330097;
    public static final int ScheduleVm_kWatermarkVisible = 330091;
    public static final int ScheduleVm_kScheduleRequestParam = 330076;
    public static final int ScheduleVm_kBtnConfirmEnable = 330077;
    public static final int ScheduleVm_kMembershipMenuList = 330099;
    public static final int ScheduleVm_kAuthData = 330105;
    public static final int ScheduleVm_kMeetingSimultaneousError = 330102;
    public static final int ScheduleVm_kMembershipType = 330100;
    public static final int ScheduleVm_kMeetingSimultaneousData = 330101;
    public static final int ScheduleVm_kTitle = 330122;
    public static final int ScheduleVm_kMembershipTypeVisible = 330098;
    public static final int ScheduleVm_kAppId = 330073;
    public static final int ScheduleVm_kShowTimeZoneList = 330103;
    public static final int ScheduleVm_kUploadPermissionPush = 330085;
    /**
     * This id is 330108, next to kModifyType at 330109 and kIsPeriodMeeting at 330110, even though
     * they are declared far apart.
     */
    public static final int ScheduleVm_kMeetingPasswordLetterEnbale = 330108;
    public static final int ScheduleVm_kPeriodRule = 330111;
    public static final int ScheduleVm_kPeriodUntilRule = 330114;
    public static final int ScheduleVm_kDefaultSubject = 330074;
    public static final int ScheduleVm_kPeriodRecurringRuleList = 330113;
    public static final int ScheduleVm_kPeriodUntilTimes = 330117;
    public static final int ScheduleVm_kMeetingLiveData = 330094;
    public static final int ScheduleVm_kUiData = 330075;
    public static final int ScheduleVm_kModifyType = 330109;
    public static final int ScheduleVm_kMeetingLiveCheckBoxEnable = 330095;
    public static final int ScheduleVm_kInvitePrivateMeeting = 330123;
    public static final int ScheduleVm_kPasswordVisible = 330119;
    public static final int ScheduleVm_kIsPeriodMeeting = 330110;
    public static final int ScheduleVm_kPrivateHead = 330120;
    public static final int ScheduleVm_kJoinMeetingOK = 330092;
    public static final int ScheduleVm_kInviteListUiInternalHost = 330128;
    public static final int ScheduleVm_kInviteListInnerMember = 330125;
    public static final int ScheduleVm_kRecurringVisible = 330121;
    public static final int ScheduleVm_kAppUid = 330072;
    public static final int ScheduleVm_kCalendarEnable = 330071;
    public static final int ScheduleVm_kPeriodUntilDate = 330116;
    public static final int ScheduleVm_kPeriodRecurringRule = 330112;
    public static final int ScheduleVm_kVoteEntryInfo = 330106;
    public static final int ScheduleVm_kVoteGuideIsVisible = 330107;
    public static final int ScheduleVm_kInviteListInnerHost = 330126;
    public static final int ScheduleVm_kCalendarAppName = 330070;
    public static final int ScheduleVm_kInviteListUiWeWorkMember = 330129;
    public static final int ScheduleVm_kInviteListUiWeWorkHost = 330130;
    public static final int ScheduleVm_kShowInviteNewTipInternalHost = 330136;
    public static final int ScheduleVm_kPeriodUntilRuleList = 330115;
    public static final int ScheduleVm_kShowInviteFrameInternalHost = 330132;
    public static final int ScheduleVm_kShowInviteFrameWeWorkHost = 330134;
    public static final int ScheduleVm_kShowInviteFrameInternalMember = 330131;
    public static final int ScheduleVm_kInviteListUiInternalMember = 330127;
    public static final int ScheduleVm_kShowInviteNewTipInternalMember = 330135;
    public static final int ScheduleVm_kWatermarkSettingBtnVisible = 330139;
    public static final int ScheduleVm_kShowInviteFrameWeWorkMember = 330133;
    public static final int ScheduleVm_kShowInviteNewTipWeWorkMember = 330137;
    public static final int ScheduleVm_kScheduleButtonText = 330124;
    public static final int ScheduleVm_kShowInviteNewTipWeWorkHost = 330138;
    public static final int ScheduleVm_kCalendarAppNameOther = 330069;
    public static final int ScheduleVm_kLocationVisible = 330068;
    public static final int ScheduleVm_kUpdateTimeZoneDateInfo = 330104;
    /**
     * WeworkAuthVm uses 330052 to 330055, but its declaration order differs from numeric order:
     * 330052, 330055, 330053, 330054.
     */
    public static final int WeworkAuthVm_kWeWorkAppIdScheme = 330052;
    public static final int WeworkAuthVm_kWeworkSessionKey = 330055;
    public static final int WeworkAuthVm_kWeworkAuthData = 330053;
    public static final int WeworkAuthVm_kWeworkSignature = 330054;
}
