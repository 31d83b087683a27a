/*
 * Fixed ids in the 4200xx range for the cooperation view model: two int properties, four long keys
 * for the view info map, three int map actions, and long keys for two of those actions.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.cooperation;

public class WRViewModel {
    // Properties
    public static final int Prop_Cooperation_kBooleanCooperationEditing = 420010;
    /**
     * Keys 420014 to 420017 follow this map id 420011 consecutively in declaration order.
     */
    public static final int Prop_Cooperation_kMapCooperationViewInfo = 420011;
      public static final long Prop_Cooperation_CooperationViewInfoFields_kDoubleWidth = 420014;
      public static final long Prop_Cooperation_CooperationViewInfoFields_kDoubleHeight = 420015;
      public static final long Prop_Cooperation_CooperationViewInfoFields_kDoubleMarginLeft = 420016;
      public static final long Prop_Cooperation_CooperationViewInfoFields_kDoubleMarginTop = 420017;

    // Actions
    public static final int Action_Cooperation_kMapHandleUpdateCooperationData = 420024;
    public static final int Action_Cooperation_kMapHandleRequestLeaveImmersiveMode = 420025;
      /**
       * Each action gets its own key block: 420032 for the leave action and 420036 for the enter
       * action, both above the last action id 420026.
       */
      public static final long Action_Cooperation_HandleRequestLeaveImmersiveModeFields_kBooleanRequestWithNoTimer = 420032;
    public static final int Action_Cooperation_kMapHandleRequestEnterImmersiveMode = 420026;
      public static final long Action_Cooperation_HandleRequestEnterImmersiveModeFields_kBooleanDelay = 420036;

}
