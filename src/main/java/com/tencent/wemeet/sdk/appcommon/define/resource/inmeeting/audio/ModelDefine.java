/*
 * Integer codes for the in-meeting audio and voice-activated modules, in five sets told apart by
 * name prefix: audio call functions, audio events, voice-activated call functions, voice-activated
 * events and voice-activated states. Numbering restarts in each set, so a value such as 1 means
 * Audio_kCallFuncPushAudio, Audio_kEventPullAudioComplete or VoiceActivated_kStateBigView
 * depending on the set it is read in. Five empty source-retention annotation types close the file,
 * one named for each set.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.audio;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ModelDefine {
  /**
   * Audio call-function codes fill 1 through 47 with no gaps or repeats, and none uses 0. They are
   * listed by name, not by value.
   */
  public static final int Audio_kCallFuncAssociateUserInfo = 6;
  public static final int Audio_kCallFuncAudioBWEIsEnable = 16;
  public static final int Audio_kCallFuncAudioBWEIsSupport = 17;
  public static final int Audio_kCallFuncAudioBWESwitch = 15;
  public static final int Audio_kCallFuncAudioDenoiseIsEnable = 13;
  public static final int Audio_kCallFuncAudioDenoiseIsSupport = 14;
  public static final int Audio_kCallFuncAudioDenoiseSwitch = 12;
  public static final int Audio_kCallFuncAudioSmartIsEnable = 19;
  public static final int Audio_kCallFuncAudioSmartIsSupport = 20;
  public static final int Audio_kCallFuncAudioSmartSwitch = 18;
  public static final int Audio_kCallFuncCheckIsOnlyShareAudio = 42;
  public static final int Audio_kCallFuncCheckIsSharingAudio = 39;
  public static final int Audio_kCallFuncComputerAudioUpdate = 35;
  public static final int Audio_kCallFuncEnableOnlyShareComputerAudio = 23;
  public static final int Audio_kCallFuncEnableShareAudio = 22;
  public static final int Audio_kCallFuncEnableShareComputerAudio = 24;
  public static final int Audio_kCallFuncGetAudioConnectMode = 4;
  public static final int Audio_kCallFuncGetAudioDriverStatus = 31;
  public static final int Audio_kCallFuncGetAudioPluginInstalling = 38;
  public static final int Audio_kCallFuncGetAudioPushStatusBeforeInstallingPlugin = 47;
  public static final int Audio_kCallFuncGetAutoMicVolumeIsEnable = 44;
  public static final int Audio_kCallFuncGetDefaultMicOn = 10;
  public static final int Audio_kCallFuncGetForceMicOnWhenJoined = 11;
  public static final int Audio_kCallFuncGetMusicModeSwitch = 27;
  public static final int Audio_kCallFuncGetSelectedShareScreenAudio = 26;
  public static final int Audio_kCallFuncGetShareState = 21;
  public static final int Audio_kCallFuncIsAudioPushed = 3;
  public static final int Audio_kCallFuncMuteAudioOutput = 40;
  public static final int Audio_kCallFuncNotifyNotSelectAudioInputDevice = 9;
  public static final int Audio_kCallFuncPullAudio = 2;
  public static final int Audio_kCallFuncPushAudio = 1;
  public static final int Audio_kCallFuncQueryShareComputerAudioAbility = 33;
  public static final int Audio_kCallFuncQueryShareComputerAudioAbilityComplete = 34;
  public static final int Audio_kCallFuncResetAudioDriver = 36;
  public static final int Audio_kCallFuncSelectAudioInputViewDidDispose = 8;
  public static final int Audio_kCallFuncSelectAudioInputViewShouldDispose = 7;
  public static final int Audio_kCallFuncSetAudioConnectMode = 5;
  public static final int Audio_kCallFuncSetAudioDriverStatus = 30;
  public static final int Audio_kCallFuncSetAudioPluginInstalling = 37;
  public static final int Audio_kCallFuncSetAudioPushStatusBeforeInstallingPlugin = 46;
  public static final int Audio_kCallFuncSetAutoMicVolumeSwitch = 43;
  public static final int Audio_kCallFuncSetDeviceAudioStartMic = 29;
  public static final int Audio_kCallFuncSetMusicModeSwitch = 28;
  public static final int Audio_kCallFuncSetOccupyMic = 45;
  public static final int Audio_kCallFuncSetSelectedShareScreenAudio = 25;
  public static final int Audio_kCallFuncShareComputerAudioFailed = 32;
  public static final int Audio_kCallFuncUpdateMicDeviceState = 41;
  /**
   * Audio event codes fill 0 through 9. Some events share a name with a call function but not its
   * code: SelectAudioInputViewShouldDispose is function 7 and event 3, and
   * ShareComputerAudioFailed is function 32 and event 8. A function code therefore cannot be
   * turned into an event code by value.
   */
  public static final int Audio_kEventAudioConnectModeChanged = 2;
  public static final int Audio_kEventAudioDriverStatusChange = 6;
  public static final int Audio_kEventPullAudioComplete = 1;
  public static final int Audio_kEventPushAudioComplete = 0;
  public static final int Audio_kEventPushAudioRequested = 7;
  public static final int Audio_kEventQueryShareComputerAudioComplete = 9;
  public static final int Audio_kEventSelectAudioInputViewDidDispose = 4;
  public static final int Audio_kEventSelectAudioInputViewShouldDispose = 3;
  public static final int Audio_kEventShareComputerAudioFailed = 8;
  public static final int Audio_kEventShareScreenStateChange = 5;
  /**
   * Voice-activated call-function codes fill 0 through 6, so unlike the audio call functions they
   * start at 0.
   */
  public static final int VoiceActivated_KCallFuncEnableVoiceActivated = 0;
  public static final int VoiceActivated_kCallFuncGetLatestRecordVoiceActivatedUserId = 5;
  public static final int VoiceActivated_kCallFuncGetState = 2;
  public static final int VoiceActivated_kCallFuncGetStreamTypeOfBigViewAndSmallView = 6;
  public static final int VoiceActivated_kCallFuncGetVoiceActivatedEnable = 1;
  public static final int VoiceActivated_kCallFuncGetVoiceActivatedUserId = 4;
  public static final int VoiceActivated_kCallFuncUpdateState = 3;
  public static final int VoiceActivated_kEventVoiceActivatedSwitchUpdate = 1;
  public static final int VoiceActivated_kEventVoiceActivatedUserChanged = 0;
  /**
   * The three voice-activated states use 0, 1 and 2, with 0 for kStateClose.
   */
  public static final int VoiceActivated_kStateBigView = 1;
  public static final int VoiceActivated_kStateClose = 0;
  public static final int VoiceActivated_kStateSmallView = 2;

  @Retention(RetentionPolicy.SOURCE)
  public @interface wemeetAudioAudioCallFunc {
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface wemeetAudioAudioEvent {
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface wemeetVoiceActivatedVoiceActivatedCallFunc {
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface wemeetVoiceActivatedVoiceActivatedEvent {
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface wemeetVoiceActivatedState {
  }
}
