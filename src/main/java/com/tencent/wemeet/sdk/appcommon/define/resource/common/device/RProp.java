/*
 * Defines the single property id of the device-sensor view model, 30009, with an IntDef type so
 * lint can check that an annotated int holds it.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.common.device;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RProp {
    static final public int DeviceSensorVm_kEnableOrientationSensor = 30009;

    @IntDef({
            DeviceSensorVm_kEnableOrientationSensor,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropDeviceSensorVmDeviceSensorVm {
    }
}
