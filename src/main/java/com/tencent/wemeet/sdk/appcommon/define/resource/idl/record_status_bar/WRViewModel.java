/*
 * Declares int and long constants in the 660000 block, with no methods or state. One int map
 * property, 660010, is followed by the long keys of its fields. A separate set of int action
 * identifiers comes after them.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.record_status_bar;

public class WRViewModel {

  // ViewModel

  public static final int Prop_RecordStatusBar_kMapUiData = 660010;
  /**
   * Seventeen consecutive long keys, 660013 through 660029, all belong to the UiData map 660010.
   * The gap of two numbers after the map identifier holds no constant in this class.
   */
  public static final long Prop_RecordStatusBar_UiDataFields_kIntegerBarType = 660013;
  public static final long Prop_RecordStatusBar_UiDataFields_kDoubleBarCornerRadius = 660014;
  public static final long Prop_RecordStatusBar_UiDataFields_kBooleanBarHidden = 660015;
  public static final long Prop_RecordStatusBar_UiDataFields_kIntegerRecordIconType = 660016;
  public static final long Prop_RecordStatusBar_UiDataFields_kStringTitle = 660017;
  public static final long Prop_RecordStatusBar_UiDataFields_kStringBtnColorNarmal = 660018;
  public static final long Prop_RecordStatusBar_UiDataFields_kStringBtnColorHover = 660019;
  public static final long Prop_RecordStatusBar_UiDataFields_kStringBtnColorClick = 660020;
  public static final long Prop_RecordStatusBar_UiDataFields_kIntegerFirstBtnType = 660021;
  public static final long Prop_RecordStatusBar_UiDataFields_kIntegerSecondBtnType = 660022;
  public static final long Prop_RecordStatusBar_UiDataFields_kStringFirstBtnTooltips = 660023;
  public static final long Prop_RecordStatusBar_UiDataFields_kStringSecondBtnTooltips = 660024;
  public static final long Prop_RecordStatusBar_UiDataFields_kDoubleWholeAlpha = 660025;
  public static final long Prop_RecordStatusBar_UiDataFields_kDoubleBgAlpha = 660026;
  public static final long Prop_RecordStatusBar_UiDataFields_kStringBgColor = 660027;
  public static final long Prop_RecordStatusBar_UiDataFields_kBooleanBgColorClear = 660028;
  public static final long Prop_RecordStatusBar_UiDataFields_kStringTitleColor = 660029;
  // ViewAction
  public static final int Action_RecordStatusBar_kIntegerSetType = 660036;
  public static final int Action_RecordStatusBar_kBooleanSetHoverd = 660037;
  public static final int Action_RecordStatusBar_kClickFirstButton = 660038;
  public static final int Action_RecordStatusBar_kClickSecondButton = 660039;
}
