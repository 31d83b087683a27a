/*
 * Declares integer codes for the Pay and PayPlan modules: event codes, call-function codes and H5
 * pay-type values. Each set is listed in a source-retained @IntDef, so Android lint can flag an
 * int argument or return marked with that annotation when it is not one of the listed constants.
 * The annotations are dropped at compile time, so nothing checks these values at run time. Event
 * and call-function numbers reuse the same small values, so the receiver must know which set a
 * number came from.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.common.pay;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ModelDefine {
    public static final int Pay_kEventPaySigRefresh = 0x0;
    public static final int Pay_kEventGetAccessToken = 0x1;
    // 微信认证事件
    public static final int Pay_kEventWxAuth = 0x2;
    public static final int Pay_kEventGetPayParams = 0x3;
    /**
     * Pay call-function codes are numbered 0 to 7 in declaration order, independently of the event
     * codes above.
     */
    public static final int Pay_kCallFuncGetPayPageUrl = 0x0;
    public static final int Pay_kCallFuncGetPayJumpUrl = 0x1;
    public static final int Pay_kCallFuncGetPayMonthlyExplainUrl = 0x2;
    public static final int Pay_kCallFuncRefreshToken = 0x3;
    public static final int Pay_kCallFuncGetAccessToken = 0x4;
    // 微信授权
    public static final int Pay_kCallFuncWxAuth = 0x5;
    // 获取微信支付参数
    public static final int Pay_kCallFuncGetPayParams = 0x6;
    // 会议人数限制
    public static final int Pay_kCallFuncGetMaxMemberCountLimit = 0x7;
    /**
     * PayPlan codes start at 1 rather than 0, so 0 is not a member of wemeetPayPlanPayPlanEvent or
     * wemeetPayPlanPayPlanCallFunc.
     */
    public static final int PayPlan_kEventPayPlanChanged = 0x1;
    public static final int PayPlan_kEventMeetingPayInfoLimited = 0x2;
    public static final int PayPlan_kEventQueryMeetingPayInfo = 0x3;
    public static final int PayPlan_kEventQueryMeetingPayInfoP2P = 0x4;
    public static final int PayPlan_kCallFuncQueryMeetingPayInfo = 0x1;

    /**
     * Names the PayInfo constants declared just below; this works because static final ints with
     * constant initializers are compile-time constants.
     */
    @IntDef({PayInfo_kNewPurchase, PayInfo_kNewPurchaseAndExpansion, PayInfo_kRenewal, PayInfo_kExpansion})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPayInfoH5PayType {
    }

    public static final int PayInfo_kNewPurchase = 0x0;
    public static final int PayInfo_kNewPurchaseAndExpansion = 0x1;
    public static final int PayInfo_kRenewal = 0x2;
    public static final int PayInfo_kExpansion = 0x3;
    @IntDef({Pay_kEventPaySigRefresh, Pay_kEventGetAccessToken, Pay_kEventWxAuth, Pay_kEventGetPayParams})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPayPayEvent {
    }

    @IntDef({PayPlan_kEventPayPlanChanged, PayPlan_kEventMeetingPayInfoLimited, PayPlan_kEventQueryMeetingPayInfo, PayPlan_kEventQueryMeetingPayInfoP2P})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPayPlanPayPlanEvent {
    }

    @IntDef({Pay_kCallFuncGetPayPageUrl, Pay_kCallFuncGetPayJumpUrl, Pay_kCallFuncGetPayMonthlyExplainUrl, Pay_kCallFuncRefreshToken, Pay_kCallFuncGetAccessToken,
        Pay_kCallFuncWxAuth, Pay_kCallFuncGetPayParams, Pay_kCallFuncGetMaxMemberCountLimit})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPayPayCallFunc {
    }

    @IntDef({PayPlan_kCallFuncQueryMeetingPayInfo})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPayPlanPayPlanCallFunc {
    }
}
