/*
 * Declares the action codes of the device-sensor and device view models, each with an IntDef
 * annotation that is checked only at build time. The sensor group has one action, 0, and the
 * device group runs from 1 to 22, so the two sets never share a number. Both annotations name
 * their constants before the declarations below, which Java permits because they are compile-time
 * constants.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.common.device;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ViewModelDefine {
    @IntDef({
            DeviceSensor_kActionSetOrientation
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetDeviceSensorAction {
    }

    /**
     * The annotation lists all 22 device actions in an order different from their numbers. IntDef
     * checks membership only, so the order has no effect.
     */
    @IntDef({
            Device_kActionPreviewMic,
            Device_kActionPreviewSpeaker,
            Device_kActionPreviewCamera,
            Device_kActionSelectMic,
            Device_kActionSelectSpeaker,
            Device_kActionSelectCamera,
            Device_kActionIsSelectedCamera,
            Device_kActionIsPushVideo,
            Device_kActionGetMicVolume,
            Device_kActionSetMicVolume,
            Device_kActionGetSpeakerVolume,
            Device_kActionSetSpeakerVolume,
            Device_kActionUpdateDefaultCamera,
            Device_kActionUpdateDefaultMic,
            Device_kActionUpdateDefaultSpeaker,
            Device_kActionUpdateForceAudioMode,
            Device_kActionGetFaceBeauty,
            Device_kActionBackgroundBlurSwitch,
            Device_kActionBackgroundBlurPreview,
            Device_kActionSetFaceBeauty,
            Device_kActionSave,
            Device_kActionCancel,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetDeviceAction {
    }

    static final public int DeviceSensor_kActionSetOrientation = 0;

    static final public int Device_kActionPreviewMic = 1;
    static final public int Device_kActionPreviewSpeaker = 2;
    static final public int Device_kActionPreviewCamera = 3;
    static final public int Device_kActionSelectMic = 4;
    static final public int Device_kActionSelectSpeaker = 5;
    static final public int Device_kActionSelectCamera = 6;
    static final public int Device_kActionIsSelectedCamera = 7;
    static final public int Device_kActionIsPushVideo = 8;
    static final public int Device_kActionGetMicVolume = 9;
    static final public int Device_kActionSetMicVolume = 10;
    static final public int Device_kActionGetSpeakerVolume = 11;
    static final public int Device_kActionSetSpeakerVolume = 12;

    static final public int Device_kActionUpdateDefaultCamera = 13;
    static final public int Device_kActionUpdateDefaultMic = 14;
    static final public int Device_kActionUpdateDefaultSpeaker = 15;
    static final public int Device_kActionUpdateForceAudioMode = 16;

    /**
     * Cancel and Save take 17 and 18. The face-beauty and background-blur actions follow at 19 to
     * 22, in an order that differs from the annotation list, so the next free number is 23.
     */
    static final public int Device_kActionCancel = 17;
    static final public int Device_kActionSave = 18;

    static final public int Device_kActionBackgroundBlurSwitch = 19;
    static final public int Device_kActionSetFaceBeauty = 20;
    static final public int Device_kActionGetFaceBeauty = 21;
    static final public int Device_kActionBackgroundBlurPreview = 22;
}
