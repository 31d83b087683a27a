/*
 * Collects the integer codes of the device module. These cover device events and the call-function
 * codes for microphones, speakers, cameras, monitors and network queries. They also cover audio
 * output types, microphone and speaker connect modes, and the states of the unmute-mic hint. Most
 * groups come with an androidx IntDef annotation type with SOURCE retention, so lint and the IDE
 * can flag an int that is not in the group, while the compiled class keeps only the constants. The
 * constants are inlined into every caller, so renumbering one requires rebuilding all code that
 * uses it.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.common.device;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ModelDefine {


    /**
     * These five events, 1 to 5, are the only members of wemeetDeviceDeviceEvent. The event
     * constants declared further down, numbered from 7 upward, are not listed in that annotation,
     * so lint flags them where a value is annotated with it.
     */
    static final public int Device_kEventMicAdd = 1;
    static final public int Device_kEventSpeakerAdd = 2;
    static final public int Device_kEventMicUpdate = 3;
    static final public int Device_kEventSpeakerUpdate = 4;
    static final public int Device_kEventCameraAdd = 5;

    @IntDef({
            Device_kEventMicAdd,
            Device_kEventSpeakerAdd,
            Device_kEventMicUpdate,
            Device_kEventSpeakerUpdate,
            Device_kEventCameraAdd,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetDeviceDeviceEvent {
    }

    /**
     * Call-function codes cover 1 through 44 with each number used exactly once, but they are not
     * declared in numeric order. From 19 to 27 they are interleaved: GetMicDynamicVolume is 19 yet
     * comes after SetSpeakerVolume at 20, and SelectMonitor at 22 precedes GetMonitorInfo at 21.
     * Check the whole list before choosing a new number.
     */
    static final public int Device_kCallFuncGetMicList = 1;
    static final public int Device_kCallFuncGetDefaultMic = 2;
    static final public int Device_kCallFuncGetSpeakerList = 3;
    static final public int Device_kCallFuncGetDefaultSpeaker = 4;
    static final public int Device_kCallFuncGetCameraList = 5;
    static final public int Device_kCallFuncGetDefaultCamera = 6;
    static final public int Device_kCallFuncPreviewMic = 7;
    static final public int Device_kCallFuncPreviewSpeaker = 8;
    static final public int Device_kCallFuncPreviewCamera = 9;
    static final public int Device_kCallFuncSelectMic = 10;
    static final public int Device_kCallFuncSelectSpeaker = 11;
    static final public int Device_kCallFuncSelectCamera = 12;
    static final public int Device_kCallFuncIsNetworkConnected = 13;
    static final public int Device_kCallFuncGetConnectivityInfo = 14;
    static final public int Device_kCallFuncGetMicVolume = 15;
    static final public int Device_kCallFuncSetMicVolume = 16;
    static final public int Device_kCallFuncGetSpeakerVolume = 17;
    static final public int Device_kCallFuncGetAccompanyVolume = 18;
    static final public int Device_kCallFuncSetSpeakerVolume = 20;
    static final public int Device_kCallFuncSelectMonitor = 22;
    static final public int Device_kCallFuncGetMonitorInfo = 21;
    static final public int Device_kCallFuncGetMicDynamicVolume = 19;
    static final public int Device_kCallFuncGetMicConnectMode = 25;
    static final public int Device_kCallFunRestartScreenCapture = 23;
    static final public int Device_kCallFuncSetMicConnectMode = 24;
    static final public int Device_kCallFuncGetSpeakerConnectMode = 27;
    static final public int Device_kCallFuncSetSpeakerConnectMode = 26;

    /**
     * From 28 on, the codes rise by one per constant in declaration order up to 44, so the next
     * free number is 45.
     */
    static final public int Device_kCallFuncGetMicSystemDefaultDevice = 28;
    static final public int Device_kCallFuncGetSpeakerSystemDefaultDevice = 29;

    static final public int Device_kCallFuncIsMicAccessible = 30;
    static final public int Device_kCallFuncIsCameraAccessible = 31;
    static final public int Device_kCallFuncInitAudioDevice = 32;

    static final public int Device_kCallFuncGetAudioRendDeviceType = 33;
    static final public int Device_kCallFuncGetAudioStartTime = 34;

    static final public int Device_kCallFuncGetDeviceStatusList = 35;
    static final public int Device_kCallFuncGetCpuOverloadDeviceStatusList = 36;

    static final public int Device_kCallFuncSelectVideoExternal = 37;

    static final public int Device_kCallFuncIsFrontCamera = 38;

    static final public int Device_kCallInitXNN = 39;

    static final public int Device_kCallInitTRTC = 40;

    static final public int Device_kCallFuncEnableScreenLockDetect = 41;

    static final public int Device_kCallFuncGetAudioDriverStatus = 42;

    static final public int Device_kCallFuncIsSystemSpeakerMute = 43;

    static final public int Device_kCallFuncSetSystemSpeakerMute = 44;

    /**
     * The annotation lists all 44 call-function constants in an order different from their
     * numbering, which does not matter because IntDef only checks membership.
     */
    @IntDef({Device_kCallFuncGetMicList, Device_kCallFuncGetDefaultMic, Device_kCallFuncGetSpeakerList,
            Device_kCallFuncGetDefaultSpeaker, Device_kCallFuncGetCameraList, Device_kCallFuncGetDefaultCamera,
            Device_kCallFuncPreviewMic, Device_kCallFuncPreviewSpeaker, Device_kCallFuncPreviewCamera,
            Device_kCallFuncSelectMic, Device_kCallFuncSelectSpeaker, Device_kCallFuncSelectCamera,
            Device_kCallFuncIsNetworkConnected, Device_kCallFuncGetConnectivityInfo,
            Device_kCallFuncGetMicVolume, Device_kCallFuncSetMicVolume, Device_kCallFuncGetSpeakerVolume,
            Device_kCallFuncGetAccompanyVolume,
            Device_kCallFuncSetSpeakerVolume, Device_kCallFuncSelectMonitor, Device_kCallFuncGetMonitorInfo,
            Device_kCallFuncGetMicDynamicVolume, Device_kCallFunRestartScreenCapture, Device_kCallFuncSetMicConnectMode,
            Device_kCallFuncGetMicConnectMode, Device_kCallFuncSetSpeakerConnectMode, Device_kCallFuncGetSpeakerConnectMode,
            Device_kCallFuncGetMicSystemDefaultDevice, Device_kCallFuncGetSpeakerSystemDefaultDevice,
            Device_kCallFuncIsMicAccessible, Device_kCallFuncIsCameraAccessible, Device_kCallFuncInitAudioDevice,
            Device_kCallFuncGetAudioRendDeviceType, Device_kCallFuncGetAudioStartTime,
            Device_kCallFuncGetDeviceStatusList, Device_kCallFuncGetCpuOverloadDeviceStatusList,
            Device_kCallFuncSelectVideoExternal, Device_kCallFuncIsFrontCamera, Device_kCallInitXNN,
            Device_kCallInitTRTC, Device_kCallFuncEnableScreenLockDetect, Device_kCallFuncGetAudioDriverStatus,
            Device_kCallFuncIsSystemSpeakerMute, Device_kCallFuncSetSystemSpeakerMute,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetDeviceDeviceCallFunc {
    }

    // event
    static final public int Device_kEvenPreviewVideoFrame = 10;
    /**
     * Together with the preview frame event at 10 just above, these events run from 10 to 37 in
     * declaration order, one number each.
     */
    static final public int Device_kEventPreViewVideoFrameWithMeidaFrame = 11;
    static final public int Device_kEventMicHowling = 12;
    static final public int Device_kEventSpeakerHowling = 13;

    static final public int Device_kEventMicNoSound = 14;
    static final public int Device_kEventHeadsetStateChanged = 15;

    static final public int Device_kEventSpeakerListUpdate = 16;
    static final public int Device_kEventMonitorChanged = 17;

    static final public int Device_kEventMonitorSelected = 18;
    static final public int Device_kEventMicDefaultDeviceChanged = 19;

    static final public int Device_kEventCameraDefaultDeviceChanged = 20;

    static final public int Device_kEventSpeakerDefaultDeviceChanged = 21;

    static final public int Device_kEventExternalCaptureInitialized = 22;

    static final public int Device_kEventEnableExternalCaptureChannelEstablish = 23;

    static final public int Device_kEventExternalCaptureDataComes = 24;

    static final public int Device_kEventAVEngineStart = 25;

    static final public int Device_kEventEnablerientationSensor = 26;

    static final public int Device_kEventDeviceStatus = 27;

    static final public int Device_kEventDeviceStatusReset = 28;

    static final public int Device_kEventVirtualBgThumbLoaded = 29;

    static final public int Device_kEventSpeakingIntoMutedMic = 30;

    static final public int Device_kEventAudioDriverStatusChange = 31;

    static final public int Device_kEventAudioAppNeedReset = 32;

    static final public int Device_kEventAudioDeviceHasResumed = 33;

    static final public int Device_kEventMicDeviceMute = 34;

    static final public int Device_kEventAppNeedRebootForNoCallback = 35;

    static final public int Device_kEventSystemSpeakerVolumeChanged = 36;

    static final public int Device_kEventSystemSpeakerMute = 37;

    /**
     * Network and stream events take 7 to 9, between the first five events and the run from 10. No
     * Device event constant uses 6; the only 6 in this class is Device_kSetSpeakerModeComplete,
     * which belongs to no annotation group.
     */
    static final public int Device_kEventNetworkConnectivityChanged = 7;
    static final public int Device_kEventNetworkStateChanged = 8;
    static final public int Device_kEventStreamActiveChanged = 9;

    /// @{ switch_audio_output_device
    static final public int Device_kAudioOutputTypeNA = 0; // System default
    static final public int Device_kAudioOutputTypeReceiver = 1; // Built-in Receiver
    static final public int Device_kAudioOutputTypeSpeaker = 2; // Built-in loudspeaker
    static final public int Device_kAudioOutputTypeHeadphones = 3; // Wired headset
    static final public int Device_kAudioOutputTypeBluetoothHFP = 4; // Bluetooth telephony
    static final public int Device_kAudioOutputTypeBluetoothA2DP = 5; // Bluetooth A2DP
    static final public int Device_kAudioOutputTypeUSBAudio = 6;

    /**
     * Output types run 0 to 6, and all seven are members here. Because Java initialises int fields
     * to 0 and 0 is Device_kAudioOutputTypeNA, an output-type field that was never set still
     * passes this check as a valid member.
     */
    @IntDef({
            Device_kAudioOutputTypeNA,
            Device_kAudioOutputTypeReceiver,
            Device_kAudioOutputTypeSpeaker,
            Device_kAudioOutputTypeHeadphones,
            Device_kAudioOutputTypeBluetoothHFP,
            Device_kAudioOutputTypeBluetoothA2DP,
            Device_kAudioOutputTypeUSBAudio,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetDeviceAudioOutputType {
    }

    /// @{ switch_microphone
    static final public int Device_kMicConnectModeSystemDefault = 0;
    static final public int Device_kMicConnectModeUserCustom = 1;

    /**
     * Microphone connect modes accept only 0 and 1, and an int field that was never assigned reads
     * as the system-default mode.
     */
    @IntDef({Device_kMicConnectModeSystemDefault, Device_kMicConnectModeUserCustom,})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetDeviceMicConnectMode {
    }

    /// @{ switch_speaker
    static final public int Device_kSpeakerConnectModeSystemDefault = 0;
    static final public int Device_kSpeakerConnectModeUserCustom = 1;

    /**
     * Speaker connect modes use the same numbers 0 and 1 as the microphone modes, but they form a
     * separate annotation type.
     */
    @IntDef({Device_kSpeakerConnectModeSystemDefault, Device_kSpeakerConnectModeUserCustom,})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetDeviceSpeakerConnectMode {
    }

    /// @{ set_speaker_mode
    static final public int Device_kSetSpeakerModeComplete = 6;

    /// @{ unmute_mic_hint
    static final public int Device_kUnmuteHintStateReady = 0;
    static final public int Device_kUnmuteHintStateShown = 1;
    static final public int Device_kUnmuteHintStateDisabled = 2;

    /**
     * Hint states run 0 to 2, so an int field that was never assigned reads as the ready state.
     */
    @IntDef({Device_kUnmuteHintStateReady, Device_kUnmuteHintStateShown, Device_kUnmuteHintStateDisabled})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetDeviceUnmuteMicHintState {
    }
}
