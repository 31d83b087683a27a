/*
 * Holds the integer codes used by the in-meeting audio screens: the floating mic, the speaking
 * windows, mic state, audio settings, and the VoIP, dial-out, dial-in, connect-mode and
 * connect-menu flows. Most groups are a run of public static final ints followed by an @IntDef
 * annotation with source retention that lists them. Android lint then flags an annotated int that
 * is given a number outside the list. The compiler drops these annotations, so any int still
 * compiles and nothing is checked at runtime. The fields are compile-time constants, so Java
 * copies their values into calling code, and a renumbered value only takes effect where that code
 * is recompiled.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.audio;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Only static members are declared here, so the class serves as a namespace and is never needed as
 * an instance.
 */
public class ViewModelDefine {

    //InMeetingFloatMic
    public static final int InMeetingFloatMic_kActionSwitchMicOnOff = 0;
    public static final int InMeetingFloatMic_kActionToPermissionSettingCancel = 1;
    public static final int InMeetingFloatMic_kActionToPermissionSettingOK = 2;

    /**
     * Float-mic states start at 1 while its actions start at 0, so the int 1 means
     * kActionToPermissionSettingCancel or kStateShow depending on which annotation governs the
     * variable holding it.
     */
    public static final int InMeetingFloatMic_kStateShow = 1;
    public static final int InMeetingFloatMic_kStateHidden = 2;
    public static final int InMeetingFloatMic_kStateFade = 3;

    /**
     * Listing a constant in this annotation is what lets lint accept it; an action added above but
     * not here would be reported wherever a wemeetInMeetingFloatMicAction value receives it.
     */
    @IntDef({
        InMeetingFloatMic_kActionSwitchMicOnOff,
        InMeetingFloatMic_kActionToPermissionSettingCancel,
        InMeetingFloatMic_kActionToPermissionSettingOK,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetInMeetingFloatMicAction {}

    @IntDef({
        InMeetingFloatMic_kStateShow,
        InMeetingFloatMic_kStateHidden,
        InMeetingFloatMic_kStateFade,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetInMeetingFloatMicState {}

    // FloatSpeakingWnd
    public static final int FloatSpeakingWnd_kActionNotifyPositionChanged = 0;
    /**
     * The window's actions run 0 to 4 with no gap, and only actions are annotated for this window,
     * with no state set beside them.
     */
    public static final int FloatSpeakingWnd_kActionNotifyFloatModeSwitch = 1;
    public static final int FloatSpeakingWnd_kActionNotifyInMeetingWndMinState = 2;
    public static final int FloatSpeakingWnd_kActionNotifyInMeetingWndVisible = 3;
    public static final int FloatSpeakingWnd_kActionNotifyFullScreenState = 4;
    @IntDef({
            FloatSpeakingWnd_kActionNotifyPositionChanged,
            FloatSpeakingWnd_kActionNotifyFloatModeSwitch,
            FloatSpeakingWnd_kActionNotifyInMeetingWndMinState,
            FloatSpeakingWnd_kActionNotifyInMeetingWndVisible,
            FloatSpeakingWnd_kActionNotifyFullScreenState
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetFloatSpeakingWndAction {}

    // SpeakingMembersWnd
    public static final int SpeakingMembersWnd_kActionNotifyInMeetingWindowMinimizedStateChanged = 0;
    public static final int SpeakingMembersWnd_kActionNotifyInMeetingWindowVisible = 1;
    public static final int SpeakingMembersWnd_kActionClickSelfMic = 2;

    /**
     * These three actions reuse 0 to 2, the same numbers as the float-mic actions, so the
     * annotation on a variable is the only thing that says which set it belongs to.
     */
    @IntDef({
        SpeakingMembersWnd_kActionNotifyInMeetingWindowMinimizedStateChanged,
        SpeakingMembersWnd_kActionNotifyInMeetingWindowVisible,
        SpeakingMembersWnd_kActionClickSelfMic
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSpeakingMembersWndAction {}

    // voiceActivated
    public static final int VoiceActivated_kActionSwap = 1;

    /**
     * The only voice-activated action is 1, so a zero or default int falls outside this set and
     * lint would report it.
     */
    @IntDef({
        VoiceActivated_kActionSwap,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetVoiceActivatedAction {}

    // Mic
    public static final int Mic_kActionSetUserInfo = 1;

    /**
     * Mic_kActionSetUserInfo has the value 1, the same as AudioItem_kActionSetUserInfo further
     * down, although the two are separate annotation types.
     */
    @IntDef({
        Mic_kActionSetUserInfo,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMicAction {}

    /**
     * Mic states begin at 1, so a freshly initialised int field (0) is not a valid wemeetMicState
     * until it is assigned.
     */
    public static final int Mic_kStateOff = 1;
    public static final int Mic_kStateSpeaking = 2;

    @IntDef({
        Mic_kStateOff,
        Mic_kStateSpeaking,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMicState {}

    /**
     * Unknown takes 0, so an unset int reads as unknown rather than as one of the specific opt
     * types 1 to 3.
     */
    public static final int Mic_kOptTypeUnknown = 0;
    public static final int Mic_kOptTypeManual = 1;
    public static final int Mic_kOptTypeHowing = 2;
    public static final int Mic_kOptTypeHost = 3;

    @IntDef({
        Mic_kOptTypeUnknown,
        Mic_kOptTypeManual,
        Mic_kOptTypeHowing,
        Mic_kOptTypeHost,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMicOptType {}

    /**
     * Connect types are 1 and 2, which leaves 0 outside the set.
     */
    public static final int Mic_kConnectTypeNormal = 1;
    public static final int Mic_kConnectTypePstn = 2;

    @IntDef({
            Mic_kConnectTypeNormal,
            Mic_kConnectTypePstn,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMicConnectType {}

    // MeetingSettingAudio
    public static final int MeetingSettingAudio_kActionSelectSpeaker = 0;
    public static final int MeetingSettingAudio_kActionSelectMic = 1;
    public static final int MeetingSettingAudio_kActionSetMicVolume = 2;
    public static final int MeetingSettingAudio_kActionSetSpeakerVolume = 3;
    public static final int MeetingSettingAudio_kActionTestSpeakerClick = 4;
    public static final int MeetingSettingAudio_kActionTestMicClick = 5;
    public static final int MeetingSettingAudio_kActionClickSwitchItem = 6;

    /**
     * The settings actions are numbered 0 to 6 in declaration order; inserting one in the middle
     * would shift every later number, while compiled callers keep their old inlined copies.
     */
    @IntDef({
        MeetingSettingAudio_kActionSelectSpeaker,
        MeetingSettingAudio_kActionSelectMic,
        MeetingSettingAudio_kActionSetMicVolume,
        MeetingSettingAudio_kActionSetSpeakerVolume,
        MeetingSettingAudio_kActionTestSpeakerClick,
        MeetingSettingAudio_kActionTestMicClick,
        MeetingSettingAudio_kActionClickSwitchItem
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMeetingSettingAudioAction {}

    // AudioConnectVoip
    public static final int AudioConnectVoip_kSwitchAudio = 0;
    public static final int AudioConnectVoip_kSwitchAutoSelect = 1;
    public static final int AudioConnectVoip_kSwitchCheckAudio = 2;

    @IntDef({
        AudioConnectVoip_kSwitchAudio,
        AudioConnectVoip_kSwitchAutoSelect,
        AudioConnectVoip_kSwitchCheckAudio
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAudioConnectVoipAction {}

    /**
     * kRebootAudioDriver continues the switch numbering at 3 but is not listed in
     * wemeetAudioConnectVoipAction, so lint would report it where that annotation applies.
     */
    public static final int AudioConnectVoip_kRebootAudioDriver = 3;

    /**
     * VoIP button styles number Red 0, Green 1 and Blue 2.
     */
    public static final int AudioConnectVoip_kBtnStyleRed = 0;
    public static final int AudioConnectVoip_kBtnStyleGreen = 1;
    public static final int AudioConnectVoip_kBtnStyleBlue = 2;

    @IntDef({
        AudioConnectVoip_kBtnStyleRed,
        AudioConnectVoip_kBtnStyleGreen,
        AudioConnectVoip_kBtnStyleBlue,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAudioConnectVoipBtnStyle {}

    /**
     * 0 is the not-connected state, so an unset int reads as no connection.
     */
    public static final int AudioConnectVoip_kStateConnectNone = 0;
    public static final int AudioConnectVoip_kStateConnected = 1;

    @IntDef({
        AudioConnectVoip_kStateConnectNone,
        AudioConnectVoip_kStateConnected,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAudioConnectVoipState {}

    // AudioConnectPstn
    public static final int AudioConnectPstn_kBack = 1;
    /**
     * kBack is declared before kButtonOperator but holds 1 against its 0; only the values, not the
     * order of declaration, carry meaning.
     */
    public static final int AudioConnectPstn_kButtonOperator = 0;
    public static final int AudioConnectPstn_kCheckPhoneNumber = 2;
    public static final int AudioConnectPstn_kButtonHistory = 3;

    @IntDef({
        AudioConnectPstn_kBack,
        AudioConnectPstn_kButtonOperator,
        AudioConnectPstn_kCheckPhoneNumber,
        AudioConnectPstn_kButtonHistory
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAudioConnectPstnAction {}

    /**
     * Dial-out button styles reuse the colour names in a different order: Red is 1 here but 0
     * among the VoIP styles, so a style cannot be carried from one set to the other by its number.
     */
    public static final int AudioConnectPstn_kBtnStyleBlue = 0;
    public static final int AudioConnectPstn_kBtnStyleRed = 1;
    public static final int AudioConnectPstn_kBtnStyleGreen = 2;

    @IntDef({
        AudioConnectPstn_kBtnStyleBlue,
        AudioConnectPstn_kBtnStyleRed,
        AudioConnectPstn_kBtnStyleGreen,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAudioConnectPstnBtnStyle {}

    /**
     * Invite states run 0 to 6, with 0 as none, so an unset int reads as no invite in progress.
     */
    public static final int AudioConnectPstn_kStateInviteNone = 0;
    public static final int AudioConnectPstn_kStateInviteOperateError = 1;
    public static final int AudioConnectPstn_kStateInviteFailed = 2;
    public static final int AudioConnectPstn_kStateInviteSuccess = 3;
    public static final int AudioConnectPstn_kStateInviteRequestLoading = 4;
    public static final int AudioConnectPstn_kStateInviteWaitingRemoteAcceptLoading = 5;
    public static final int AudioConnectPstn_kStateCheckPhoneNumberError = 6;

    @IntDef({
        AudioConnectPstn_kStateInviteNone,
        AudioConnectPstn_kStateInviteOperateError,
        AudioConnectPstn_kStateInviteFailed,
        AudioConnectPstn_kStateInviteSuccess,
        AudioConnectPstn_kStateInviteRequestLoading,
        AudioConnectPstn_kStateInviteWaitingRemoteAcceptLoading,
        AudioConnectPstn_kStateCheckPhoneNumberError,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAudioConnectPstnState {}

    // AudioConnectPstnIn
    public static final int AudioConnectPstnIn_kSelectIndex = 0;

    /**
     * The dial-in screen has a single action, 0.
     */
    @IntDef({
        AudioConnectPstnIn_kSelectIndex,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAudioConnectPstnInAction {}

    // AudioConnectMode
    public static final int AudioConnectMode_kTabStart = -1;
    /**
     * kTabStart (-1) and kTabEnd (3) bracket the real tabs, so a loop from kTabStart + 1 while
     * below kTabEnd visits 0, 1 and 2, which is kTabEnd - kTabStart - 1 = 3 tabs.
     */
    public static final int AudioConnectMode_kTabPstnOut = 0;
    public static final int AudioConnectMode_kTabPstnIn = 1;
    public static final int AudioConnectMode_kTabLocal = 2;
    public static final int AudioConnectMode_kTabEnd = 3;

    @IntDef({
        AudioConnectMode_kTabStart,
        AudioConnectMode_kTabPstnOut,
        AudioConnectMode_kTabPstnIn,
        AudioConnectMode_kTabLocal,
        AudioConnectMode_kTabEnd,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAudioConnectModeTab {}

    /**
     * Mode actions use 0 to 2, the same numbers as the three real tabs, so kSelectTab and
     * kTabPstnOut are both the int 0.
     */
    public static final int AudioConnectMode_kSelectTab = 0;
    public static final int AudioConnectMode_kDisposeView = 1;
    public static final int AudioConnectMode_kSetParam = 2;

    @IntDef({
        AudioConnectMode_kSelectTab,
        AudioConnectMode_kDisposeView,
        AudioConnectMode_kSetParam,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAudioConnectModeAction {}

    // AudioConnectMenu
    public static final int AudioConnectMenu_kNone = 0;
    /**
     * Title type 0 is none; mic and speaker titles are 1 and 2.
     */
    public static final int AudioConnectMenu_kSelectMic = 1;
    public static final int AudioConnectMenu_kSelectSpeaker = 2;

    @IntDef({
        AudioConnectMenu_kNone,
        AudioConnectMenu_kSelectMic,
        AudioConnectMenu_kSelectSpeaker,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAudioConnectMenuTitleType {}

    /**
     * Fixed menu items occupy 0 to 3, and kMenuItemCustomStart is the next number, 4.
     */
    public static final int AudioConnectMenu_kMenuItemLocal = 0;
    public static final int AudioConnectMenu_kMenuItemPstnOut = 1;
    public static final int AudioConnectMenu_kMenuItemPstnIn = 2;
    public static final int AudioConnectMenu_kMenuItemAudioCfg = 3;
    public static final int AudioConnectMenu_kMenuItemCustomStart = 4;
    /**
     * kMenuItemClick has the value 0, the same as kMenuItemLocal, so the int alone does not tell
     * them apart and the surrounding call decides which is meant.
     */
    public static final int AudioConnectMenu_kMenuItemClick = 0;
    @IntDef({
        AudioConnectMenu_kMenuItemLocal,
        AudioConnectMenu_kMenuItemPstnOut,
        AudioConnectMenu_kMenuItemPstnIn,
        AudioConnectMenu_kMenuItemAudioCfg,
        AudioConnectMenu_kMenuItemCustomStart,
        AudioConnectMenu_kMenuItemClick,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAudioConnectMenuMenuItem {}

    /**
     * This annotation lists exactly the same values as wemeetAudioConnectMenuMenuItem, so any int
     * one accepts the other accepts too.
     */
    @IntDef({
        AudioConnectMenu_kMenuItemLocal,
        AudioConnectMenu_kMenuItemPstnOut,
        AudioConnectMenu_kMenuItemPstnIn,
        AudioConnectMenu_kMenuItemAudioCfg,
        AudioConnectMenu_kMenuItemCustomStart,
        AudioConnectMenu_kMenuItemClick,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAudioConnectMenuAction {}

    // audioItem
    public static final int AudioItem_kActionSetUserInfo = 1;

    /**
     * The value 1 matches Mic_kActionSetUserInfo; the separate annotation only changes what lint
     * checks.
     */
    @IntDef({
            AudioItem_kActionSetUserInfo,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAudioItemAction {}
}
