/*
 * Four int property ids, 520010 to 520013, for an in-meeting base window's mode, layout, title and
 * toolbar.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.in_meeting_base;

public class WRViewModel {
        public static final int Prop_InMeetingBase_kIntegerMeetingMode = 520010;
        public static final int Prop_InMeetingBase_kIntegerLayoutType = 520011;
        public static final int Prop_InMeetingBase_kStringWndTitle = 520012;
        public static final int Prop_InMeetingBase_kBooleanCooperationToolBarVisible = 520013;
}
