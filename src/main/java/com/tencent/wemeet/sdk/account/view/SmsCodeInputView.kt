/*
 * A ConstraintLayout inflates the SMS-code input layout and binds it to the SMS-code view model.
 * Taps on the get-code button, the clear icon and the voice-code link, plus each text edit, become
 * `viewModel.handle` actions. Phone, area and business ID are read from the caller-set providers
 * at the moment each request is built. The view model pushes button text, hints, enablement and
 * visibility back through the `@VMProperty` setters. Once a state change reports the need-ticket
 * state, `mNeedCaptcha` turns on, and every later SMS request goes through `CaptchaUtil` and adds
 * `ticket` and `rand_string`.
 */
package com.tencent.wemeet.sdk.account.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelSmsCode
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SmsCodeVm_kBtnGetCode
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SmsCodeVm_kBtnGetCodeEnable
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SmsCodeVm_kCodeBtnClearVisible
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SmsCodeVm_kEdCode
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SmsCodeVm_kEdSmsCodeHint
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SmsCodeVm_kKeySmsCode
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SmsCodeVm_kVoiceEntranceTitle
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SmsCodeVm_kVoiceEntranceVisible
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Input_kTypeSmsCode
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.SmsCode_kActionCancelTCaptcha
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.SmsCode_kActionCheckInput
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.SmsCode_kActionGetSmsCode
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.SmsCode_kActionGetVoiceCode
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.SmsCode_kStateSmsNeedTicket
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.widget.edittext.TextWatcherAdapter
import com.tencent.wemeet.sdk.util.CaptchaUtil

@WemeetModule("app")
class SmsCodeInputView(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs), MVVMView<StatefulViewModel> {
    companion object {
        private const val TAG = "SmsCodeInputView"
    }

    // 是否需要先进行验证码校验
    private var mNeedCaptcha = false

    // 为短信发送界面，提供手机号码
    var phoneNumberProvider: (() -> String)? = null

    // 提供手机的区号
    var areaCodeProvider: (() -> String)? = null

    // 业务ID
    var businessIdProvider: (() -> Int)? = null

    /**
     * Inflating into `this` in the constructor means the child views already exist when
     * `onFinishInflate` looks them up by id.
     */
    init {
        View.inflate(context, R.layout.wm_view_sms_code_input, this)
    }

    override val viewModelType get() = kViewModelSmsCode

    /**
     * The inherited `MVVMView` handling runs first. The captcha logic below is skipped whenever
     * `viewModel.visible()` returns false.
     */
    override fun onStateChange(value: Variant.Map) {
        super<MVVMView>.onStateChange(value)
        if (!viewModel.visible()) {
            return
        }
        // The `!mNeedCaptcha` guard makes this fire once. For example, a first need-ticket state
        // sets the flag and opens the captcha, while a second one is ignored.
        if (value.getInt("state") == SmsCode_kStateSmsNeedTicket && !mNeedCaptcha) {
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "CAPTCHA REQUIRED!")
            }
            // The flag must be set before `requestSmsCode()` so that call takes the captcha
            // branch. Nothing in this class resets it to false.
            mNeedCaptcha = true
            requestSmsCode()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // A manual tap and the state-driven retry in `onStateChange` share the same request path,
        // so both respect `mNeedCaptcha`.
        findViewById<Button>(R.id.btnGetSmsCode).setOnClickListener { requestSmsCode() }
        // Clearing goes through `setText`, which fires the watcher below, so the view model also
        // receives an empty `content`.
        findViewById<ImageView>(R.id.btnClearSmsCode).setOnClickListener { setSmsCode("") }
        findViewById<EditText>(R.id.etSmsCode).apply {
            addTextChangedListener(object : TextWatcherAdapter() {
                // Every change, including programmatic ones from `setSmsCode`, sends the full
                // current text tagged with `Input_kTypeSmsCode` for checking.
                override fun afterTextChanged(editable: Editable) {
                    viewModel.handle(
                        SmsCode_kActionCheckInput,
                        Variant.ofMap(
                            "type" to Input_kTypeSmsCode,
                            "content" to editable.toString()
                        )
                    )
                }
            })
            // Focus only toggles the clear icon when the field has text. For an empty field,
            // visibility is left to `setClearButtonVisibility`.
            setOnFocusChangeListener { _, hasFocus ->
                if (text.isNotEmpty()) {
                    this@SmsCodeInputView.findViewById<ImageView>(R.id.btnClearSmsCode).visibility =
                        if (hasFocus) View.VISIBLE else View.GONE
                }
            }
        }

        findViewById<TextView>(R.id.tvNoReceiveCode).setOnClickListener {
            getVoiceCode()
        }
    }

    /**
     * The voice request sends the same identity fields as the SMS request but never carries a
     * ticket and never checks `mNeedCaptcha`. A missing provider yields "" or `0L`.
     */
    private fun getVoiceCode() {
        viewModel.handle(
            SmsCode_kActionGetVoiceCode, Variant.ofMap(
                "phone" to (phoneNumberProvider?.invoke() ?: ""),
                "area" to (areaCodeProvider?.invoke() ?: ""),
                "business_id" to (businessIdProvider?.invoke() ?: 0L)
            )
        )
    }

    private fun requestSmsCode() {
        if (mNeedCaptcha) {
            // If the captcha succeeds, the SMS request is sent with `ticket` and `randstr`. If it
            // fails, the error is only logged and nothing reaches the view model. If it is
            // cancelled, `SmsCode_kActionCancelTCaptcha` is sent.
            CaptchaUtil.doCaptchaCheck(
                activity,
                "YOUR_CAPTCHA_APP_ID",
                null,
                { ticket, _, randstr ->
                    if ("publish_release" != "publish_release") {
                        WeMeetLog.d("Log", "doCaptchaCheck")
                    }
                    // The providers are invoked inside the success callback, so the phone and area
                    // used are the values current when the captcha finishes, not when the button
                    // was tapped.
                    viewModel.handle(
                        SmsCode_kActionGetSmsCode, Variant.ofMap(
                            "phone" to (phoneNumberProvider?.invoke() ?: ""),
                            "area" to (areaCodeProvider?.invoke() ?: ""),
                            "ticket" to ticket,
                            "rand_string" to randstr,
                            "business_id" to (businessIdProvider?.invoke() ?: 0L)
                        )
                    )
                },
                { errCode, info ->
                    WeMeetLog.e("Log", "captcha check failed. errCode=$errCode, info=$info")
                },
                {
                    WeMeetLog.w("Log", "captcha check cancelled.")
                    viewModel.handle(SmsCode_kActionCancelTCaptcha)
                }
            )
        } else {
            // Without a captcha requirement, the request omits the `ticket` and `rand_string` keys
            // entirely.
            viewModel.handle(
                SmsCode_kActionGetSmsCode, Variant.ofMap(
                    "phone" to (phoneNumberProvider?.invoke() ?: ""),
                    "area" to (areaCodeProvider?.invoke() ?: ""),
                    "business_id" to (businessIdProvider?.invoke() ?: 0L)
                )
            )
        }
    }

    @VMProperty(name = SmsCodeVm_kVoiceEntranceVisible)
    fun setVoiceEntranceVisible(visible: Boolean) {
        // `INVISIBLE` keeps the link's layout space when hidden, unlike the clear icon, which uses
        // `GONE`.
        findViewById<TextView>(R.id.tvNoReceiveCode).visibility =
            if (visible) View.VISIBLE else View.INVISIBLE
    }

    @VMProperty(name = SmsCodeVm_kVoiceEntranceTitle)
    fun setVoiceEntranceTitle(title: String) {
        findViewById<TextView>(R.id.tvNoReceiveCode).text = title
    }

    @VMProperty(name = SmsCodeVm_kKeySmsCode)
    fun setSmsCodeTitle(title: String) {
        findViewById<TextView>(R.id.tvSmsCodeTitle).text = title
    }

    @VMProperty(name = SmsCodeVm_kEdCode)
    fun setSmsCode(smsCode: String) {
        // `setText` triggers the watcher, so a value pushed by the view model is echoed back to it
        // as a `CheckInput` action.
        findViewById<EditText>(R.id.etSmsCode).setText(smsCode)
        // This moves the cursor to the end of the new text. For example, "1234" puts the selection
        // at 4, and "" puts it at 0.
        findViewById<EditText>(R.id.etSmsCode).setSelection(findViewById<EditText>(R.id.etSmsCode).text.length)
    }

    @VMProperty(name = SmsCodeVm_kEdSmsCodeHint)
    fun setSmsCodeHint(hint: String) {
        findViewById<EditText>(R.id.etSmsCode).hint = hint
    }

    @VMProperty(name = SmsCodeVm_kBtnGetCode)
    fun setGetSmsCodeBtnText(btnText: String) {
        findViewById<Button>(R.id.btnGetSmsCode).text = btnText
    }

    @VMProperty(name = SmsCodeVm_kBtnGetCodeEnable)
    fun setGetSmsCodeBtnEnable(enable: Boolean) {
        // When the button is disabled, taps never reach `requestSmsCode`, though the state-driven
        // call in `onStateChange` still can.
        findViewById<Button>(R.id.btnGetSmsCode).isEnabled = enable
    }

    @VMProperty(name = SmsCodeVm_kCodeBtnClearVisible)
    fun setClearButtonVisibility(visible: Boolean) {
        // `GONE` removes the icon from layout. The focus listener can later override this value
        // while the field has text.
        findViewById<ImageView>(R.id.btnClearSmsCode).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    fun getSmsCode(): String {
        // This reads the live field contents, not a value cached from the view model.
        return findViewById<EditText>(R.id.etSmsCode).text.toString()
    }

    fun addTextChangedListener(textWatcher: TextWatcher) {
        // External watchers are added alongside the internal check-input watcher, and both run on
        // every change.
        findViewById<EditText>(R.id.etSmsCode).addTextChangedListener(textWatcher)
    }
}
