/*
 * Fixed ids in the 4400xx range for the cooperation toolbar view model: two int map properties,
 * each with its own block of long keys, and three int actions with no key constants.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.cooperation_toolbar;

public class WRViewModel {
    // Properties
    public static final int Prop_CooperationToolbar_kMapSaveImageSize = 440010;
      /**
       * Size keys run 440014 to 440019, four above the map id 440010 and past the next property id
       * 440011.
       */
      public static final long Prop_CooperationToolbar_SaveImageSizeFields_kDoubleWidth = 440014;
      public static final long Prop_CooperationToolbar_SaveImageSizeFields_kDoubleHeight = 440015;
      public static final long Prop_CooperationToolbar_SaveImageSizeFields_kDoubleMarginLeft = 440016;
      public static final long Prop_CooperationToolbar_SaveImageSizeFields_kDoubleMarginTop = 440017;
      public static final long Prop_CooperationToolbar_SaveImageSizeFields_kDoubleWidgetWidth = 440018;
      public static final long Prop_CooperationToolbar_SaveImageSizeFields_kDoubleWidgetHeight = 440019;
    public static final int Prop_CooperationToolbar_kMapPermissionInfo = 440011;
      /**
       * Permission keys resume at 440023, a gap of three after the size keys, and run to 440027 in
       * declaration order.
       */
      public static final long Prop_CooperationToolbar_PermissionInfoFields_kStringGuideTitle = 440023;
      public static final long Prop_CooperationToolbar_PermissionInfoFields_kStringGuideText = 440024;
      public static final long Prop_CooperationToolbar_PermissionInfoFields_kStringRationaleText = 440025;
      public static final long Prop_CooperationToolbar_PermissionInfoFields_kStringConfirmButtonText = 440026;
      public static final long Prop_CooperationToolbar_PermissionInfoFields_kStringCancelButtonText = 440027;

    // Actions
    public static final int Action_CooperationToolbar_kPermissionStorage = 440034;
    public static final int Action_CooperationToolbar_kMapExitClick = 440035;
    public static final int Action_CooperationToolbar_kMapRequestLeaveImmersiveMode = 440036;

}
