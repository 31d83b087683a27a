/*
 * Shows a dialog for entering a meeting password. The internal text watcher reruns the input
 * filter helper on every edit, shows the clear and show-password icons only while text exists, and
 * forwards the text to a single outside listener. The show-password button and setSupportLetter
 * both change the masking and the shared showPassword flag. The positive and negative buttons hide
 * both icons after the caller's callback runs. Dismissing clears the field without notifying the
 * outside listener.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.join.view

import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.tencent.wemeet.ktextensions.setEnablePasswordLetter
import com.tencent.wemeet.ktextensions.setMeetingPasswordInputFilter
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.uikit.dialog.WmDialog

/**
 * 密码输入框
 */
@WemeetModule(name = "app")
class JoinPwdInputDialog(context: Context) : WmDialog(context) {

    /**
     * Inflated with no parent and made the content view in init, so every later findViewById call
     * resolves inside it.
     */
    private val view = View.inflate(context, R.layout.wm_layout_password_input_dialog, null)
    /**
     * Only one outside listener is kept, and each addTextChangedListener call replaces the
     * previous one.
     */
    private var outSideWatcher: AfterTextChanged? = null
    private var showPassword = false
    /**
     * Read only inside the text watcher, so a pattern set with setPasswordInputFilter applies from
     * the next edit on.
     */
    private var inputPattern = ""

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // no-op
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // no-op
        }

        // For example, typing "1" into an empty field makes both icons visible, and deleting it
        // hides both again; the outside listener is told each time.
        override fun afterTextChanged(s: Editable?) {
            val pwdEditText = findViewById<EditText>(R.id.etPassword)
            // Falls back to the callback's Editable when the field lookup returns null.
            val newValue = if (pwdEditText != null) {
                pwdEditText.setMeetingPasswordInputFilter(inputPattern)
                pwdEditText.text
            } else {
                s
            }

            findViewById<ImageView>(R.id.btnClearPassword).apply {
                visibility = if (newValue?.isNotEmpty() == true) View.VISIBLE else View.GONE
            }
            findViewById<ImageView>(R.id.btnShowPassword).apply {
                visibility = if (newValue?.isNotEmpty() == true) View.VISIBLE else View.GONE
            }
            outSideWatcher?.afterTextChanged(newValue)
        }

    }

    init {
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        setContentView(view)
        // Each click flips showPassword and applies the new state to the field and icon.
        findViewById<ImageView>(R.id.btnShowPassword).setOnClickListener {
            showPassword = !showPassword
            setPasswordVisible(showPassword)
        }
        findViewById<EditText>(R.id.etPassword).addTextChangedListener(textWatcher)
        // Only acts while the field has text; for an empty field the watcher has already hidden
        // the clear icon, and focus leaves it unchanged.
        findViewById<EditText>(R.id.etPassword).onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (findViewById<EditText>(R.id.etPassword).text.isNotEmpty()) {
                    findViewById<ImageView>(R.id.btnClearPassword).visibility =
                        if (hasFocus) View.VISIBLE else View.GONE
                }
            }
        // setText("") fires the watcher, which hides the icons and passes the empty text to the
        // outside listener; clearRightIcon then hides both icons again.
        findViewById<ImageView>(R.id.btnClearPassword).setOnClickListener {
            findViewById<EditText>(R.id.etPassword).setText("")
            clearRightIcon()
        }
    }

    /**
     * The watcher is detached while the field is cleared, so the outside listener is not notified
     * and icon visibility is unchanged, then reattached so later typing is handled.
     */
    private fun resetEditPasswordText() {
        findViewById<EditText>(R.id.etPassword).removeTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.etPassword).setText("")
        findViewById<EditText>(R.id.etPassword).addTextChangedListener(textWatcher)
    }

    /**
     * A null title sets the text but leaves visibility as it was; an empty title hides the view.
     */
    override fun setTitle(title: CharSequence?) {
        findViewById<TextView>(R.id.tv_title).text = title
        val titleView = findViewById<TextView>(R.id.tv_title)
        title?.let {
            titleView.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }

    fun getPassword() = findViewById<EditText>(R.id.etPassword).text.toString()

    fun passwordRequestFocus() = findViewById<EditText>(R.id.etPassword).requestFocus()

    fun addTextChangedListener(watcher: AfterTextChanged) {
        this.outSideWatcher = watcher
    }

    /**
     * Wraps the caller's callback so both right icons are hidden after it runs, even when no
     * callback is given.
     */
    override fun positiveBtn(
        text: String, dismiss: Boolean,
        function: ((DialogInterface, Int) -> Unit)?
    ): WmDialog {
        return super.positiveBtn(text, dismiss) { anInterface, i ->
            function?.invoke(anInterface, i)
            clearRightIcon()
        }
    }

    /**
     * Same wrapping as positiveBtn: the caller's callback runs first, then both right icons are
     * hidden.
     */
    override fun negativeBtn(
        text: String, dismiss: Boolean,
        function: ((DialogInterface, Int) -> Unit)?
    ): WmDialog {
        return super.negativeBtn(text, dismiss) { anInterface, i ->
            function?.invoke(anInterface, i)
            clearRightIcon()
        }
    }

    /**
     * Changing the transformation method can move the cursor, so the selection is read first and
     * restored afterwards.
     */
    private fun setPasswordVisible(show: Boolean) {
        val cursorStart = findViewById<EditText>(R.id.etPassword).selectionStart
        val cursorEnd = findViewById<EditText>(R.id.etPassword).selectionEnd
        if (show) {
            findViewById<EditText>(R.id.etPassword)
                .transformationMethod = HideReturnsTransformationMethod.getInstance()
            findViewById<ImageView>(R.id.btnShowPassword)
                .setImageResource(R.drawable.wm_input_icon_clear_code_normal)
        } else {
            findViewById<EditText>(R.id.etPassword)
                .transformationMethod = PasswordTransformationMethod.getInstance()
            findViewById<ImageView>(R.id.btnShowPassword)
                .setImageResource(R.drawable.wm_input_icon_code_normal)
        }
        findViewById<EditText>(R.id.etPassword).setSelection(cursorStart, cursorEnd)
    }

    private fun clearRightIcon() {
        findViewById<ImageView>(R.id.btnShowPassword).visibility = View.GONE
        findViewById<ImageView>(R.id.btnClearPassword).visibility = View.GONE
    }

    fun setHint(string: String) {
        findViewById<EditText>(R.id.etPassword).hint = string
    }

    fun setErrorHint(string: String) {
        findViewById<TextView>(R.id.tvErrorHint).text = string
    }

    fun setErrorHintVisibility(visibility: Boolean) {
        findViewById<TextView>(R.id.tvErrorHint).visibility = if (visibility) View.VISIBLE else View.GONE
    }

    fun negativeBtnEnable(enable: Boolean) {
        findViewById<TextView>(R.id.btn_negative).isEnabled = enable
    }

    fun positiveBtnEnable(enable: Boolean) {
        findViewById<TextView>(R.id.btn_positive).isEnabled = enable
    }

    fun setLoading(loading: Boolean) {
        findViewById<ProgressBar>(R.id.pbLoading).visibility = if (loading) View.VISIBLE else View.GONE
    }

    /**
     * After the letter setting changes, masking, showPassword and the toggle icon are all reset to
     * the hidden state so they agree.
     */
    fun setSupportLetter(supportLetter: Boolean) {
        findViewById<EditText>(R.id.etPassword)?.apply {
            setEnablePasswordLetter(supportLetter)
            transformationMethod = PasswordTransformationMethod.getInstance()
        }
        showPassword = false
        findViewById<ImageView>(R.id.btnShowPassword)?.setImageResource(R.drawable.wm_input_icon_code_normal)
    }

    fun setPasswordInputFilter(pattern: String) {
        inputPattern = pattern
    }

    /**
     * The field is cleared after dismissing, so a reopened dialog starts empty.
     */
    override fun dismiss() {
        super.dismiss()
        resetEditPasswordText()
    }

    /**
     * Outside callback that receives the field's text after each edit.
     */
    @WemeetModule(name = "app")
    interface AfterTextChanged {
        fun afterTextChanged(s: Editable?)
    }
}
