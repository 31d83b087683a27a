/*
 * Declares int and long constants in the 700000 block, with no methods or state. Int identifiers
 * cover properties from 700010 to 700017 and actions from 700049 to 700054. Long keys name fields
 * of the map and array properties and are numbered after the whole property block.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.screen_zoom;

public class WRViewModel {

  // ViewModel

  public static final int Prop_ScreenZoom_kBooleanZoomImmersiveStatus = 700010;
  public static final int Prop_ScreenZoom_kMapAudioStatus = 700011;
  /**
   * Keys 700020 and 700021 are the two fields of the AudioStatus map 700011.
   */
  public static final long Prop_ScreenZoom_AudioStatusFields_kBooleanAudioInfoIsOnlyAudio = 700020;
  public static final long Prop_ScreenZoom_AudioStatusFields_kBooleanAudioInfoAudioShareState = 700021;
  public static final int Prop_ScreenZoom_kBooleanZoomMenuSwitch = 700012;
  public static final int Prop_ScreenZoom_kBooleanZoomStatusBarShow = 700013;
  public static final int Prop_ScreenZoom_kBooleanCloseMenu = 700014;
  public static final int Prop_ScreenZoom_kArrayMenuList = 700015;
  /**
   * Keys 700025 through 700031 are the seven per-element fields of the MenuList array 700015. Each
   * menu entry is read with these same seven keys.
   */
  public static final long Prop_ScreenZoom_MenuListFields_kIntegerListItemId = 700025;
  public static final long Prop_ScreenZoom_MenuListFields_kIntegerListItemCellType = 700026;
  public static final long Prop_ScreenZoom_MenuListFields_kBooleanListItemEnable = 700027;
  public static final long Prop_ScreenZoom_MenuListFields_kBooleanListItemVisible = 700028;
  public static final long Prop_ScreenZoom_MenuListFields_kBooleanListItemIsSelect = 700029;
  public static final long Prop_ScreenZoom_MenuListFields_kStringListItemTitle = 700030;
  public static final long Prop_ScreenZoom_MenuListFields_kStringListItemTips = 700031;
  public static final int Prop_ScreenZoom_kMapZoomStatusBarMessage = 700016;
  /**
   * The status-bar message map 700016 uses keys 700035-700037, and the tips map 700017 uses
   * 700041-700042. This continues the pattern of each group starting a few numbers past the
   * previous one.
   */
  public static final long Prop_ScreenZoom_ZoomStatusBarMessageFields_kStringTitle = 700035;
  public static final long Prop_ScreenZoom_ZoomStatusBarMessageFields_kStringTitleTips = 700036;
  public static final long Prop_ScreenZoom_ZoomStatusBarMessageFields_kBooleanIsEllipses = 700037;
  public static final int Prop_ScreenZoom_kMapZoomStatusBarTips = 700017;
  public static final long Prop_ScreenZoom_ZoomStatusBarTipsFields_kBooleanShow = 700041;
  public static final long Prop_ScreenZoom_ZoomStatusBarTipsFields_kStringText = 700042;
  // ViewAction
  public static final int Action_ScreenZoom_kIntegerZoomOptionMenuItemClick = 700049;
  public static final int Action_ScreenZoom_kIntegerZoomOptionMenuClick = 700050;
  public static final int Action_ScreenZoom_kIntegerZoomOptionMenuClose = 700051;
  public static final int Action_ScreenZoom_kIntegerRequestEnterImmersiveMode = 700052;
  public static final int Action_ScreenZoom_kIntegerRequestLeaveImmersiveMode = 700053;
  public static final int Action_ScreenZoom_kIntegerSetWindowType = 700054;
}
