/*
 * Declares the state codes and action codes of the debug-settings view model, each group backed by
 * an IntDef annotation type that is checked only at build time. States use 1 and 2 and actions use
 * 1 through 10, so the same number means different things in each group. Only the annotation on a
 * value tells the groups apart.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.common.debug;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ViewModelDefine {

    static final public int DebugSettings_kStateUpdateData = 1;
    static final public int DebugSettings_kStateUpdateDnsMock = 2;

    @IntDef({
            DebugSettings_kStateUpdateData,
            DebugSettings_kStateUpdateDnsMock,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetDebugSettingsState {
    }

    /**
     * The annotation names the action constants before they are declared below. Java allows this
     * because annotation elements refer to compile-time constants by name. The order of members in
     * the IntDef does not change which values it accepts.
     */
    @IntDef({
            DebugSettings_kActionSwitchDebugEnvironment,
            DebugSettings_kActionClearCache,
            DebugSettings_kActionSwitchAppid,
            DebugSettings_kActionSwitchStatisticsDebug,
            DebugSettings_kActionSwitchMockConfig,
            DebugSettings_kActionDeleteDatabase,
            DebugSettings_kActionScanCodeWeChat,
            DebugSettings_kActionScanCodeWeWork,
            DebugSettings_kActionDnsMock,
            DebugSettings_kActionNativeBug
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetDebugSettingsAction {
    }

    /**
     * Actions are numbered 1 to 10 without gaps, in the same order the annotation lists them, so
     * the next free number is 11.
     */
    static final public int DebugSettings_kActionSwitchDebugEnvironment = 1;
    static final public int DebugSettings_kActionClearCache = 2;
    static final public int DebugSettings_kActionSwitchAppid = 3;
    static final public int DebugSettings_kActionSwitchStatisticsDebug = 4;
    static final public int DebugSettings_kActionSwitchMockConfig = 5;
    static final public int DebugSettings_kActionDeleteDatabase = 6;
    static final public int DebugSettings_kActionScanCodeWeChat = 7;
    static final public int DebugSettings_kActionScanCodeWeWork = 8;
    static final public int DebugSettings_kActionDnsMock = 9;
    static final public int DebugSettings_kActionNativeBug = 10;
}
