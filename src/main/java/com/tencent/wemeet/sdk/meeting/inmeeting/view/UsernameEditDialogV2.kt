package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.widget.Button
import android.widget.EditText
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseDialog

/**
 * The rename dialog of the member menu: an edit box pre-filled with the current name; confirm
 * hands a non-blank, trimmed name to the callback and closes, cancel just closes.
 */
@WemeetModule(name = "app")
class UsernameEditDialogV2(context: Context) : BaseDialog(context, R.style.WMcustom_dialog2) {

    @WemeetModule(name = "app")
    interface InputCallback {
        fun onInput(userName: String)
    }

    private var mCallback: InputCallback? = null

    init {
        setContentView(R.layout.wm_dialog_username_edit)
        findViewById<Button>(R.id.btnUsernameEditCancel)!!.setOnClickListener { dismiss() }
        findViewById<Button>(R.id.btnUsernameEditConfirm)!!.setOnClickListener {
            val name = findViewById<EditText>(R.id.etUsernameEdit)!!.text.toString().trim()
            if (name.isNotEmpty()) {
                mCallback?.onInput(name)
                dismiss()
            }
        }
    }

    fun initialValue(value: String): UsernameEditDialogV2 {
        findViewById<EditText>(R.id.etUsernameEdit)!!.apply {
            setText(value)
            setSelection(value.length)
        }
        return this
    }

    fun inputCallback(callback: InputCallback): UsernameEditDialogV2 {
        mCallback = callback
        return this
    }
}
