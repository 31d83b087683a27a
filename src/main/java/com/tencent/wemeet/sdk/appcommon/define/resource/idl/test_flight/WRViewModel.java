package com.tencent.wemeet.sdk.appcommon.define.resource.idl.test_flight;

public class WRViewModel {
    public static final int Prop_TestFlight_kMapShowTestFlightAlert = 750010;
    public static final long Prop_TestFlight_ShowTestFlightAlertFields_kStringTestFlightAlertParamTitle = 750012L;
    public static final long Prop_TestFlight_ShowTestFlightAlertFields_kStringTestFlightAlertParamMsg = 750013L;
    public static final long Prop_TestFlight_ShowTestFlightAlertFields_kStringTestFlightAlertParamCancel = 750014L;
    public static final long Prop_TestFlight_ShowTestFlightAlertFields_kStringTestFlightAlertParamConfirm = 750015L;
    public static final long Prop_TestFlight_ShowTestFlightAlertFields_kStringTestFlightAlertParamLink = 750016L;
    /**
     * Action ids begin at 750023, after the field block.
     */
    public static final int Action_TestFlight_kCheckTest = 750023;
    public static final int Action_TestFlight_kGiveUpTest = 750024;
}
