package com.tencent.wemeet.sdk.appcommon.define.resource.idl.toolbar_screen_share;

public class WRViewModel {
    public static final int Prop_ToolbarScreenShare_kMapPrepareShareScreen = 760010;
    /**
     * The name marks a map payload, like the prop at 760010.
     */
    public static final int Action_ToolbarScreenShare_kMapCancelShareInRooms = 760019;
}
