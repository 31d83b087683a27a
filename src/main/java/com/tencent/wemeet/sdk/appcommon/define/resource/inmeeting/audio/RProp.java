/*
 * Integer property ids for the audio view models, one block per view model, each named by the
 * prefix before the underscore. Unlike ModelDefine, ids here never repeat across blocks: each
 * block takes its own range within 110009–110112, with gaps between blocks. One empty
 * source-retention annotation type per view model follows the constants.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.audio;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RProp {
    /**
     * Blocks appear in name order, not id order: AudioConnectMenuVm's 110022–110026 comes first,
     * although AudioVm below uses the lower 110009–110012. Within a block the fields are also
     * sorted by name, so kMenuList 110023 sits after kCurSpeaker 110026.
     */
    public static final int AudioConnectMenuVm_kAudioConnectMode = 110022;
    public static final int AudioConnectMenuVm_kCurMic = 110025;
    public static final int AudioConnectMenuVm_kCurSpeaker = 110026;
    public static final int AudioConnectMenuVm_kMenuList = 110023;
    public static final int AudioConnectMenuVm_kShowAudioConnectModeSelectView = 110024;

    /**
     * kAudioConnectMode recurs in three blocks with different ids (110022, 110031 and 110046), so
     * the id picked must match the view model being read.
     */
    public static final int AudioConnectModeVm_kAudioConnectMode = 110031;
    public static final int AudioConnectModeVm_kDisposeView = 110033;
    public static final int AudioConnectModeVm_kSelectedTabId = 110032;
    public static final int AudioConnectModeVm_kTabs = 110034;

    public static final int AudioConnectPstnInVm_kAreaSelectorVisible = 110039;
    public static final int AudioConnectPstnInVm_kNumber = 110041;
    public static final int AudioConnectPstnInVm_kUiContent = 110040;

    /**
     * AudioConnectPstnOutVm's 11 ids fill 110046–110056 with no gaps.
     */
    public static final int AudioConnectPstnOutVm_kAudioConnectMode = 110046;
    public static final int AudioConnectPstnOutVm_kCallingType = 110050;
    public static final int AudioConnectPstnOutVm_kCountryCodeForSave = 110052;
    public static final int AudioConnectPstnOutVm_kDescription = 110048;
    public static final int AudioConnectPstnOutVm_kDialCountryCodeForSave = 110054;
    public static final int AudioConnectPstnOutVm_kGuideText = 110047;
    public static final int AudioConnectPstnOutVm_kHistoryInviteCalledButtonHidden = 110056;
    public static final int AudioConnectPstnOutVm_kHistoryInvitedCalledDataLatest = 110055;
    public static final int AudioConnectPstnOutVm_kPhoneNumberForSave = 110053;
    public static final int AudioConnectPstnOutVm_kRecommend = 110049;
    public static final int AudioConnectPstnOutVm_kShowPhoneNumber = 110051;

    /**
     * The seven Voip ids fill 110061–110067 with no gaps.
     */
    public static final int AudioConnectVoipVm_kAudioConnectUseLocalDefault = 110061;
    public static final int AudioConnectVoipVm_kAudioConnectUseLocalDefaultText = 110062;
    public static final int AudioConnectVoipVm_kDescription = 110064;
    public static final int AudioConnectVoipVm_kGuideText = 110063;
    public static final int AudioConnectVoipVm_kRebootAudioDriver = 110067;
    public static final int AudioConnectVoipVm_kRecommend = 110065;
    public static final int AudioConnectVoipVm_kUpdateActionButton = 110066;

    /**
     * This block has one id. AudioItemVm and MicVm both have a kUserInfo, at 110017 and 110098.
     */
    public static final int AudioItemVm_kUserInfo = 110017;

    /**
     * AudioVm holds the lowest ids in the class. Its four ids run 110009–110012 but are listed by
     * name, so kIndicatorInfo 110012 comes first.
     */
    public static final int AudioVm_kIndicatorInfo = 110012;
    public static final int AudioVm_kSelfInfo = 110010;
    public static final int AudioVm_kUserIndexList = 110009;
    public static final int AudioVm_kUserUpdate = 110011;

    /**
     * InMeetingFloatMicVm takes the highest ids in the class, 110110–110112, though it is listed
     * before lower blocks.
     */
    public static final int InMeetingFloatMicVm_kHideByCooperation = 110112;
    public static final int InMeetingFloatMicVm_kSelfInfo = 110110;
    public static final int InMeetingFloatMicVm_kShowMediaNotAccessible = 110111;

    /**
     * The 16 MeetingSettingAudioVm ids fill 110072–110087 with no gaps, and the two denoise
     * entries take the top two values.
     */
    public static final int MeetingSettingAudioVm_kAudioDenoiseIsSupport = 110086;
    public static final int MeetingSettingAudioVm_kAudioDenoiseState = 110087;
    public static final int MeetingSettingAudioVm_kDefaultMic = 110072;
    public static final int MeetingSettingAudioVm_kDefaultSpeaker = 110074;
    public static final int MeetingSettingAudioVm_kHoverMicListToolTips = 110081;
    public static final int MeetingSettingAudioVm_kHoverSpeakerListToolTips = 110084;
    public static final int MeetingSettingAudioVm_kInputLevel = 110077;
    public static final int MeetingSettingAudioVm_kMicButton = 110080;
    public static final int MeetingSettingAudioVm_kMicList = 110073;
    public static final int MeetingSettingAudioVm_kMicVolume = 110078;
    public static final int MeetingSettingAudioVm_kMicVolumeStatus = 110083;
    public static final int MeetingSettingAudioVm_kOutputLevel = 110076;
    public static final int MeetingSettingAudioVm_kSpeakerButton = 110082;
    public static final int MeetingSettingAudioVm_kSpeakerList = 110075;
    public static final int MeetingSettingAudioVm_kSpeakerVolume = 110079;
    public static final int MeetingSettingAudioVm_kUpdateSwitchList = 110085;

    public static final int MicVm_kUserInfo = 110098;

    /**
     * SafetyMenuVm, MicVm and VoiceActivatedVm each hold a single id, at 110092, 110098 and
     * 110104.
     */
    public static final int SafetyMenuVm_kMenuList = 110092;

    public static final int VoiceActivatedVm_kSmallView = 110104;
    
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropInMeetingFloatMicVmInMeetingFloatMicVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropVoiceActivatedVmVoiceActivatedVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropMicVmMicVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropSafetyMenuVmAudioConnectMenuVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropMeetingSettingAudioVmMeetingSettingAudioVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropAudioConnectVoipVmAudioConnectVoipVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropAudioConnectPstnOutVmAudioConnectPstnOutVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropAudioConnectPstnInVmAudioConnectPstnInVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropAudioConnectModeVmAudioConnectModeVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropAudioConnectMenuVmAudioConnectMenuVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropAudioItemVmAudioItemVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropAudioVmAudioVm {
    }
}
