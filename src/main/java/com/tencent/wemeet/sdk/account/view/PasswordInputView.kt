/*
 * A titled password field built from its own inflated layout, with an inline error line, a clear
 * button and a forgot-password link. Callers drive it: they set text, hint and error, toggle the
 * controls and attach their own click and text-change listeners, since the view handles no clicks
 * itself. onFinishInflate adds only a focus rule for the clear button, and every method re-finds
 * its child by id.
 */
package com.tencent.wemeet.sdk.account.view

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class PasswordInputView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    /**
     * The selection call puts the cursor after the last character, e.g. at 3 for "abc", so typing
     * continues at the end.
     */
    fun setPassword(password: String) {
        findViewById<EditText>(R.id.etPassword).setText(password)
        findViewById<EditText>(R.id.etPassword).setSelection(findViewById<EditText>(R.id.etPassword).text.length)
    }

    fun setPasswordHint(hint: String) {
        findViewById<EditText>(R.id.etPassword).hint = hint
    }

    fun getPassword(): String {
        return findViewById<EditText>(R.id.etPassword).text.toString()
    }


    fun setPasswordTitle(title: String) {
        findViewById<TextView>(R.id.tvPasswordTitle).text = title
    }


    fun setForgetText(text: String) {
        findViewById<TextView>(R.id.tvGuideToForgetPassword).text = text
    }

    fun setErrorText(text: String) {
        // A blank string, empty or whitespace only, clears the error: the underline returns to
        // normal and the message is emptied.
        if (text.isNotBlank()) {
            findViewById<EditText>(R.id.etPassword).setBackgroundResource(R.drawable.wm_bg_underline_error)
            findViewById<TextView>(R.id.tvErrorInfo).text = text
            findViewById<TextView>(R.id.tvErrorInfo).visibility = View.VISIBLE
        } else {
            findViewById<EditText>(R.id.etPassword).setBackgroundResource(R.drawable.wm_bg_underline)
            findViewById<TextView>(R.id.tvErrorInfo).text = ""
            // INVISIBLE rather than GONE keeps the error line's space, so showing or clearing an
            // error does not shift the layout.
            findViewById<TextView>(R.id.tvErrorInfo).visibility = View.INVISIBLE
        }
    }

    fun setClearButtonVisibility(visible: Boolean) {
        findViewById<ImageView>(R.id.btnClearPassword).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setForgetTextVisibility(visible: Boolean) {
        findViewById<TextView>(R.id.tvGuideToForgetPassword).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setOnClearBtnClickListener(listener: View.OnClickListener) {
        findViewById<ImageView>(R.id.btnClearPassword).setOnClickListener(listener)
    }

    fun setOnForgetBtnClickListener(listener: View.OnClickListener) {
        findViewById<TextView>(R.id.tvGuideToForgetPassword).setOnClickListener(listener)
    }

    fun addTextChangedListener(textWatcher: TextWatcher) {
        findViewById<EditText>(R.id.etPassword).addTextChangedListener(textWatcher)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<EditText>(R.id.etPassword).onFocusChangeListener = object : OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // Only a non-empty field reacts to focus: gaining it shows the clear button,
                // losing it hides it; an empty field keeps the current state.
                if (findViewById<EditText>(R.id.etPassword).text.length > 0){
                    findViewById<ImageView>(R.id.btnClearPassword).visibility = if (hasFocus)  View.VISIBLE else  View.GONE
                }
            }
        }
    }

    /**
     * Although written last, this init block still runs during construction, before
     * onFinishInflate and any setter, so their lookups find the inflated children.
     */
    init {
        View.inflate(context, R.layout.wm_view_password_input, this)
    }
}
