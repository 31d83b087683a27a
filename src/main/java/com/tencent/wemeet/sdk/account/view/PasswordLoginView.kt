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
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.base.widget.edittext.TextWatcherAdapter
import com.tencent.wemeet.sdk.ktextensions.toVariant

@WemeetModule(name = "app")
class PasswordLoginView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    TouchHideImmConstraintLayout(context, attrs), MVVMView<StatefulViewModel>, View.OnClickListener {
    override val viewModelType: Int
        get() = 72

    @VMProperty(name = 280009)
    fun onBindTextTitle(title: String) {
        findViewById<TextView>(R.id.tvTitle).text = title
    }

    @VMProperty(name = 280010)
    fun onBindGuideToSmsCodeLoginText(text: String) {
        findViewById<TextView>(R.id.tvGuideToSmsCodeLogin).text = text
    }

    @VMProperty(name = 280012)
    fun onBindGuideToRegisterText(text: String) {
        findViewById<TextView>(R.id.tvGuideToRegister).text = text
    }

    @VMProperty(name = 280011)
    fun onBindBtnLoginText(text: String) {
        findViewById<CommonProgressButton>(R.id.btnLogin).setText(text)
    }

    @VMProperty(name = 280023)
    fun onBindBtnLoginInProgress(enable: Boolean) {
        findViewById<CommonProgressButton>(R.id.btnLogin).setProgressEnable(enable)
    }

    @VMProperty(name = 280014)
    fun onBindPasswordTitle(title: String) {
        findViewById<PasswordInputView>(R.id.viewPasswordInput).setPasswordTitle(title)
    }

    @VMProperty(name = 280013)
    fun onBindPassword(password: String) {
        findViewById<PasswordInputView>(R.id.viewPasswordInput).setPassword(password)
    }

    @VMProperty(name = 280015)
    fun onBindPasswordHint(hint: String) {
        findViewById<PasswordInputView>(R.id.viewPasswordInput).setPasswordHint(hint)
    }


    @VMProperty(name = 280016)
    fun onBindForgetPasswordText(text: String) {
        findViewById<PasswordInputView>(R.id.viewPasswordInput).setForgetText(text)
    }


    @VMProperty(name = 280018)
    fun onBindClearBtnVisibility(visible: Boolean) {
        findViewById<PasswordInputView>(R.id.viewPasswordInput).setClearButtonVisibility(visible)
    }


    @VMProperty(name = 280017)
    fun onBindLoginBtnEnable(enable: Boolean) {
        findViewById<CommonProgressButton>(R.id.btnLogin).also { it.isEnabled = enable }
    }

    @VMProperty(name = 280022)
    fun onBindPasswordErrorText(text: String) {
        findViewById<PasswordInputView>(R.id.viewPasswordInput).setErrorText(text)
    }

    @VMProperty(name = 280024)
    fun onBindRegisterVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden register link takes up no space in the layout.
        findViewById<TextView>(R.id.tvGuideToRegister).visibility = if (visible) View.VISIBLE else View.GONE
    }

    @VMProperty(name = 280025)
    fun onBindForgetPasswordVisible(visible: Boolean) {
        findViewById<PasswordInputView>(R.id.viewPasswordInput).setForgetTextVisibility(visible)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<HeaderView>(R.id.headerView).also {
            it.setLeftImage(R.drawable.wm_back_normal)
            // Back closes the hosting activity directly, without sending any view-model action.
            it.setLeftClickListener { activity.finish() }
        }

        findViewById<TextView>(R.id.tvGuideToSmsCodeLogin).setOnClickListener(this)
        findViewById<CommonProgressButton>(R.id.btnLogin).setOnClickListener(this)
        findViewById<TextView>(R.id.tvGuideToRegister).setOnClickListener(this)
        findViewById<PasswordInputView>(R.id.viewPasswordInput).setOnClearBtnClickListener(this)
        findViewById<PasswordInputView>(R.id.viewPasswordInput).setOnForgetBtnClickListener(this)
        // Every password edit goes to the view model as action 4 with type 3. The phone input
        // below uses the same action with type 1, so the type is what tells the two fields apart.
        findViewById<PasswordInputView>(R.id.viewPasswordInput).addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable) {
                viewModel.handle(
                    4,
                    Variant.ofMap(
                        "type" to 3,
                        "content" to editable.toString(),
                    )
                )
            }
        })
        findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable) {
                viewModel.handle(
                    4,
                    Variant.ofMap(
                        "type" to 1,
                        "content" to editable.toString(),
                    )
                )
            }
        })

        (activity.intent?.extras?.toVariant())?.let { inputData ->
            inputData.getString("phone")?.let { phoneNumber ->
                findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).viewTreeObserver.let { viewTreeObserver ->
                    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        // Runs after the first layout pass, so the phone number is set only once
                        // the input is laid out. Removing the listener straight away stops later
                        // layout passes from overwriting what the user types.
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
                        // This one-shot listener for the area code is registered on its own, so
                        // when one of the "phone" and "area" extras is missing, the other is still
                        // applied.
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
     * The phone number field takes focus each time this view is attached to a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).requestFocus()
    }

    /**
     * One listener serves the buttons, the links and the password input's clear and forget
     * callbacks. The branch is chosen by the clicked view's id.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // The SMS, register and forgot-password branches send the current area and phone but
            // never the password.
            R.id.tvGuideToSmsCodeLogin -> {
                viewModel.handle(
                    3,
                    Variant.ofMap(
                        "area" to findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).areaCode,
                        "phone" to findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).phoneNumber,
                    )
                )
            }
            // Area, phone and password are read from the inputs at click time, not taken from the
            // view model.
            R.id.btnLogin -> {
                viewModel.handle(
                    2,
                    Variant.ofMap(
                        "area" to findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).areaCode,
                        "phone" to findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).phoneNumber,
                        "password" to findViewById<PasswordInputView>(R.id.viewPasswordInput).getPassword()
                    )
                )
            }
            R.id.tvGuideToRegister -> {
                viewModel.handle(
                    1,
                    Variant.ofMap(
                        "area" to findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).areaCode,
                        "phone" to findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).phoneNumber,
                    )
                )
            }
            // Clearing happens only on the input, and this branch sends no action to the view
            // model.
            R.id.btnClearPassword -> {
                findViewById<PasswordInputView>(R.id.viewPasswordInput).setPassword("")
            }
            R.id.tvGuideToForgetPassword -> {
                viewModel.handle(
                    6,
                    Variant.ofMap(
                        "area" to findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).areaCode,
                        "phone" to findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).phoneNumber,
                    )
                )
            }
        }
    }


}
