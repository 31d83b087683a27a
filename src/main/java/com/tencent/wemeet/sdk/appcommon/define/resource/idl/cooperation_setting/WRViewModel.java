/*
 * Fixed ids 430015 and 430016 for two int actions of the cooperation setting view model; no
 * properties are declared.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.cooperation_setting;

public class WRViewModel {
    // Actions
    public static final int Action_CooperationSetting_kBooleanAllowCooperate = 430015;
    public static final int Action_CooperationSetting_kBooleanShowCooperatorName = 430016;

}
