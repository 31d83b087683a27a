package com.tencent.wemeet.sdk.appcommon.define.resource.common.invite;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Integer codes grouped under empty SOURCE-retention annotations. The annotations hold no values
 * and vanish at compile time, so they only label a group and never check arguments.
 */
public class ModelDefine {

    /**
     * Values run 99 to 102 in the order default, high, medium, low. Compare them by name, not by
     * size.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AfterMeetingAfterMeetingPriority{}
    /**
     * Default priority
     */
    public static final int AfterMeeting_kEventDefaultPriority = 99;
    /**
     * Default high priority
     */
    public static final int AfterMeeting_kEventDefaultHighPriority = 100;
    /**
     * Default medium priority
     */
    public static final int AfterMeeting_kEventDefaultMediumPriority = 101;
    /**
     * Default low priority
     */
    public static final int AfterMeeting_kEventDefaultLowPriority = 102;


    @Retention(RetentionPolicy.SOURCE)
    public @interface AfterMeetingAfterMeetingEvent{}
    /**
     * Request a gift
     */
    public static final int AfterMeeting_kEventReceiveAfterMeetingAward = 0;


    @Retention(RetentionPolicy.SOURCE)
    public @interface AfterMeetingAfterMeetingCallFunc{}
    /**
     * Pull Gift
     */
    public static final int AfterMeeting_kCallFuncGetAwardInfo = 0;


    /**
     * Country code call functions start at 1, unlike the zero-based groups in this class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetCountryCodeCountryCodeEventCallFunc{}
    /**
     * Get collection of country codes
     */
    public static final int CountryCode_kCallFuncGetCountryList = 1;


    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareToOtherCallFunc{}
    /**
     * Get the switch for sharing to other applications
     */
    public static final int ShareToOther_kCallGetShareToOtherEnable = 0;
    /**
     * Get the shared URL for other applications
     */
    public static final int ShareToOther_kCallGetShareToOtherUrl = 1;
    /**
     * Get Shared Description for Other Application
     */
    public static final int ShareToOther_kCallGetShareToOtherDesc = 2;
}
