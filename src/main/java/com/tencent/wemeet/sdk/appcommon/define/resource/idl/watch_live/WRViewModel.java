package com.tencent.wemeet.sdk.appcommon.define.resource.idl.watch_live;

public class WRViewModel {
    public static final int Action_WatchLive_kMapSetUpMeetingInfo = 810015;
    /**
     * This line comes before UIControlEvent but is numbered 810017, one above it. The ids come
     * from the values, not from the order of the lines.
     */
    public static final int Action_WatchLive_kMapSetOrientation = 810017;
    public static final int Action_WatchLive_kMapUIControlEvent = 810016;
    public static final int Action_WatchLive_kMapAlertActionSheet = 810018;
    public static final int Action_WatchLive_kMapPasswordTextChanged = 810019;
    public static final int Action_WatchLive_kMapPasswordDialogNegative = 810020;
    public static final int Action_WatchLive_kMapPasswordDialogPositive = 810021;
    public static final long Action_WatchLive_SetUpMeetingInfoFields_kStringMeetingId = 810024L;
    public static final long Action_WatchLive_SetUpMeetingInfoFields_kIntegerFromType = 810025L;
    public static final long Action_WatchLive_UIControlEventFields_kIntegerEventType = 810029L;
    public static final long Action_WatchLive_SetOrientationFields_kIntegerOrientation = 810033L;
    public static final long Action_WatchLive_AlertActionSheetFields_kIntegerAction = 810037L;
    public static final long Action_WatchLive_PasswordTextChangedFields_kStringPassword = 810041L;
    /**
     * The positive-dialog password field, 810048, is a different id from the text-changed one,
     * 810041, even though both names end in Password.
     */
    public static final long Action_WatchLive_PasswordDialogPositiveFields_kStringPassword = 810048L;
}
