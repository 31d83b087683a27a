/*
 * Builds a modal, non-cancelable dialog that collects a nickname, an optional password and three
 * on/off switches labeled camera, mic and speaker, and returns the values through read-only
 * properties. The constructor inflates the layout and wires internal listeners that show the clear
 * and reveal icons only while the password field has text. Callers then set titles, switches,
 * buttons, filters and extra watchers before calling show. show raises the keyboard on the
 * password field once the dialog is up, and dismiss is skipped while the activity is finishing and
 * hides the keyboard afterwards.
 */
package com.tencent.wemeet.sdk.base.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.wemeet.ktextensions.asActivity
import com.tencent.wemeet.ktextensions.setEnablePasswordLetter
import com.tencent.wemeet.ktextensions.setMeetingPasswordInputFilter
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.app.postOnUiThreadAfterWindowAttached
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.uikit.switch_.WmSwitchView
import com.tencent.wemeet.sdk.util.KeyboardUtil
import com.tencent.wemeet.sdk.view.EditTextInputClipper

@WemeetModule(name = "app")
class InMeetingInputParamsDialog(context: Context) :
    Dialog(context) {

    /**
     * Resolved once at construction, and a non-activity context fails fast, because show and
     * dismiss use the activity for posting, finishing checks and keyboard control.
     */
    private val mActivity: Activity = context.asActivity()
        ?: throw IllegalArgumentException("context must be a activity for dialog!")

    /**
     * Only the value 2 has an effect, and only through setInputParamsType; the initial 2 does not
     * by itself hide the password field.
     */
    private var mInputParamsType: Int = 2
    /**
     * Current reveal state of the password, flipped by the reveal icon; starts masked.
     */
    private var showPassword: Boolean = false

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Resize lets the layout shrink above the keyboard, and the hidden state keeps the
            // keyboard down until show raises it explicitly.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        }
        // Dispatches to the override below, so the nickname clipper is attached here; every
        // findViewById after this line depends on this layout.
        setContentView(R.layout.wm_in_meeting_input_dialog)
        setCancelable(false)

        //显示密码
        findViewById<ImageView>(R.id.btnShowPassword)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // Flip first, then apply, so each tap alternates between masked and plain text.
                showPassword = !showPassword
                setPasswordVisible(showPassword)
            }
        })

        //文本变化
        findViewById<EditText>(R.id.etPassword).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Both icons follow whether text is present: typing "a" shows them, and deleting back
            // to empty hides them.
            override fun afterTextChanged(result: Editable?) {
                findViewById<ImageView>(R.id.btnClearPassword)?.visibility = if (result != null && result.length > 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                findViewById<ImageView>(R.id.btnShowPassword)?.visibility = if (result != null && result.length > 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        })

        //焦点变化
        findViewById<EditText>(R.id.etPassword).setOnFocusChangeListener(object : View.OnFocusChangeListener {
            // With text present the clear icon tracks focus while the reveal icon stays as
            // afterTextChanged left it; with empty text nothing changes.
            override fun onFocusChange(view: View?, isFocus: Boolean) {
                val password = findViewById<EditText>(R.id.etPassword).text
                if (password.isNotEmpty()) {
                    findViewById<ImageView>(R.id.btnClearPassword)?.visibility = if (isFocus) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }
        })

        //清空密码
        findViewById<ImageView>(R.id.btnClearPassword)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // setText("") also fires afterTextChanged, which hides both icons; clearRightIcon
                // then hides them directly as well.
                findViewById<EditText>(R.id.etPassword).setText("")
                clearRightIcon()
            }
        })
        // Gives the password field initial focus so the keyboard request in show targets it.
        findViewById<EditText>(R.id.etPassword).requestFocus()
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)

        val etNickname = findViewById<EditText>(R.id.etNickname)
        // Attaches the length clipper to the nickname field, using the nickname max-length integer
        // resource.
        EditTextInputClipper(etNickname).trimText(
            R.integer.wm_meeting_nickname_max_length,
            true
        )
    }

    /**
     * Stores the type. The value 2 hides the password field, and other values leave its visibility
     * untouched, so a field hidden earlier is not shown again.
     */
    fun setInputParamsType(type: Int) {
        mInputParamsType = type
        if (mInputParamsType == 2) {
            findViewById<EditText>(R.id.etPassword).visibility = View.GONE
        }
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.tvTitle).text = title
    }


    fun setNickname(text: String) {
        findViewById<EditText>(R.id.etNickname).apply {
            setText(text)
            // Places the cursor after the inserted text; for example, "abc" puts it at index 3.
            setSelection(this.text!!.length)
        }
    }

    /**
     * Read live from the field on each access, so it reflects edits made after setNickname.
     */
    val nickname: String
        get() = findViewById<EditText>(R.id.etNickname).run { text.toString() }

    val password: String
        get() = findViewById<EditText>(R.id.etPassword).run { text.toString() }

    /**
     * Shows or hides the group containing the switches as one unit.
     */
    fun setAllSwitchVisible(visible: Boolean) {
        findViewById<ConstraintLayout>(R.id.cbGroup).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    fun setCameraSwitch(checked: Boolean) {
        findViewById<WmSwitchView>(R.id.meeting_camera).setCheck(checked)
    }

    fun setCameraTitle(title: String){
        findViewById<WmSwitchView>(R.id.meeting_camera).setTitle(title)
    }

    val cameraSwitch: Boolean
        get() = findViewById<WmSwitchView>(R.id.meeting_camera).isChecked()

    fun setMicSwitch(checked: Boolean) {
        findViewById<WmSwitchView>(R.id.meeting_mic).setCheck(checked)
    }

    fun setMicTitle(title: String){
        findViewById<WmSwitchView>(R.id.meeting_mic).setTitle(title)
    }

    val micSwitch: Boolean
        get() = findViewById<WmSwitchView>(R.id.meeting_mic).isChecked()

    fun setSpeakerSwitch(checked: Boolean) {
        findViewById<WmSwitchView>(R.id.meeting_speaker).setCheck(checked)
    }

    fun setSpeakerTitle(title: String){
        findViewById<WmSwitchView>(R.id.meeting_speaker).setTitle(title)
    }

    val speakerSwitch: Boolean
        get() = findViewById<WmSwitchView>(R.id.meeting_speaker).isChecked()

    /**
     * Replaces any earlier listener. A click does not dismiss the dialog by itself, so the
     * listener must call dismiss if needed.
     */
    fun setPositiveButton(@StringRes textResId: Int, listener: View.OnClickListener) {
        findViewById<TextView>(R.id.btnPositive).setText(textResId)
        findViewById<TextView>(R.id.btnPositive).setOnClickListener(listener)
    }

    fun setNegativeButton(@StringRes textResId: Int, listener: View.OnClickListener) {
        findViewById<TextView>(R.id.btnNegative).setText(textResId)
        findViewById<TextView>(R.id.btnNegative).setOnClickListener(listener)
    }

    fun enablePositiveButton(enable: Boolean) {
        findViewById<TextView>(R.id.btnPositive).isEnabled = enable
    }

    /**
     * Added in addition to any watcher already registered on the nickname field.
     */
    fun addNicknameWatcher(watcher: TextWatcher) {
        findViewById<EditText>(R.id.etNickname).addTextChangedListener(watcher)
    }

    /**
     * Runs alongside the internal watcher that toggles the clear and reveal icons.
     */
    fun addPasswordWatcher(watcher: TextWatcher) {
        findViewById<EditText>(R.id.etPassword).addTextChangedListener(watcher)
    }

    /**
     * Applies the letter setting, then resets the field to masked display.
     */
    fun setSupportLetter(enableLetter: Boolean) {
        findViewById<EditText>(R.id.etPassword)?.apply {
            setEnablePasswordLetter(enableLetter)
            transformationMethod = PasswordTransformationMethod.getInstance()
        }
    }

    fun setPasswordInputFilter(pattern: String) {
        findViewById<EditText>(R.id.etPassword).setMeetingPasswordInputFilter(pattern)
    }

    fun setJoinMeetingParamsTitle(title: String) {
        findViewById<TextView>(R.id.tvJoinMeetingParamsTitle)?.text = title
    }

    override fun show() {
        WeMeetLog.i(tag = "Log", msg = "show inputParamsDialog")
        // Hands the real show steps to the activity as a block, and super.show runs only inside
        // that block.
        mActivity.postOnUiThreadAfterWindowAttached {
            WeMeetLog.i(tag = "Log", msg = "onWindowAttached!")
            super.show()
            window?.apply {
                // Clears the flags that would keep the dialog window from taking focus and working
                // with the input method, so the password field can receive typing.
                clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            }
            val etPassword = findViewById<EditText>(R.id.etPassword)
            // Posted to the field's queue so the keyboard request runs after the field is laid
            // out; isShowing guards against the dialog being dismissed in between.
            etPassword.post {
                if (isShowing) {
                    KeyboardUtil.showSoftInput(etPassword)
                }
            }
        }
    }

    private fun clearRightIcon() {
        findViewById<ImageView>(R.id.btnShowPassword)?.visibility = View.GONE
        findViewById<ImageView>(R.id.btnClearPassword)?.visibility = View.GONE
    }

    //设置密码可见与隐藏
    private fun setPasswordVisible(visible: Boolean) {
        // Captured before swapping the transformation, because setting a new one moves the cursor;
        // restored at the end.
        val selectStart = findViewById<EditText>(R.id.etPassword).selectionStart
        val selectEnd = findViewById<EditText>(R.id.etPassword).selectionEnd

        if (visible) {
            findViewById<EditText>(R.id.etPassword).transformationMethod =
                HideReturnsTransformationMethod.getInstance()
            findViewById<ImageView>(R.id.btnShowPassword)?.setImageResource(R.drawable.wm_input_icon_clear_code_normal)
        } else {
            findViewById<EditText>(R.id.etPassword).transformationMethod =
                PasswordTransformationMethod.getInstance()
            findViewById<ImageView>(R.id.btnShowPassword)?.setImageResource(R.drawable.wm_input_icon_code_normal)
        }

        findViewById<EditText>(R.id.etPassword).setSelection(selectStart, selectEnd)
    }

    override fun dismiss() {
        // While the activity is finishing, the dialog is left showing and the keyboard is not
        // touched.
        if (mActivity.isFinishing) {
            return
        }
        super.dismiss()
        // Hides the keyboard only when it is up, after the dialog itself is gone.
        if (KeyboardUtil.isSoftInputVisible(mActivity)) {
            KeyboardUtil.hideSoftInput(mActivity)
        }
    }
}
