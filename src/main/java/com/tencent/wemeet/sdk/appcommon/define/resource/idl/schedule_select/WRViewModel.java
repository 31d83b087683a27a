/*
 * Declares int and long constants in the 690000 block, with no methods or state. Int identifiers
 * name properties and actions. Long keys name the fields inside the array, map and confirm entries
 * they follow.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.schedule_select;

public class WRViewModel {

  // ViewModel

  public static final int Prop_ScheduleSelect_kArraySelectItems = 690010;
  /**
   * Keys 690015-690018 describe each element of the SelectItems array 690010. Keys 690022-690024
   * belong to the UiData map 690012.
   */
  public static final long Prop_ScheduleSelect_SelectItemsFields_kIntegerScheduleSelectItemType = 690015;
  public static final long Prop_ScheduleSelect_SelectItemsFields_kStringScheduleSelectItemTitle = 690016;
  public static final long Prop_ScheduleSelect_SelectItemsFields_kStringScheduleSelectItemDesc = 690017;
  public static final long Prop_ScheduleSelect_SelectItemsFields_kBooleanScheduleSelectItemSelected = 690018;
  public static final int Prop_ScheduleSelect_kBooleanNeedBindWechat = 690011;
  public static final int Prop_ScheduleSelect_kMapUiData = 690012;
  public static final long Prop_ScheduleSelect_UiDataFields_kStringTitle = 690022;
  public static final long Prop_ScheduleSelect_UiDataFields_kStringCancelText = 690023;
  public static final long Prop_ScheduleSelect_UiDataFields_kStringConfirmText = 690024;
  // ViewAction
  public static final int Action_ScheduleSelect_kMapConfirm = 690031;
  /**
   * Only the confirm action 690031 has a field key. The cancel action 690032 declares none,
   * despite its Map-style name.
   */
  public static final long Action_ScheduleSelect_ConfirmFields_kIntegerType = 690035;
  public static final int Action_ScheduleSelect_kMapCancel = 690032;
}
