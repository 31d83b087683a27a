/*
 * Identifiers for the message center entrance view model: two boolean properties and one click
 * action, all in the 610000 range.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.message_center_entrance;

public class WRViewModel {
    static public final int Prop_MessageCenterEntrance_kBooleanHasUnreadMessage = 610010;
    static public final int Prop_MessageCenterEntrance_kBooleanMessageCenterEnable = 610011;
    static public final int Action_MessageCenterEntrance_kMessageCenterClick = 610017;
}
