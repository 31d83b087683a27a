/*
 * Holds only public static final numeric constants in the 650000 block, with no methods or state.
 * Top-level property and action identifiers are declared int, while the keys of fields nested
 * under a map property are declared long, so code reading them must use the matching type. Each
 * map property is followed by the field keys named after it, and those keys are numbered above the
 * map identifiers.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.quick_meeting_tips;

public class WRViewModel {

  // ViewModel

  public static final int Prop_QuickMeetingTips_kMapUIData = 650010;
  /**
   * Together with the UIData map identifier 650010 just above, the nine consecutive keys 650016
   * through 650024 form one group.
   */
  public static final long Prop_QuickMeetingTips_UIDataFields_kStringSubject = 650016;
  public static final long Prop_QuickMeetingTips_UIDataFields_kStringInviter = 650017;
  public static final long Prop_QuickMeetingTips_UIDataFields_kStringMeetingInfo = 650018;
  public static final long Prop_QuickMeetingTips_UIDataFields_kStringMeetingHint = 650019;
  public static final long Prop_QuickMeetingTips_UIDataFields_kStringJoinBtnText = 650020;
  public static final long Prop_QuickMeetingTips_UIDataFields_kStringLaterBtnText = 650021;
  public static final long Prop_QuickMeetingTips_UIDataFields_kStringMicText = 650022;
  public static final long Prop_QuickMeetingTips_UIDataFields_kStringCameraText = 650023;
  public static final long Prop_QuickMeetingTips_UIDataFields_kStringSpeakerText = 650024;
  /**
   * The mic, camera and speaker default maps, 650011 to 650013, each pair one Boolean-named key
   * with one String-named key.
   */
  public static final int Prop_QuickMeetingTips_kMapMicOnDefault = 650011;
  public static final long Prop_QuickMeetingTips_MicOnDefaultFields_kBooleanMicState = 650028;
  public static final long Prop_QuickMeetingTips_MicOnDefaultFields_kStringMicText = 650029;
  public static final int Prop_QuickMeetingTips_kMapCameraOnDefault = 650012;
  public static final long Prop_QuickMeetingTips_CameraOnDefaultFields_kBooleanCameraState = 650033;
  public static final long Prop_QuickMeetingTips_CameraOnDefaultFields_kStringCameraText = 650034;
  public static final int Prop_QuickMeetingTips_kMapSpeakerOnDefault = 650013;
  public static final long Prop_QuickMeetingTips_SpeakerOnDefaultFields_kBooleanSpeakerState = 650038;
  public static final long Prop_QuickMeetingTips_SpeakerOnDefaultFields_kStringSpeakerText = 650039;
  // ViewAction
  public static final int Action_QuickMeetingTips_kStringMeetingCode = 650046;
  /**
   * Together with 650046 above, action identifiers run consecutively to 650051. None of these
   * actions has nested field keys here.
   */
  public static final int Action_QuickMeetingTips_kStringJoinMeeting = 650047;
  public static final int Action_QuickMeetingTips_kLaterJoinMeeting = 650048;
  public static final int Action_QuickMeetingTips_kBooleanCheckMicState = 650049;
  public static final int Action_QuickMeetingTips_kBooleanCheckCameraState = 650050;
  public static final int Action_QuickMeetingTips_kBooleanCheckSpeakerState = 650051;
}
