/*
 * Wraps the area code and phone number EditTexts of an inflated layout behind string properties
 * and watcher hooks, so callers never handle the child views; each access looks its EditText up
 * again by id.
 */
package com.tencent.wemeet.sdk.account.view

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * Area code and phone number fields of the login, register and binding screens.
 */
@WemeetModule(name = "app")
class PhoneNumberInputView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    init {
        // Inflating with this as parent attaches the layout's views to this layout, which is what
        // lets the findViewById calls below find them.
        View.inflate(context, R.layout.wm_view_phone_number_input, this)
    }

    var phoneNumber: String
        get() = findViewById<EditText>(R.id.etPhoneNumber).text.toString()
        set(value) {
            findViewById<EditText>(R.id.etPhoneNumber).setText(value)
            // Puts the cursor after the last character, so typing continues at the end of the
            // number set here.
            findViewById<EditText>(R.id.etPhoneNumber).setSelection(value.length)
        }

    var areaCode: String
        get() = findViewById<EditText>(R.id.etAreaCode).text.toString()
        set(value) = findViewById<EditText>(R.id.etAreaCode).setText(value)

    /**
     * Watchers are added, not replaced: each call adds one more that hears every edit.
     */
    fun addTextChangedListener(textWatcher: TextWatcher) {
        findViewById<EditText>(R.id.etPhoneNumber).addTextChangedListener(textWatcher)
    }

    fun addAreaChangedListener(textWatcher: TextWatcher) {
        findViewById<EditText>(R.id.etAreaCode).addTextChangedListener(textWatcher)
    }
}
