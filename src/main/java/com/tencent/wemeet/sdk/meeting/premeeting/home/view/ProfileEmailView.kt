/*
 * A custom ConstraintLayout screen where the user types an email, requests a verification code and
 * saves the email, passing each edit and tap to a view model and showing the values the view model
 * sends back. Text watchers attached after inflation ask the view model to check the email format,
 * and they recompute whether the save button and the clear icon are available. Button taps send
 * either a send-code request or a set-email request, each carrying the current field text. The
 * view model sets the labels, the code-button text and the code-button enablement through the
 * @VMProperty methods. Through onStateChange it either closes the activity or starts a captcha,
 * whose ticket goes back in a repeated send-code request.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.home.view

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelProfileEmail
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.ProfileEmailVm_kButtonResendString
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.ProfileEmailVm_kCodeSecondsLeft
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.ProfileEmailVm_kUIData
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.ProfileEmailVm_kVerifyEmailOk
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.ProfileEmail_kCheckEmailFormat
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.ProfileEmail_kSendVerifyCode
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.ProfileEmail_kSetEmail
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.ProfileEmail_kSetProfile
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.widget.edittext.EnableTextWatcher
import com.tencent.wemeet.sdk.base.widget.edittext.TextWatcherAdapter
import com.tencent.wemeet.sdk.ktextensions.toVariant
import com.tencent.wemeet.sdk.util.CaptchaUtil

@WemeetModule(
    name = "app",
)
class ProfileEmailView(context: Context, attrs : AttributeSet): ConstraintLayout(context, attrs), MVVMView<StatefulViewModel>, View.OnClickListener {

    companion object {
        private const val TAG = "ProfileEmailView"
        /**
         * Values matched against the "state" int in onStateChange: 1 finishes the hosting activity
         * and 2 starts the captcha check before the code is requested again.
         */
        private const val FINISH_CURRENT_VIEW = 1
        private const val START_UP_WATER_WALL = 2
    }

    /**
     * Runs after every edit of the email field. It sends the current text to the view model for a
     * format check, then recomputes the save button from both fields.
     */
    private val mEmailTextWatcher = EnableTextWatcher(object: TextWatcherAdapter() {
        override fun afterTextChanged(editable: Editable) {
            viewModel.handle(ProfileEmail_kCheckEmailFormat, Variant.ofMap("email" to findViewById<EditText>(R.id.etAccountEmail).text.toString()))
            updateEmailView()
        }
    })

    /**
     * Runs after every edit of the verification code field, and also after the clear icon empties
     * it, so the icon and the save button stay in step with the text.
     */
    private val mVerCodeTextWatcher = EnableTextWatcher(object: TextWatcherAdapter() {
        override fun afterTextChanged(editable: Editable) {
            updateVerCodeView()
        }
    })

    /**
     * The watchers and click listeners are attached here because findViewById only finds the child
     * views once inflation has finished.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // 邮箱输入框
        findViewById<EditText>(R.id.etAccountEmail).addTextChangedListener(mEmailTextWatcher)
        // 验证码输入框
        findViewById<EditText>(R.id.etVerifyCode).addTextChangedListener(mVerCodeTextWatcher)
        // 绑定各个按钮点击事件
        initClickListener()
    }

    /**
     * 绑定各个按钮点击事件
     */
    private fun initClickListener() {
        findViewById<Button>(R.id.btnSaveAccountEmail).setOnClickListener(this)
        findViewById<Button>(R.id.btnGetVerCode).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ibClearVerifyCode).setOnClickListener(this)
    }

    override fun onActivityLifecycleEvent(event: Lifecycle.Event) {
        super.onActivityLifecycleEvent(event)
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        // The intent extras are converted to a Variant and sent as the profile. This happens here
        // because the viewModel must already be attached. If the intent has no extras, nothing is
        // sent.
        activity.intent.extras?.toVariant()?.let {
            viewModel.handle(ProfileEmail_kSetProfile, it)
        }
    }

    override fun onViewModelCreated(vm: StatefulViewModel) {
        super.onViewModelCreated(vm)
    }

    override fun onViewModelDetached() {
        super.onViewModelDetached()
    }

    override fun onViewModelVisibilityChanged(shown: Boolean) {
        super.onViewModelVisibilityChanged(shown)
    }

    override fun onViewTreeInflated() {
        super.onViewTreeInflated()
    }

    /**
     * 处理各个点击事件
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ibClearVerifyCode -> {
                // setText("") also fires mVerCodeTextWatcher, which hides the icon and disables
                // the save button. The explicit GONE below gives the same result.
                findViewById<EditText>(R.id.etVerifyCode).setText("")
                findViewById<ImageButton>(R.id.ibClearVerifyCode).visibility = View.GONE
            }
            // The first request carries an empty ticket. If the view model then answers with state
            // 2, the captcha path in onStateChange resends it with a real ticket and a
            // rand_string.
            R.id.btnGetVerCode -> {
                // 获取验证码操作
                viewModel.handle(ProfileEmail_kSendVerifyCode,
                    Variant.ofMap("ticket" to "", "email" to findViewById<EditText>(R.id.etAccountEmail).text.toString()))
            }
            // Sends the email and the code exactly as typed, without trimming. The watchers only
            // enable this button while both fields are non-empty.
            R.id.btnSaveAccountEmail -> {
                // 提交保存邮箱结果
                viewModel.handle(ProfileEmail_kSetEmail, Variant.ofMap("email" to findViewById<EditText>(R.id.etAccountEmail).text.toString(), "code" to findViewById<EditText>(R.id.etVerifyCode).text.toString()))
            }
        }
    }

    /**
     * 更新整体UI
     */
    @VMProperty(name = ProfileEmailVm_kUIData)
    fun onBindUiData(data: Variant.Map) {
        // The plain string keys are always read. The nested maps "email", "code_button" and
        // "save_button" are only applied when present, so a missing map leaves the earlier text in
        // place.
        onBindHeaderTitle(data.getString("header_title"))
        onBindEmailTitle(data.getString("email_title"))
        data.getMap("email")?.let { onBindEmail(it) }
        onBindCodeTitle(data.getString("code_title"))
        onBindEmailHint(data.getString("email_gray_tips"))
        onBindCodeHint(data.getString("code_gray_tips"))
        data.getMap("code_button")?.let { onBindCodeBtn(it) }
        data.getMap("save_button")?.let { onBindSaveBtn(it) }
    }

    fun onBindHeaderTitle(headerTitle: String) {
        findViewById<TextView>(R.id.tvSetEmailLabel).text = headerTitle
    }

    fun onBindEmailTitle(emailTitle: String) {
        findViewById<TextView>(R.id.tvSetEmailTip).text = emailTitle
    }

    fun onBindEmail(email: Variant.Map) {
        findViewById<TextView>(R.id.tvSetEmailLabelTip).text = email.getString("title")
    }

    fun onBindEmailHint(param: String) {
        findViewById<EditText>(R.id.etAccountEmail).hint = param
    }

    fun onBindCodeTitle(codeTilte: String) {
        findViewById<TextView>(R.id.tvInputVerifyCodeTip).text = codeTilte
    }

    fun onBindCodeHint(tips: String) {
        findViewById<EditText>(R.id.etVerifyCode).hint = tips
    }

    fun onBindCodeBtn(codeBtn: Variant.Map) {
        findViewById<Button>(R.id.btnGetVerCode).text = codeBtn.getString("title")
    }

    fun onBindSaveBtn(saveBtnData: Variant.Map) {
        findViewById<Button>(R.id.btnSaveAccountEmail).text = saveBtnData.getString("title")
    }

    /**
     * 绑定验证码按钮状态
     */
    @VMProperty(name = ProfileEmailVm_kCodeSecondsLeft)
    fun onBindCodeSecondLeft(secLeft: Int) {
        // The button is enabled only when the countdown is exactly 0, so 30 disables it and 0
        // enables it. onBindVerifyEmail also writes isEnabled on this button, so the latest update
        // from either property wins.
        findViewById<Button>(R.id.btnGetVerCode).isEnabled = secLeft == 0
    }

    @VMProperty(name = ProfileEmailVm_kButtonResendString)
    fun onBindBtnGetVeryiCode(text: String) {
        // Overwrites the title that onBindCodeBtn set from the UI data. Whichever of the two
        // updates arrives last is what the button shows.
        findViewById<Button>(R.id.btnGetVerCode).text = text
    }

    @VMProperty(name = ProfileEmailVm_kVerifyEmailOk)
    fun onBindVerifyEmail(verifyEmail: Boolean) {
        findViewById<Button>(R.id.btnGetVerCode).isEnabled = verifyEmail
    }

    /**
     * 监听VM状态变化
     */
    override fun onStateChange(value: Variant.Map) {
        super.onStateChange(value)
        // Any state other than 1 or 2 is ignored.
        when (value.getInt("state")) {
            FINISH_CURRENT_VIEW -> activity.finish()
            START_UP_WATER_WALL -> {
                // On success, the ticket and random string are sent with the email currently in
                // the field, not the one from the first request. On failure, only an error is
                // logged and no new request is made.
                CaptchaUtil.doCaptchaCheck(context, "CAPTCHA_APP_ID", null,
                    { ticket, _, randStr ->
                        // 携带验证票据重新请求验证码
                        viewModel.handle(ProfileEmail_kSendVerifyCode,
                            Variant.ofMap("ticket" to ticket, "rand_string" to randStr, "email" to findViewById<EditText>(R.id.etAccountEmail).text.toString()))
                    },
                    { errCode, info ->
                        WeMeetLog.e("Log", "captcha check failed. errCode=$errCode, info=$info")
                    }
                )
            }

            else -> {}
        }
    }

    fun updateEmailView() {
        // The save button is enabled only when both fields are non-empty. For example, an email of
        // "a@b" with an empty code gives false. This check does not look at whether the email
        // format is valid.
        findViewById<Button>(R.id.btnSaveAccountEmail).isEnabled = (!findViewById<EditText>(R.id.etAccountEmail).text.isNullOrEmpty()) && (!findViewById<EditText>(R.id.etVerifyCode).text.isNullOrEmpty())
    }

    fun updateVerCodeView() {
        // The clear icon shows only while the code field holds text.
        findViewById<ImageButton>(R.id.ibClearVerifyCode).visibility = if (findViewById<EditText>(R.id.etVerifyCode).text.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // Same rule as updateEmailView, repeated so that edits to either field keep the save
        // button current.
        findViewById<Button>(R.id.btnSaveAccountEmail).isEnabled = (!findViewById<EditText>(R.id.etAccountEmail).text.isNullOrEmpty()) && (!findViewById<EditText>(R.id.etVerifyCode).text.isNullOrEmpty())
    }

    /**
     * Tells the MVVM binding which view model type this view attaches to.
     */
    override val viewModelType: Int
        get() = kViewModelProfileEmail
}
