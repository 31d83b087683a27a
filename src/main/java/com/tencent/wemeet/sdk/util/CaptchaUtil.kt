/*
 * Shows a captcha verification dialog and turns its JSON result into one of three caller
 * callbacks: success with ticket, appid and randstr, error with the code and the raw JSON text, or
 * cancel when the dialog is dismissed.
 */
package com.tencent.wemeet.sdk.util

import android.content.Context
import com.tencent.captchasdk.TCaptchaDialog
import com.tencent.captchasdk.TCaptchaVerifyListener
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import org.json.JSONObject

@WemeetModule(name = "app")
object CaptchaUtil {
    const val CAPTCHA_APPID = "<captcha-app-id>"

    /**
     * 调用验证码校验
     */
    fun doCaptchaCheck(
        context: Context,
        appId: String,
        param: String?,
        onSuccess: (
            ticket: String,
            appId: String,
            randstr: String
        ) -> Unit,
        onError: (
            errCode: Int,
            errMsg: String
        ) -> Unit,
        onCancel: (() -> Unit)? = null
    ) {
        val captcha = TCaptchaDialog(context, appId, object : TCaptchaVerifyListener {
            override fun onVerifyCallback(jsonObject: JSONObject) {
                // A missing or non-numeric "ret" reads as 0 through optInt, so it takes the
                // success branch, and the three fields then fall back to empty strings.
                val ret = jsonObject.optInt("ret")
                when (ret) {
                    0 -> {
                        val ticket = jsonObject.optString("ticket")
                        // The appid passed to onSuccess comes from the response JSON, not from the
                        // appId argument.
                        val appId = jsonObject.optString("appid")
                        val randstr = jsonObject.optString("randstr")
                        onSuccess(ticket, appId, randstr)
                    }
                    else -> {
                        val errMsg = jsonObject.toString()
                        onError(ret, errMsg)
                    }
                }
            }
        }, param)
        // onCancel is optional, so a dismissal with no handler does nothing.
        captcha.setOnCancelListener { onCancel?.invoke() }
        captcha.show()
    }
}
