/*
 * Runs a password reset screen bound to the kViewModelResetPassword view model. The area, phone,
 * auth_code and from values are read once from the launching activity's intent extras in
 * onFinishInflate and kept in fields, because the screen has no inputs for them. The password
 * field's text watcher sends every edit to the view model, and the VMProperty methods send back
 * the title, the button text, the enabled state and the progress state. Confirm sends the stored
 * values together with the current password in one ResetPassword_kConfirmAction.
 */
package com.tencent.wemeet.sdk.account.view

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelResetPassword
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.ResetPasswordVm_kBtnConfirmEnable
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.ResetPasswordVm_kBtnConfirmInProgress
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.ResetPasswordVm_kUiData
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Input_kTypePassword
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.ResetPassword_kConfirmAction
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.ResetPassword_kInputChange
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.base.widget.edittext.TextWatcherAdapter
import com.tencent.wemeet.sdk.ktextensions.toVariant

@WemeetModule(name = "app")
class PasswordReSettingView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    TouchHideImmConstraintLayout(context, attrs), MVVMView<StatefulViewModel>, View.OnClickListener {
    override val viewModelType: Int
        get() = kViewModelResetPassword

    @VMProperty(name = ResetPasswordVm_kUiData)
    fun onBindUiData(data: Variant.Map) {
        // The title and the confirm button text arrive together in one map, read by the keys
        // "title_of_view" and "confirm_button_title".
        findViewById<TextView>(R.id.tvTitle).text = data.getString("title_of_view")
        findViewById<CommonProgressButton>(R.id.btnConfirm).setText(
            data.getString("confirm_button_title"))
    }

    @VMProperty(name = ResetPasswordVm_kBtnConfirmEnable)
    fun onBindBtnConfirmEnable(enable: Boolean) {
        findViewById<CommonProgressButton>(R.id.btnConfirm).also { it.isEnabled = enable }
    }

    @VMProperty(name = ResetPasswordVm_kBtnConfirmInProgress)
    fun onBindBtnConfirmInProgress(enable: Boolean) {
        findViewById<CommonProgressButton>(R.id.btnConfirm).setProgressEnable(enable)
    }

    /**
     * If the intent has no extras these defaults stay in place, empty strings and -1 for mFrom,
     * and onClick sends them just as they are.
     */
    private var mAreaCode: String = ""
    private var mPhoneNumber: String = ""
    private var mAuthCode = ""
    private var mFrom = -1

    /**
     * The property initializers run in the constructor, before inflation finishes, so the extras
     * read here replace the defaults and are not reset by them.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        (activity.intent?.extras?.toVariant())?.let { inputData ->
            mAreaCode = inputData.getString("area")
            mPhoneNumber = inputData.getString("phone")
            mAuthCode = inputData.getString("auth_code")
            // "from" is read as an int, unlike the other three values, which are read as strings.
            mFrom = inputData.getInt("from")
        }

        findViewById<HeaderView>(R.id.headerView).also {
            it.setLeftImage(R.drawable.wm_back_normal)
            it.setLeftClickListener { activity.finish() }
        }

        findViewById<CommonProgressButton>(R.id.btnConfirm).setOnClickListener(this)
        findViewById<PasswordWithTipsInputView>(R.id.viewPasswordInput).addTextChangedListener(
            object : TextWatcherAdapter() {
                override fun afterTextChanged(editable: Editable) {
                    // Each edit sends the whole current text with type Input_kTypePassword, under
                    // ResetPassword_kInputChange rather than the login screen's input-change
                    // action.
                    viewModel.handle(
                        ResetPassword_kInputChange,
                        Variant.ofMap(
                            "type" to Input_kTypePassword,
                            "content" to editable.toString(),
                        )
                    )
                }
            })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Focus goes to the password field each time the view is attached to a window.
        findViewById<PasswordWithTipsInputView>(R.id.viewPasswordInput).requestFocus()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The confirm button is the only view registered with this listener. It sends the
            // values stored from the intent, not any live input, plus the password read at click
            // time.
            R.id.btnConfirm -> {
                viewModel.handle(
                    ResetPassword_kConfirmAction,
                    Variant.ofMap(
                        "area" to mAreaCode,
                        "phone" to mPhoneNumber,
                        "from" to mFrom,
                        "auth_code" to mAuthCode,
                        "password" to findViewById<PasswordWithTipsInputView>(R.id.viewPasswordInput).getPassword(),
                    )
                )
            }
        }
    }


}
