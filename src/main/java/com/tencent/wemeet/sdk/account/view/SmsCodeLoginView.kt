/*
 * Binds a phone-number and SMS-code login screen to a StatefulViewModel. Properties pushed by the
 * view model arrive through the @VMProperty methods and set the title, the guide texts, and the
 * login button's text, enabled state, progress state and visibility. Input flows the other way:
 * each text change in the phone or code field, and each click on the login button or a guide link,
 * goes to viewModel.handle as a Handler action id plus a Variant map. onFinishInflate wires all
 * listeners and the code field's providers, and fills in a phone number passed in the activity
 * extras after the first layout.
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
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelSmsCodeLogin
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SmsCodeLoginVm_kBtnLogin
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SmsCodeLoginVm_kBtnLoginEnable
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SmsCodeLoginVm_kBtnLoginInProgress
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SmsCodeLoginVm_kBtnSmsRegisterVisible
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SmsCodeLoginVm_kBtnSmsSwitchLoginVisible
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SmsCodeLoginVm_kTextGuideLogin
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SmsCodeLoginVm_kTextGuideRegister
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SmsCodeLoginVm_kTextTitle
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Input_kTypePhone
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Input_kTypeSmsCode
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.SmsCodeLogin_kActionLoginSmsCode
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.SmsCodeLogin_kActionToPasswordLogin
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.SmsCodeLogin_kActionToRegister
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.SmsCodeLogin_kInputChange
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.SmsCode_kTypeLogin
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.base.widget.edittext.TextWatcherAdapter
import com.tencent.wemeet.sdk.ktextensions.toVariant

/**
 * Hosts the login form. As a TouchHideImmConstraintLayout it hides the keyboard on taps that no
 * child consumes, and it is its own click listener for the login button and both guide links.
 */
@Suppress("UNUSED", "LocalVariableName")
@WemeetModule(name = "app")
class SmsCodeLoginView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : TouchHideImmConstraintLayout(context, attrs),
    MVVMView<StatefulViewModel>,
    View.OnClickListener {

    /**
     * Selects which view model the MVVM layer binds to this view.
     */
    override val viewModelType: Int get() = kViewModelSmsCodeLogin

    /**
     * Each binding looks up its view by id on every call instead of caching a reference.
     */
    @VMProperty(name = SmsCodeLoginVm_kTextTitle)
    fun onBindTextTitle(title: String) {
        findViewById<TextView>(R.id.tvTitle).also {
            it.text = title
        }
    }

    @VMProperty(name = SmsCodeLoginVm_kTextGuideLogin)
    fun onBindGuideToPasswordLoginText(text: String) {
        findViewById<TextView>(R.id.tvGuideToPasswordLogin).also {
            it.text = text
        }
    }

    @VMProperty(name = SmsCodeLoginVm_kTextGuideRegister)
    fun onBindGuideToRegisterText(text: String) {
        findViewById<TextView>(R.id.tvGuideToRegister).also {
            it.text = text
        }
    }

    @VMProperty(name = SmsCodeLoginVm_kBtnLogin)
    fun onBindBtnLoginText(text: String) {
        findViewById<CommonProgressButton>(R.id.btnLogin).also {
            it.setText(text)
        }
    }

    @VMProperty(name = SmsCodeLoginVm_kBtnLoginEnable)
    fun onBindBtnLoginEnable(enable: Boolean) {
        findViewById<CommonProgressButton>(R.id.btnLogin).also {
            it.isEnabled = enable
        }
    }

    /**
     * The parameter is named enable, but it carries the in-progress flag and turns the button's
     * progress display on or off, not its clickability.
     */
    @VMProperty(name = SmsCodeLoginVm_kBtnLoginInProgress)
    fun onBindBtnLoginInProgress(enable: Boolean) {
        findViewById<CommonProgressButton>(R.id.btnLogin).also {
            it.setProgressEnable(enable)
        }
    }

    /**
     * Uses GONE, so a hidden register link gives up its layout space, unlike the password-login
     * link below.
     */
    @VMProperty(name = SmsCodeLoginVm_kBtnSmsRegisterVisible)
    fun onBindRegisterVisible(visible: Boolean) {
        findViewById<TextView>(R.id.tvGuideToRegister).also {
            it.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the hidden link keeps its size and the layout around it
     * does not shift.
     */
    @VMProperty(name = SmsCodeLoginVm_kBtnSmsSwitchLoginVisible)
    fun onSwitchLoginVisible(visible: Boolean) {
        findViewById<TextView>(R.id.tvGuideToPasswordLogin).also {
            it.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // The header's back button finishes the hosting activity.
        findViewById<HeaderView>(R.id.headerView).also {
            it.setLeftImage(R.drawable.wm_back_normal)
            it.setLeftClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    activity.finish()
                }
            })
        }

        findViewById<TextView>(R.id.tvGuideToPasswordLogin).also {
            it.setOnClickListener(this)
        }

        findViewById<CommonProgressButton>(R.id.btnLogin).also {
            it.setOnClickListener(this)
        }

        findViewById<TextView>(R.id.tvGuideToRegister).also {
            it.setOnClickListener(this)
        }

        // The code field reads the phone number, area code and business type through these
        // lambdas. It therefore gets the phone field's values at the moment it asks for them, not
        // a snapshot taken here.
        findViewById<SmsCodeInputView>(R.id.viewSmsCodeInput).also {
            it.phoneNumberProvider = {
                findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).phoneNumber
            }

            it.areaCodeProvider = {
                findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).areaCode
            }

            it.businessIdProvider = {
                SmsCode_kTypeLogin
            }
        }

        // Every edit of the phone field sends its full current text to the view model, tagged with
        // Input_kTypePhone.
        findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).also {
            it.addTextChangedListener(object : TextWatcherAdapter() {
                override fun afterTextChanged(s: Editable) {
                    viewModel.handle(
                        Handler.ON_PHONE_NUMBER_INPUT_CHANGED, Variant.ofMap(
                            "type" to Input_kTypePhone,
                            "content" to s.toString()
                        )
                    )
                }
            })
        }

        // This field sends the same action id as the phone field. Only the "type" entry
        // (Input_kTypeSmsCode) tells the view model which field changed.
        findViewById<SmsCodeInputView>(R.id.viewSmsCodeInput).also {
            it.addTextChangedListener(object : TextWatcherAdapter() {
                override fun afterTextChanged(s: Editable) {
                    viewModel.handle(
                        Handler.ON_PHONE_NUMBER_INPUT_CHANGED, Variant.ofMap(
                            "type" to Input_kTypeSmsCode,
                            "content" to s.toString()
                        )
                    )
                }
            })
        }

        // If the launching intent has a "phone" extra, it is written into the phone field on the
        // first global layout. The listener then removes itself, so the value is set once and
        // later layouts never overwrite what the user types.
        activity.intent?.extras?.toVariant()?.also { params ->
            params.takeIf {
                it.has("phone")
            }?.getString("phone")?.also { phone ->
                findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).also { viewPhoneNumberInput ->
                    viewPhoneNumberInput.viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).phoneNumber = phone
                            findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).viewTreeObserver.removeOnGlobalLayoutListener(
                                this
                            )
                        }
                    })
                }
            }
        }
    }

    /**
     * The phone field takes focus as soon as the view is attached, so it is the first field to get
     * input.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).requestFocus()
    }

    /**
     * Local names for the action ids passed as the first argument of viewModel.handle.
     */
    private object Handler {

        const val LOGIN_BY_SMS_CODE: Int = SmsCodeLogin_kActionLoginSmsCode

        const val REGISTER: Int = SmsCodeLogin_kActionToRegister

        const val SWITCH_TO_PASSWORD_LOGIN: Int = SmsCodeLogin_kActionToPasswordLogin

        const val ON_PHONE_NUMBER_INPUT_CHANGED: Int = SmsCodeLogin_kInputChange
    }

    /**
     * Each branch reads the area code and phone number at click time. For example, btnLogin sends
     * LOGIN_BY_SMS_CODE with the keys area, phone and code, while the two guide links send only
     * area and phone. Clicks from any other view are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvGuideToPasswordLogin -> {
                viewModel.handle(
                    Handler.SWITCH_TO_PASSWORD_LOGIN, Variant.ofMap(
                        "area" to findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).areaCode,
                        "phone" to findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).phoneNumber
                    )
                )
            }
            R.id.btnLogin -> {
                viewModel.handle(
                    Handler.LOGIN_BY_SMS_CODE, Variant.ofMap(
                        "area" to findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).areaCode,
                        "phone" to findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).phoneNumber,
                        "code" to findViewById<SmsCodeInputView>(R.id.viewSmsCodeInput).getSmsCode()
                    )
                )
            }
            R.id.tvGuideToRegister -> {
                viewModel.handle(
                    Handler.REGISTER, Variant.ofMap(
                        "area" to findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).areaCode,
                        "phone" to findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).phoneNumber
                    )
                )
            }
            else -> return
        }
    }
}
