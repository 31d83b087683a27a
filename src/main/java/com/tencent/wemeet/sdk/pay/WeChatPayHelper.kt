/*
 * A singleton holding the WeChat payment result codes (0 success, -1 request failed, -2 cancelled
 * by the user) and the entry point that takes an activity, a parameter map and an optional
 * callback receiving a nullable code and string.
 */
package com.tencent.wemeet.sdk.pay

import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity

/**
 * @brief 微信支付目前定制需求
 */
@WemeetModule(name = "app")
object WeChatPayHelper {

    /**
     * 支付成功
     */
    const val PAY_CODE_SUCCESS = 0

    /**
     * 支付请求失败
     */
    const val PAY_CODE_FAILED = -1

    /**
     * 用户取消支付
     */
    const val PAY_CODE_CANCELLED = -2

    /**
     * 发起微信收银台
     */
    fun launchWeChatCashier(
        activity: BaseActivity,
        params: Variant.Map,
        resultCallback: ((Int?, String?) -> Unit)?
    ) {
        // 仅在非发布渠道输出日志
        if ("publish_release" != "publish_release") {
            // The log names the activity's concrete class, prints a copy of the parameter map and
            // identifies the callback by hash code, which is 0 for a null callback.
            WeMeetLog.d(
                "Log",
                "launchWeChatCashier:${activity::class.java.simpleName}" +
                        " params:${params.copy()}" +
                        " callback:${resultCallback.hashCode()}"
            )
        }
    }

}
