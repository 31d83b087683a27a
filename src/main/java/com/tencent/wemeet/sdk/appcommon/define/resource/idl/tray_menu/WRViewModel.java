package com.tencent.wemeet.sdk.appcommon.define.resource.idl.tray_menu;

public class WRViewModel {
    public static final int Prop_TrayMenu_kArrayMenuList = 790010;
    public static final int Prop_TrayMenu_kCheckUpdate = 790011;
    public static final int Prop_TrayMenu_kMapUpdateRedDot = 790012;
    public static final long Prop_TrayMenu_MenuListFields_kIntegerMenuItemId = 790014L;
    public static final long Prop_TrayMenu_MenuListFields_kStringMenuItemContent = 790015L;
    public static final long Prop_TrayMenu_MenuListFields_kIntegerMenuItemType = 790016L;
    public static final long Prop_TrayMenu_MenuListFields_kBooleanMenuItemHasRedDot = 790017L;
    /**
     * These use the same field names as the MenuList group but take 790021 to 790024 instead of
     * 790014 to 790017.
     */
    public static final long Prop_TrayMenu_UpdateRedDotFields_kIntegerMenuItemId = 790021L;
    public static final long Prop_TrayMenu_UpdateRedDotFields_kStringMenuItemContent = 790022L;
    public static final long Prop_TrayMenu_UpdateRedDotFields_kIntegerMenuItemType = 790023L;
    public static final long Prop_TrayMenu_UpdateRedDotFields_kBooleanMenuItemHasRedDot = 790024L;
    public static final int Action_TrayMenu_kIntegerMenuItemClick = 790031;
    public static final int Action_TrayMenu_kMenuClose = 790032;
}
