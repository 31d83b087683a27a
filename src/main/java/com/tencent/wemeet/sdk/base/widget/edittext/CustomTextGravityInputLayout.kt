/*
 * Wraps a transparent EditText in a FrameLayout and switches the field's text gravity between two
 * values, depending on whether it holds any text. The constructors read both gravities from XML,
 * build the inner field and register this layout as its TextWatcher, so onTextChanged reapplies
 * the right gravity on every edit. setTextGravity changes both values at runtime. A click anywhere
 * on the layout focuses the field and toggles the soft keyboard.
 */
package com.tencent.wemeet.sdk.base.widget.edittext

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class CustomTextGravityInputLayout : FrameLayout, TextWatcher {
    constructor(context: Context) : super(context) {
        initWithAttrs(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initWithAttrs(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initWithAttrs(attrs)
    }

    /***
     * 获取包含的输入框
     */
    val editText: EditText
        get() = mEditText

    /**
     * Defaults are start-aligned while empty and end-aligned once text exists. Property
     * initializers run before any secondary constructor body, so initWithAttrs sees these values
     * as fallbacks.
     */
    private var mTextEmptyGravity = Gravity.START
    private var mTextGravity = Gravity.END

    init {
        // This init block runs before initWithAttrs, but the lambda only runs on a click. By then
        // the constructor has assigned the lateinit mEditText.
        setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mEditText.showSoftInputOnFocus = true
            }
            mEditText.requestFocus()
            val inputMethodManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    private lateinit var mEditText: EditText

    var text: Editable
        get() = mEditText.text
        set(value) {
            mEditText.setText(value)
        }

    private fun initWithAttrs(attrs: AttributeSet?) {

        // parse xml attributes
        if (attrs != null) {
            // Each gravity keeps its current default when its attribute is absent from the XML.
            context.obtainStyledAttributes(attrs, R.styleable.WMCustomTextGravityInputLayout)
                .also {
                    mTextEmptyGravity =
                        it.getInt(
                            R.styleable.WMCustomTextGravityInputLayout_wemeet_textEmptyGravity,
                            mTextEmptyGravity
                        )
                    mTextGravity = it.getInt(
                        R.styleable.WMCustomTextGravityInputLayout_wemeet_textGravity,
                        mTextGravity
                    )
                    it.recycle()
                }
        }

        // The same attrs go to the inner EditText, so XML attributes set on this layout also apply
        // to the field.
        mEditText = EditText(context, attrs)

        // init edittext
        mEditText.also { edit ->
            edit.setBackgroundColor(Color.TRANSPARENT)
            edit.isFocusable = true
            edit.isFocusableInTouchMode = true
            // Sets the starting gravity before the listener is attached. With no initial text, the
            // field starts at mTextEmptyGravity.
            updateTextGravity(edit, edit.text.isEmpty())
            edit.addTextChangedListener(this)
        }
        addView(mEditText)

        // set correct layout_gravity
        (mEditText.layoutParams as LayoutParams).also {
            it.gravity = Gravity.CENTER
        }
    }

    /**
     * Replaces both gravities and applies the matching one immediately, instead of waiting for the
     * next edit.
     */
    fun setTextGravity(emptyGravity: Int, gravity: Int) {
        mTextEmptyGravity = emptyGravity
        mTextGravity = gravity
        updateTextGravity(mEditText, mEditText.text.isEmpty())
    }

    private fun updateTextGravity(editText: EditText, empty: Boolean) {
        editText.gravity = if (empty) {
            mTextEmptyGravity
        } else {
            mTextGravity
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Typing the first character moves the gravity from mTextEmptyGravity to mTextGravity, and
        // deleting the last character moves it back.
        updateTextGravity(mEditText, s == null || s.isEmpty())
    }

    /**
     * Only onTextChanged matters for gravity, so the other two callbacks do nothing.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun afterTextChanged(s: Editable?) {

    }
}
