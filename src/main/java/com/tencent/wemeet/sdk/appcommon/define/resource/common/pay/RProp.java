/*
 * Holds the property identifiers for the PayInfoVm, PayWebviewVm and SettingPayInfoVm sets, each
 * gathered into a source-only @IntDef so lint can check ints annotated with that set.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.common.pay;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RProp {
    /**
     * Unlike the small sequential codes in the other define classes, these are large values with
     * gaps (50011 to 50014, 50019 to 50021, 50027), so the next value cannot be found by counting
     * on from the previous line.
     */
    public static final int PayInfoVm_kTitle = 50011;
    public static final int PayInfoVm_kPayInfo = 50012;
    public static final int PayInfoVm_kDetailInfo = 50013;
    public static final int PayInfoVm_kOrganizationPayInfo = 50014;
    public static final int PayWebviewVm_kJumpWechatAuth = 50019;
    public static final int PayWebviewVm_kLaunchPay = 50020;
    public static final int PayWebviewVm_kIOSJumpAutoMonthService = 50021;
    public static final int SettingPayInfoVm_kUiData = 50027;

    @IntDef({PayInfoVm_kTitle, PayInfoVm_kPayInfo, PayInfoVm_kDetailInfo, PayInfoVm_kOrganizationPayInfo})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropPayInfoVmPayInfoVm {
    }

    @IntDef({PayWebviewVm_kJumpWechatAuth, PayWebviewVm_kLaunchPay, PayWebviewVm_kIOSJumpAutoMonthService})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropPayWebviewVmPayWebviewVm {
    }

    @IntDef({SettingPayInfoVm_kUiData})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropSettingPayInfoVmSettingPayInfoVm {
    }
}
