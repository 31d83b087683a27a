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

    init {
        View.inflate(context, R.layout.wm_view_sms_code_input, this)
    }

    override val viewModelType get() = 55

    override fun onStateChange(value: Variant.Map) {
        super<MVVMView>.onStateChange(value)
        // State changes are ignored while the view model reports the view as not visible.
        if (!viewModel.visible()) {
            return
        }
        // State 1 switches this view to captcha mode once: the flag is set before re-requesting,
        // so requestSmsCode takes the captcha branch. Nothing here resets the flag, so every later
        // request also goes through the captcha.
        if (value.getInt("state") == 1 && !mNeedCaptcha) {
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "CAPTCHA REQUIRED!")
            }
            mNeedCaptcha = true
            requestSmsCode()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        findViewById<Button>(R.id.btnGetSmsCode).setOnClickListener { requestSmsCode() }
        // Clearing goes through setSmsCode, so the text watcher reports the empty content.
        findViewById<ImageView>(R.id.btnClearSmsCode).setOnClickListener { setSmsCode("") }
        findViewById<EditText>(R.id.etSmsCode).apply {
            addTextChangedListener(object : TextWatcherAdapter() {
                // This fires for user edits and for setSmsCode, including the clear button, so the
                // view model always receives the current content.
                override fun afterTextChanged(editable: Editable) {
                    viewModel.handle(
                        2,
                        Variant.ofMap(
                            "type" to 2,
                            "content" to editable.toString()
                        )
                    )
                }
            })
            // The clear button is toggled only when the field holds text. With empty text its
            // visibility is left as it was.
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

    private fun getVoiceCode() {
        viewModel.handle(
            5, Variant.ofMap(
                "phone" to (phoneNumberProvider?.invoke() ?: ""),
                "area" to (areaCodeProvider?.invoke() ?: ""),
                "business_id" to (businessIdProvider?.invoke() ?: 0L)
            )
        )
    }

    private fun requestSmsCode() {
        if (mNeedCaptcha) {
            // On success the captcha ticket and random string are sent with the phone data as
            // action 1. A failure is only logged, and a cancel reports action 4 to the view model.
            CaptchaUtil.doCaptchaCheck(
                activity,
                "YOUR_CAPTCHA_APP_ID",
                null,
                { ticket, _, randstr ->
                    if ("publish_release" != "publish_release") {
                        WeMeetLog.d("Log", "doCaptchaCheck")
                    }
                    viewModel.handle(
                        1, Variant.ofMap(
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
                    viewModel.handle(4)
                }
            )
        } else {
            // Without a captcha the request carries only phone, area and business ID. Unset
            // providers fall back to empty strings and 0.
            viewModel.handle(
                1, Variant.ofMap(
                    "phone" to (phoneNumberProvider?.invoke() ?: ""),
                    "area" to (areaCodeProvider?.invoke() ?: ""),
                    "business_id" to (businessIdProvider?.invoke() ?: 0L)
                )
            )
        }
    }

    @VMProperty(name = 280204)
    fun setVoiceEntranceVisible(visible: Boolean) {
        // INVISIBLE keeps the entry's layout space, unlike the clear button, which uses GONE.
        findViewById<TextView>(R.id.tvNoReceiveCode).visibility =
            if (visible) View.VISIBLE else View.INVISIBLE
    }

    @VMProperty(name = 280203)
    fun setVoiceEntranceTitle(title: String) {
        findViewById<TextView>(R.id.tvNoReceiveCode).text = title
    }

    @VMProperty(name = 280197)
    fun setSmsCodeTitle(title: String) {
        findViewById<TextView>(R.id.tvSmsCodeTitle).text = title
    }

    @VMProperty(name = 280202)
    fun setSmsCode(smsCode: String) {
        findViewById<EditText>(R.id.etSmsCode).setText(smsCode)
        // This moves the cursor to the end of the new text. For example, "123456" puts the cursor
        // at index 6.
        findViewById<EditText>(R.id.etSmsCode).setSelection(findViewById<EditText>(R.id.etSmsCode).text.length)
    }

    @VMProperty(name = 280198)
    fun setSmsCodeHint(hint: String) {
        findViewById<EditText>(R.id.etSmsCode).hint = hint
    }

    @VMProperty(name = 280199)
    fun setGetSmsCodeBtnText(btnText: String) {
        findViewById<Button>(R.id.btnGetSmsCode).text = btnText
    }

    @VMProperty(name = 280200)
    fun setGetSmsCodeBtnEnable(enable: Boolean) {
        findViewById<Button>(R.id.btnGetSmsCode).isEnabled = enable
    }

    @VMProperty(name = 280201)
    fun setClearButtonVisibility(visible: Boolean) {
        findViewById<ImageView>(R.id.btnClearSmsCode).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    fun getSmsCode(): String {
        return findViewById<EditText>(R.id.etSmsCode).text.toString()
    }

    fun addTextChangedListener(textWatcher: TextWatcher) {
        findViewById<EditText>(R.id.etSmsCode).addTextChangedListener(textWatcher)
    }
}
