/*
 * Fixed ids in the 4000xx range for the binding view model: two int properties, two long keys for
 * the map property, and one int map action with two long keys of its own.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.bind_wechat;

public class WRViewModel {
    // Properties
    public static final int Prop_BindWechat_kBooleanDismissWeChatScanView = 400010;
    public static final int Prop_BindWechat_kMapUiData = 400011;
      public static final long Prop_BindWechat_UiDataFields_kStringTitle = 400014;
      public static final long Prop_BindWechat_UiDataFields_kStringUrl = 400015;

    // Actions
    public static final int Action_BindWechat_kMapBind = 400022;
      /**
       * The action's keys sit three above its id, 400022 to 400025, the same offset the property
       * map uses from 400011 to 400014. Keys are long while ids are int, so an int id widens to
       * long freely but a key needs a cast to become an int.
       */
      public static final long Action_BindWechat_BindFields_kStringAuthCode = 400025;
      public static final long Action_BindWechat_BindFields_kStringState = 400026;

}
