/*
 * Fixed ids in the 3800xx range for the after meeting guide view model: one int map property whose
 * six entries are named by long keys, and two int actions without keys.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.after_meeting_guide;

public class WRViewModel {
    // Properties
    public static final int Prop_AfterMeetingGuide_kMapUiData = 380010;
      /**
       * Keys run consecutively from 380013 to 380018 in declaration order, three above the map id
       * 380010.
       */
      public static final long Prop_AfterMeetingGuide_UiDataFields_kStringUpperLabelText = 380013;
      public static final long Prop_AfterMeetingGuide_UiDataFields_kStringMainLabelText = 380014;
      public static final long Prop_AfterMeetingGuide_UiDataFields_kStringDetailLabelText = 380015;
      public static final long Prop_AfterMeetingGuide_UiDataFields_kStringMainButtonText = 380016;
      public static final long Prop_AfterMeetingGuide_UiDataFields_kStringImageUrl = 380017;
      public static final long Prop_AfterMeetingGuide_UiDataFields_kBooleanHasDetailLabel = 380018;

    // Actions
    public static final int Action_AfterMeetingGuide_kClickMainButton = 380025;
    public static final int Action_AfterMeetingGuide_kClickCloseButton = 380026;

}
