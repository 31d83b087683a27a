package com.tencent.wemeet.sdk.appcommon.define.resource.common.invite;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Property ids for the invite view models. Each is a compile-time int constant, so a changed value
 * only reaches callers after they are recompiled. Every id here is distinct and the ranges have
 * gaps, so never derive one id from another by offset.
 */
public class RProp {

    /**
     * kUiData is 40023 and kDefaultCountryList is 40024, so declaration order does not follow id
     * order.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropDialInviteVmDialInviteVm {}
    /**
     * Default country code
     */
    public static final int DialInviteVm_kDefaultCountryList = 40024;
    /**
     * Interface display data
     */
    public static final int DialInviteVm_kUiData = 40023;


    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropDialInviteStatusVmDialInviteStatusVm {}
    /**
     * Redirection scheme
     */
    public static final int DialInviteStatusVm_kForwardScheme = 40017;
    /**
     * Close the page
     */
    public static final int DialInviteStatusVm_kCloseWindow = 40018;


    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropInviteTabVmInviteTabVm {}
    /**
     * Tab option
     */
    public static final int InviteTabVm_kTabs = 40009;
    /**
     * Whether Tab is visible
     */
    public static final int InviteTabVm_kTabsVisible = 40010;
    /**
     * title
     */
    public static final int InviteTabVm_kTitle = 40011;


    /**
     * This group uses ids 40029 to 40033. kUiData, at 40029, is the lowest even though it is
     * listed second.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropDialSipInviteVmDialSipInviteVm {}
    /**
     * Whether the content of SIP invitation is visible
     */
    public static final int DialSipInviteVm_kShowSipInvite = 40030;
    /**
     * UI display
     */
    public static final int DialSipInviteVm_kUiData = 40029;
    /**
     * SIP error message
     */
    public static final int DialSipInviteVm_kErrorInfo = 40031;
    /**
     * Meeting Room Name
     */
    public static final int DialSipInviteVm_kMeetingRoomName = 40032;
    /**
     * Display meeting room options
     */
    public static final int DialSipInviteVm_kShowSelectMeetingRoomView = 40033;


    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropPstnGuideVmPstnGuideVm {}
    /**
     * Current meeting information
     */
    public static final int PstnGuideVm_kMeetingItem = 40055;
    /**
     * One click dial
     */
    public static final int PstnGuideVm_kQuickDialNumber = 40056;


    /**
     * ShareVm fills the contiguous block 40039 to 40049, so any new id taken from inside that
     * range would collide.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropShareVmShareVm {}
    /**
     * Whether adding to calendar is supported
     */
    public static final int ShareVm_kCalendarEnable = 40039;
    /**
     * Whether dial-in invitations sharing is supported
     */
    public static final int ShareVm_kDialInviteVisible = 40040;
    /**
     * Current meeting information
     */
    public static final int ShareVm_kMeetingItem = 40041;
    /**
     * Invite content
     */
    public static final int ShareVm_kInviteContent = 40042;
    /**
     * Share View Title
     */
    public static final int ShareVm_kShareViewTitle = 40043;
    /**
     * Switch for Share to SMS Function
     */
    public static final int ShareVm_kShareToSms = 40044;
    /**
     * Switch for sharing to Mail function
     */
    public static final int ShareVm_kShareToEmail = 40045;
    /**
     * Switch for Share to Calendar Function
     */
    public static final int ShareVm_kShareToCalendar = 40046;
    /**
     * Switch for Share to WhatsApp Function
     */
    public static final int ShareVm_kShareToWhatsapp = 40047;
    /**
     * Switch for sharing other application functions
     */
    public static final int ShareVm_kShareToOther = 40048;
    /**
     * Switch for Share to Third Party Application Function
     */
    public static final int ShareVm_kShareToAppEnable = 40049;


    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropMeetingRoomSelectVmMeetingRoomSelectVm {}
    /**
     * Interface display data
     */
    public static final int MeetingRoomSelectVm_kUiData = 40062;
    /**
     * Meeting Room List
     */
    public static final int MeetingRoomSelectVm_kMeetingRoomList = 40063;

}
