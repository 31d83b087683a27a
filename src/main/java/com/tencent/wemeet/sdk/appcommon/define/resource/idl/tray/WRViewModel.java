package com.tencent.wemeet.sdk.appcommon.define.resource.idl.tray;

public class WRViewModel {
    public static final int Prop_Tray_kMapUiData = 780010;
    public static final long Prop_Tray_UiDataFields_kBooleanUiDataSwitchOn = 780012L;
    public static final long Prop_Tray_UiDataFields_kStringUiDataToolTips = 780013L;
    public static final int Action_Tray_kLButtonClick = 780020;
    public static final int Action_Tray_kMapRButtonClick = 780021;
    public static final int Action_Tray_kMouseHover = 780022;
    public static final int Action_Tray_kMouseLeave = 780023;
    public static final int Action_Tray_kTaskbarCreated = 780024;
    /**
     * The X and Y position ids, 780026 and 780027, are named under the right-click action, not
     * under the UiData property.
     */
    public static final long Action_Tray_RButtonClickFields_kIntegerRButtonDataPositionX = 780026L;
    public static final long Action_Tray_RButtonClickFields_kIntegerRButtonDataPositionY = 780027L;
}
