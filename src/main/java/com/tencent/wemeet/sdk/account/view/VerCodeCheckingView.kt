/*
 * Screen logic for entering an SMS verification code while resetting a password, bound to a
 * stateful view model. On inflate it reads area code, phone number and origin from the hosting
 * activity's intent and wires the back button, retry link and code input. Each attach to the
 * window asks the view model to send a code. A completed input is sent back for checking. State
 * updates from the view model clear the input after a check, or switch to captcha mode and request
 * again, and property bindings fill in the title, phone and retry text.
 */
package com.tencent.wemeet.sdk.account.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelCheckSmsCode
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.CheckSmsCodeVm_kTextPhone
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.CheckSmsCodeVm_kTextRetry
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.CheckSmsCodeVm_kTextRetryEnable
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.CheckSmsCodeVm_kTextTitle
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.ResetPassword_kActionCancelTCaptcha
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.ResetPassword_kCheckSmsCode
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.ResetPassword_kGetSmsCode
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.SmsCode_kStateCheckFinish
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.SmsCode_kStateSmsNeedTicket
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.SmsCode_kTypeResetPassword
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.ktextensions.toVariant
import com.tencent.wemeet.sdk.util.CaptchaUtil

@WemeetModule(name = "app")
class VerCodeCheckingView(context: Context, attr: AttributeSet) :
    TouchHideImmConstraintLayout(context, attr),
    MVVMView<StatefulViewModel> {

    /**
     * Starts false and is set once the view model reports that a ticket is needed. From then on
     * every request, including retry taps, first runs the captcha; nothing in this class sets it
     * back.
     */
    private var mNeedCaptcha = false
    private var mAreaCode = ""
    private var mPhoneNumber = ""
    /**
     * Stays -1 when the intent has no extras; otherwise it is copied from "from" and passed
     * unchanged in the check request.
     */
    private var from = -1

    @VMProperty(name = CheckSmsCodeVm_kTextTitle)
    fun onBindTextTitle(title: String) {
        findViewById<TextView>(R.id.tvTitle).text = title
    }

    @VMProperty(name = CheckSmsCodeVm_kTextPhone)
    fun onBindPhoneNumber(phone: String) {
        findViewById<TextView>(R.id.tvPhoneNumber).text = phone
    }

    @VMProperty(name = CheckSmsCodeVm_kTextRetry)
    fun onBindRetryText(text: String) {
        findViewById<TextView>(R.id.tvRetry).text = text
    }

    @VMProperty(name = CheckSmsCodeVm_kTextRetryEnable)
    fun onBindRetryEnable(enable: Boolean) {
        findViewById<TextView>(R.id.tvRetry).isEnabled = enable
    }

    override fun onStateChange(value: Variant.Map) {
        super.onStateChange(value)
        // State updates that arrive while the view model reports itself not visible are ignored.
        if (!viewModel.visible()) return

        when (value.getInt("state")) {
            SmsCode_kStateCheckFinish -> {
                // debug logging only outside the release build
                if ("publish_release" != "publish_release") {
                    WeMeetLog.d("Log", "sms code state check finished.")
                }
                // Empties the entered digits after a check finishes, so the next attempt starts
                // from a blank field.
                findViewById<VerificationCodeView>(R.id.viewVerificationView).clearCode()
            }
            SmsCode_kStateSmsNeedTicket -> {
                // The flag makes only the first ticket-needed state start a captcha request;
                // repeats of that state are ignored while the flag is set.
                if (!mNeedCaptcha) {
                    if ("publish_release" != "publish_release") {
                        WeMeetLog.d("Log", "CAPTCHA REQUIRED!")
                    }
                    mNeedCaptcha = true
                    requestSmsCode()
                }

            }
            else -> {
                // do nothing.
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val intent = activity.intent

        val extras = intent?.extras
        // With no intent or no extras, area and phone stay empty strings and from stays -1.
        val data = if (intent != null && extras != null) {
            extras.toVariant()
        } else {
            null
        }
        data?.let {
            mAreaCode = it.getString("area")
            mPhoneNumber = it.getString("phone")
            from = it.getInt("from")
        }

        findViewById<HeaderView>(R.id.headerView).apply {
            setLeftImage(R.drawable.wm_back_normal)
            setLeftClickListener { activity.finish() }
        }

        findViewById<TextView>(R.id.tvRetry).setOnClickListener {
            requestSmsCode()
        }

        findViewById<VerificationCodeView>(R.id.viewVerificationView)
            .onCodeChangeListener = object : VerificationCodeView.OnCodeChangeListener {
                // Only a completed code triggers a check; onCodeChange below ignores partial
                // input.
                override fun onCodeInputComplete(v: View, code: String) {
                    viewModel.handle(
                        ResetPassword_kCheckSmsCode, Variant.ofMap(
                            "area" to mAreaCode,
                            "phone" to mPhoneNumber,
                            "from" to from,
                            "code" to findViewById<VerificationCodeView>(R.id.viewVerificationView).getCode()
                        )
                    )
                }

                override fun onCodeChange(v: View, code: String) {}
            }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Runs on every attach, so re-attaching the view sends another code request.
        requestSmsCode()
        findViewById<VerificationCodeView>(R.id.viewVerificationView).requestFocus()
    }

    private fun requestSmsCode() {
        if (mNeedCaptcha) {
            // Captcha path: on success the ticket and random string go with phone, area and
            // business id in the code request. Failure is only logged, and cancelling tells the
            // view model through ResetPassword_kActionCancelTCaptcha.
            CaptchaUtil.doCaptchaCheck(
                activity,
                "CAPTCHA_APP_ID",
                null,
                { ticket, _, randStr ->
                    viewModel.handle(
                        ResetPassword_kGetSmsCode, Variant.ofMap(
                            "phone" to mPhoneNumber,
                            "area" to mAreaCode,
                            "ticket" to ticket,
                            "rand_string" to randStr,
                            "business_id" to SmsCode_kTypeResetPassword
                        )
                    )
                    // Returns focus to the code input once the captcha has closed.
                    findViewById<VerificationCodeView>(R.id.viewVerificationView).requestFocus()
                },
                { code, info ->
                    WeMeetLog.e("Log", "captcha check failed. errCode=$code, info=$info")
                },
                {
                    WeMeetLog.w("Log", "captcha check cancelled.")
                    viewModel.handle(ResetPassword_kActionCancelTCaptcha)
                }
            )
        } else {
            // Request made before any ticket is demanded, carrying no ticket or random string.
            viewModel.handle(
                ResetPassword_kGetSmsCode, Variant.ofMap(
                    "phone" to mPhoneNumber,
                    "area" to mAreaCode,
                    "business_id" to SmsCode_kTypeResetPassword
                )
            )
        }
    }

    /**
     * Tells the MVVM layer which view model type to bind to this view.
     */
    override val viewModelType: Int get() {
        return kViewModelCheckSmsCode
    }

    companion object {
        private const val TAG = "VerCodeCheckingView"
    }
}
