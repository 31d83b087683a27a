/*
 * Defines the property ids of the debug-settings view model, 20010 through 20013, and an IntDef
 * type that lets lint check that an annotated int holds one of them; SOURCE retention keeps the
 * annotation out of the compiled classes.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.common.debug;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RProp {
    static final public int DebugSettingsVm_kInfo = 20010;
    static final public int DebugSettingsVm_kDatabaseDir = 20011;
    static final public int DebugSettingsVm_kOpenScanWebView = 20012;

    static final public int DebugSettingsVm_kDnsMockChecked = 20013;

    @IntDef({
            DebugSettingsVm_kInfo,
            DebugSettingsVm_kDatabaseDir,
            DebugSettingsVm_kOpenScanWebView,

            DebugSettingsVm_kDnsMockChecked,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropDebugSettingsVmDebugSettingsVm {
    }
}
