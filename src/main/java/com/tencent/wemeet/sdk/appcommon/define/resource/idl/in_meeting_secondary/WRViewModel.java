/*
 * Ids in the 530000 range for a secondary in-meeting window: properties holding an update flag and
 * a position map, and actions for activation, moving to another monitor, position updates and
 * exiting.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.in_meeting_secondary;

public class WRViewModel {
        public static final int Prop_InMeetingSecondary_kBooleanNeedUpdatePos = 530010;
        public static final int Prop_InMeetingSecondary_kMapPos = 530011;
        /**
         * By value the four position keys run left 530014, top 530015, right 530016, bottom
         * 530017, so their declaration order does not match numeric order.
         */
        public static final long Prop_InMeetingSecondary_PosFields_kIntegerWndLeft = 530014;
        public static final long Prop_InMeetingSecondary_PosFields_kIntegerWndRight = 530016;
        public static final long Prop_InMeetingSecondary_PosFields_kIntegerWndTop = 530015;
        public static final long Prop_InMeetingSecondary_PosFields_kIntegerWndBottom = 530017;
        public static final int Action_InMeetingSecondary_kBooleanSetActive = 530024;
        public static final int Action_InMeetingSecondary_kIntegerMovedToAnotherMonitor = 530025;
        public static final int Action_InMeetingSecondary_kMapUpdatePos = 530026;
        /**
         * The update payload pairs a screen rectangle, 530030 to 530033, with a secondary-window
         * rectangle, 530034 to 530037, each again ordered left, top, right, bottom by value.
         */
        public static final long Action_InMeetingSecondary_UpdatePosFields_kIntegerCurrentScreenLeft = 530030;
        public static final long Action_InMeetingSecondary_UpdatePosFields_kIntegerCurrentScreenRight = 530032;
        public static final long Action_InMeetingSecondary_UpdatePosFields_kIntegerCurrentScreenTop = 530031;
        public static final long Action_InMeetingSecondary_UpdatePosFields_kIntegerCurrentScreenBottom = 530033;
        public static final long Action_InMeetingSecondary_UpdatePosFields_kIntegerSecondaryWndLeft = 530034;
        public static final long Action_InMeetingSecondary_UpdatePosFields_kIntegerSecondaryWndRight = 530036;
        public static final long Action_InMeetingSecondary_UpdatePosFields_kIntegerSecondaryWndTop = 530035;
        public static final long Action_InMeetingSecondary_UpdatePosFields_kIntegerSecondaryWndBottom = 530037;
        public static final int Action_InMeetingSecondary_kMapExitMeeting = 530027;
}
