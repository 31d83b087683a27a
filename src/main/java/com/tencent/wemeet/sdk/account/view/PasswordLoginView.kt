/*
 * Drives a login screen that takes a phone number and a password, as a view bound to the
 * kViewModelAccountLogin view model. Data flows both ways. Methods annotated with VMProperty take
 * view-model values and push them into the title, the guide links, the login button and the
 * PasswordInputView. User input flows back through text watchers and click handlers that call
 * viewModel.handle with an action id and a Variant map. onFinishInflate must run first: it wires
 * the header, the listeners and the watchers, and schedules filling the phone and area code from
 * the launching activity's intent extras; onAttachedToWindow then focuses the phone field.
 */
package com.tencent.wemeet.sdk.account.view

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelAccountLogin
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.AccountLoginVm_kBtnClearVisible
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.AccountLoginVm_kBtnForgetPasswordVisible
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.AccountLoginVm_kBtnLogin
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.AccountLoginVm_kBtnLoginEnable
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.AccountLoginVm_kBtnLoginInProgress
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.AccountLoginVm_kBtnRegisterVisible
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.AccountLoginVm_kPasswordTextError
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.AccountLoginVm_kTextForgetPassword
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.AccountLoginVm_kTextGuideLogin
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.AccountLoginVm_kTextGuideRegister
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.AccountLoginVm_kTextKeyPassword
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.AccountLoginVm_kTextPassword
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.AccountLoginVm_kTextPasswordHint
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.AccountLoginVm_kTextTitle
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Account_kActionInputChange
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Account_kActionLogin
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Account_kActionToForgetPassword
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Account_kActionToRegister
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Account_kActionToSmsCodeLogin
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Input_kTypePassword
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Input_kTypePhone
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.base.widget.edittext.TextWatcherAdapter
import com.tencent.wemeet.sdk.ktextensions.toVariant

/**
 * The class is its own View.OnClickListener, so one onClick serves every clickable child
 * registered in onFinishInflate and tells them apart only by view id.
 */
@WemeetModule(name = "app")
class PasswordLoginView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    TouchHideImmConstraintLayout(context, attrs), MVVMView<StatefulViewModel>, View.OnClickListener {
    /**
     * Tells the MVVM layer which view model this view binds to; the VMProperty names below are
     * read against that view model.
     */
    override val viewModelType: Int
        get() = kViewModelAccountLogin

    /**
     * Each VMProperty method takes the value of the named view-model property and writes it into a
     * single child view, looking that child up with findViewById on every call instead of caching
     * it.
     */
    @VMProperty(name = AccountLoginVm_kTextTitle)
    fun onBindTextTitle(title: String) {
        findViewById<TextView>(R.id.tvTitle).text = title
    }

    @VMProperty(name = AccountLoginVm_kTextGuideLogin)
    fun onBindGuideToSmsCodeLoginText(text: String) {
        findViewById<TextView>(R.id.tvGuideToSmsCodeLogin).text = text
    }

    @VMProperty(name = AccountLoginVm_kTextGuideRegister)
    fun onBindGuideToRegisterText(text: String) {
        findViewById<TextView>(R.id.tvGuideToRegister).text = text
    }

    @VMProperty(name = AccountLoginVm_kBtnLogin)
    fun onBindBtnLoginText(text: String) {
        findViewById<CommonProgressButton>(R.id.btnLogin).setText(text)
    }

    /**
     * Progress state is bound separately from the enabled state set in onBindLoginBtnEnable, so
     * the view model drives the two on their own.
     */
    @VMProperty(name = AccountLoginVm_kBtnLoginInProgress)
    fun onBindBtnLoginInProgress(enable: Boolean) {
        findViewById<CommonProgressButton>(R.id.btnLogin).setProgressEnable(enable)
    }

    @VMProperty(name = AccountLoginVm_kTextKeyPassword)
    fun onBindPasswordTitle(title: String) {
        findViewById<PasswordInputView>(R.id.viewPasswordInput).setPasswordTitle(title)
    }

    /**
     * Besides this binding, onClick also empties the field through setPassword, passing an empty
     * string when the clear control is pressed.
     */
    @VMProperty(name = AccountLoginVm_kTextPassword)
    fun onBindPassword(password: String) {
        findViewById<PasswordInputView>(R.id.viewPasswordInput).setPassword(password)
    }

    @VMProperty(name = AccountLoginVm_kTextPasswordHint)
    fun onBindPasswordHint(hint: String) {
        findViewById<PasswordInputView>(R.id.viewPasswordInput).setPasswordHint(hint)
    }


    @VMProperty(name = AccountLoginVm_kTextForgetPassword)
    fun onBindForgetPasswordText(text: String) {
        findViewById<PasswordInputView>(R.id.viewPasswordInput).setForgetText(text)
    }


    @VMProperty(name = AccountLoginVm_kBtnClearVisible)
    fun onBindClearBtnVisibility(visible: Boolean) {
        findViewById<PasswordInputView>(R.id.viewPasswordInput).setClearButtonVisibility(visible)
    }


    @VMProperty(name = AccountLoginVm_kBtnLoginEnable)
    fun onBindLoginBtnEnable(enable: Boolean) {
        // The also block only assigns isEnabled, and its return value is dropped.
        findViewById<CommonProgressButton>(R.id.btnLogin).also { it.isEnabled = enable }
    }

    @VMProperty(name = AccountLoginVm_kPasswordTextError)
    fun onBindPasswordErrorText(text: String) {
        findViewById<PasswordInputView>(R.id.viewPasswordInput).setErrorText(text)
    }

    @VMProperty(name = AccountLoginVm_kBtnRegisterVisible)
    fun onBindRegisterVisible(visible: Boolean) {
        // Uses GONE rather than INVISIBLE, so the layout takes back the link's space while
        // registration is hidden.
        findViewById<TextView>(R.id.tvGuideToRegister).visibility = if (visible) View.VISIBLE else View.GONE
    }

    @VMProperty(name = AccountLoginVm_kBtnForgetPasswordVisible)
    fun onBindForgetPasswordVisible(visible: Boolean) {
        findViewById<PasswordInputView>(R.id.viewPasswordInput).setForgetTextVisibility(visible)
    }

    /**
     * Setup runs in this order: the header back action, the click listeners, the two text
     * watchers, and then the prefill from intent extras.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<HeaderView>(R.id.headerView).also {
            it.setLeftImage(R.drawable.wm_back_normal)
            // The back arrow finishes the host activity directly, without sending any action to
            // the view model.
            it.setLeftClickListener { activity.finish() }
        }

        findViewById<TextView>(R.id.tvGuideToSmsCodeLogin).setOnClickListener(this)
        findViewById<CommonProgressButton>(R.id.btnLogin).setOnClickListener(this)
        findViewById<TextView>(R.id.tvGuideToRegister).setOnClickListener(this)
        // These two registrations feed the btnClearPassword and tvGuideToForgetPassword branches
        // of onClick, the only branches whose ids are not given a listener directly here.
        findViewById<PasswordInputView>(R.id.viewPasswordInput).setOnClearBtnClickListener(this)
        findViewById<PasswordInputView>(R.id.viewPasswordInput).setOnForgetBtnClickListener(this)
        findViewById<PasswordInputView>(R.id.viewPasswordInput).addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable) {
                // Each edit sends the whole current text, not a change, under
                // Account_kActionInputChange with type Input_kTypePassword; typing "b" after "a"
                // sends content "ab".
                viewModel.handle(
                    Account_kActionInputChange,
                    Variant.ofMap(
                        "type" to Input_kTypePassword,
                        "content" to editable.toString(),
                    )
                )
            }
        })
        // The phone field reports through the same action id, and its Input_kTypePhone type is the
        // only thing that tells the view model which field changed.
        findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable) {
                viewModel.handle(
                    Account_kActionInputChange,
                    Variant.ofMap(
                        "type" to Input_kTypePhone,
                        "content" to editable.toString(),
                    )
                )
            }
        })

        (activity.intent?.extras?.toVariant())?.let { inputData ->
            inputData.getString("phone")?.let { phoneNumber ->
                findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).viewTreeObserver.let { viewTreeObserver ->
                    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        // The "phone" extra is applied only once the phone input has gone through
                        // a global layout. The listener then removes itself, so the value is set
                        // exactly once and later layouts leave the user's edits alone. With no
                        // extras, or no "phone" string, no listener is added.
                        override fun onGlobalLayout() {
                            findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).phoneNumber = phoneNumber
                            // /移除布局变化监听
                            findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).viewTreeObserver
                                .removeOnGlobalLayoutListener(this)
                        }
                    })
                }
            }
        }
        (activity.intent?.extras?.toVariant())?.let { inputData ->
            inputData.getString("area")?.let { areaCode ->
                findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).viewTreeObserver.let { viewTreeObserver ->
                    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        // Same one-shot pattern for the "area" extra, with its own listener and
                        // its own conversion of the extras, so the area code and the phone number
                        // are filled independently and either can appear without the other.
                        override fun onGlobalLayout() {
                            findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).areaCode = areaCode
                            // /移除布局变化监听
                            findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).viewTreeObserver
                                .removeOnGlobalLayoutListener(this)
                        }
                    })
                }
            }
        }
    }

    /**
     * Focus goes to the phone number field each time the view is attached to a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).requestFocus()
    }

    /**
     * Dispatches by view id and ignores ids not listed. Each branch that goes to another screen
     * reads the area code and phone from PhoneNumberInputView at click time, so the current field
     * contents travel with the action.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvGuideToSmsCodeLogin -> {
                viewModel.handle(
                    Account_kActionToSmsCodeLogin,
                    Variant.ofMap(
                        "area" to findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).areaCode,
                        "phone" to findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).phoneNumber,
                    )
                )
            }
            // Login is the only action that also carries the password, read through getPassword at
            // click time. The view does no checking of its own; whether the button can be pressed
            // comes from the view model through onBindLoginBtnEnable.
            R.id.btnLogin -> {
                viewModel.handle(
                    Account_kActionLogin,
                    Variant.ofMap(
                        "area" to findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).areaCode,
                        "phone" to findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).phoneNumber,
                        "password" to findViewById<PasswordInputView>(R.id.viewPasswordInput).getPassword()
                    )
                )
            }
            R.id.tvGuideToRegister -> {
                viewModel.handle(
                    Account_kActionToRegister,
                    Variant.ofMap(
                        "area" to findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).areaCode,
                        "phone" to findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).phoneNumber,
                    )
                )
            }
            R.id.btnClearPassword -> {
                // This branch is handled inside the view: the field is emptied and no action goes
                // to the view model from here.
                findViewById<PasswordInputView>(R.id.viewPasswordInput).setPassword("")
            }
            R.id.tvGuideToForgetPassword -> {
                viewModel.handle(
                    Account_kActionToForgetPassword,
                    Variant.ofMap(
                        "area" to findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).areaCode,
                        "phone" to findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).phoneNumber,
                    )
                )
            }
        }
    }


}
