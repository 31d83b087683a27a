/*
 * Provides a password input widget with its own kViewModelPasswordInput view model, built from
 * wm_view_password_with_tips inflated in init. Every text change is forwarded to the view model as
 * textChanged. The view model answers through @VMProperty bindings that set the title, hint, tips
 * and clear-button visibility, toggle masking and report errors. The show button does not change
 * masking itself: it sends actionTrigger and waits for the passwordVisibility binding. A parent
 * screen reads the text with getPassword and can attach extra watchers through
 * addTextChangedListener.
 */
package com.tencent.wemeet.sdk.account.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelPasswordInput
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.PasswordInputVm_kBtnClearVisible
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.PasswordInputVm_kIsPasswordVisible
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.PasswordInputVm_kPasswordTextError
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.PasswordInputVm_kPlaceholderOfPassword
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.PasswordInputVm_kTipsOfPassword
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.PasswordInputVm_kTitleOfPassword
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.PasswordInput_kPasswordChange
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.PasswordInput_kShowPassword
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.widget.edittext.TextWatcherAdapter
import com.tencent.wemeet.sdk.uikit.toast.WmToast

@WemeetModule(name = "app")
class PasswordWithTipsInputView(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs), View.OnClickListener, MVVMView<StatefulViewModel> {

    init {
        // Inflating in the constructor puts the children in place before onFinishInflate and any
        // binding run findViewById.
        inflate(context, R.layout.wm_view_password_with_tips, this)
    }

    @VMProperty(name = Fields.title)
    fun onTitle(title: String) {
        findViewById<TextView>(R.id.tvPasswordTitle).text = title
    }

    @VMProperty(name = Fields.hint)
    fun onBindHint(hint: String) {
        findViewById<EditText>(R.id.etPassword).hint = hint
    }

    @VMProperty(name = Fields.tips)
    fun onBindTips(tips: String) {
        findViewById<TextView>(R.id.tvSetPasswordTips).text = tips
    }

    @VMProperty(name = Fields.passwordVisibility)
    fun onBindPasswordVisibility(visible: Boolean) {
        // Masking is applied only when the view model reports it, which keeps the icon and
        // transformation in step with view model state.
        setPasswordVisible(visible)
    }

    @VMProperty(name = Fields.clearBtnVisibility)
    fun onBindClearBtnVisibility(visible: Boolean) {
        findViewById<ImageView>(R.id.btnClearPassword).visibility = if (visible) View.VISIBLE else View.GONE
    }

    @VMProperty(name = Fields.errorText)
    fun onBindErrorText(text: String) {
        WmToast.makeText(context, text, WmToast.LENGTH_SHORT)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<ImageView>(R.id.btnClearPassword).setOnClickListener(this)
        findViewById<ImageView>(R.id.btnShowPassword).setOnClickListener(this)
        findViewById<EditText>(R.id.etPassword).addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable) {
                // Sends the full untrimmed text, including an empty string after clearing.
                viewModel
                    .handle(Commands.textChanged, Variant.ofString(editable.toString()))
            }
        })
        // Changes the clear button only when the field has text; for example, with "ab" typed,
        // losing focus hides it and regaining focus shows it, while an empty field keeps whatever
        // visibility the view model last bound.
        findViewById<EditText>(R.id.etPassword).setOnFocusChangeListener { _, hasFocus ->
            if (findViewById<EditText>(R.id.etPassword).text.isNotEmpty()) {
                findViewById<ImageView>(R.id.btnClearPassword).visibility = if (hasFocus) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnClearPassword -> {
                // Setting empty text fires the watcher from onFinishInflate, so the view model
                // also sees the cleared password.
                findViewById<EditText>(R.id.etPassword).setText("")
            }
            R.id.btnShowPassword -> {
                // Sends no arguments; the new visibility arrives later through
                // onBindPasswordVisibility.
                viewModel.handle(Commands.actionTrigger)
            }
        }
    }

    private fun setPasswordVisible(visible: Boolean) {
        // The selection is saved before the transformation method is swapped and restored after
        // it, so the cursor or selected range stays where it was; with the cursor at 4, both
        // indexes are 4 and setSelection(4, 4) puts it back.
        val index1 = findViewById<EditText>(R.id.etPassword).selectionStart
        val index2 = findViewById<EditText>(R.id.etPassword).selectionEnd
        if (visible) {
            findViewById<EditText>(R.id.etPassword).transformationMethod = HideReturnsTransformationMethod.getInstance()
            findViewById<ImageView>(R.id.btnShowPassword).setImageResource(R.drawable.wm_input_icon_clear_code_normal)
        } else {
            findViewById<EditText>(R.id.etPassword).transformationMethod = PasswordTransformationMethod.getInstance()
            findViewById<ImageView>(R.id.btnShowPassword).setImageResource(R.drawable.wm_input_icon_code_normal)
        }
        findViewById<EditText>(R.id.etPassword).setSelection(index1, index2)
    }

    /**
     * Returns the field's current text untrimmed; PasswordSettingView reads it when confirm is
     * clicked.
     */
    fun getPassword() = findViewById<EditText>(R.id.etPassword).text.toString()

    fun addTextChangedListener(watcher: TextWatcher) {
        // Watchers added here run alongside this view's own textChanged watcher on the same
        // EditText.
        findViewById<EditText>(R.id.etPassword).addTextChangedListener(watcher)
    }

    object Fields {
        const val title = PasswordInputVm_kTitleOfPassword
        const val hint = PasswordInputVm_kPlaceholderOfPassword
        const val tips = PasswordInputVm_kTipsOfPassword
        const val passwordVisibility = PasswordInputVm_kIsPasswordVisible
        const val clearBtnVisibility = PasswordInputVm_kBtnClearVisible
        const val errorText = PasswordInputVm_kPasswordTextError
    }

    object Commands {
        const val textChanged = PasswordInput_kPasswordChange
        const val actionTrigger = PasswordInput_kShowPassword
    }

    /**
     * Selects the view model the framework attaches to this widget, separate from the one attached
     * to the enclosing screen.
     */
    override val viewModelType get() = kViewModelPasswordInput
}
