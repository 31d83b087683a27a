/*
 * Fixed numeric ids in the 3600xx range for the activity id view model: one int map property and
 * one int map action, each followed by long ids for the keys inside it.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.activity_id;

public class WRViewModel {
    // Properties
    public static final int Prop_ActivityId_kMapActivityId = 360010;
      /**
       * Keys 360013 to 360015 follow the map id 360010. Being static final primitives with
       * constant values, they are compile-time constants that Java copies into every class reading
       * them, so a changed number only takes effect once those classes are recompiled.
       */
      public static final long Prop_ActivityId_ActivityIdFields_kStringActivityId = 360013;
      public static final long Prop_ActivityId_ActivityIdFields_kStringMeetingUrl = 360014;
      public static final long Prop_ActivityId_ActivityIdFields_kStringSubject = 360015;

    // Actions
    public static final int Action_ActivityId_kMapQueryActivityId = 360022;
      public static final long Action_ActivityId_QueryActivityIdFields_kStringMeetingCode = 360025;

}
