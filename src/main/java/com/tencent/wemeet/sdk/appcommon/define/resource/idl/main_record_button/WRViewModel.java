/*
 * Identifiers for the main record button view model, in the 580000 range; the three properties are
 * int, while the two UI data field keys, 580015 and 580016, are long.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.main_record_button;

public class WRViewModel {
    static public final int Prop_MainRecordButton_kBooleanShowSwitchMenu = 580010;
    static public final int Prop_MainRecordButton_kBooleanShowNewIcon = 580011;
    static public final int Prop_MainRecordButton_kMapUiData = 580012;
    static public final long Prop_MainRecordButton_UiDataFields_kIntegerMainBtnType = 580015L;
    static public final long Prop_MainRecordButton_UiDataFields_kStringMainBtnText = 580016L;
    static public final int Action_MainRecordButton_kBooleanButtonClicked = 580023;
}
