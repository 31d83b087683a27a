/*
 * Integer field for a count kept between 1 and maxPeople. Each edit reaches onTextChanged, which
 * drops a leading zero and trims trailing digits until the value fits. It then writes the result
 * back with its own watcher detached and passes the text to listener. Out-of-range typing switches
 * the title, content and operation text to the wm_r3 colour, while valid text restores the primary
 * colour. A click anywhere on the view focuses the input.
 */
package com.tencent.wemeet.sdk.bonus.pay.view

import android.content.Context
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import com.tencent.wemeet.ktextensions.resetCursorDrawableRes
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.uikit.input.WmFormInputView

@WemeetModule(name = "app")
class BonusCountInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : WmFormInputView(context, attrs, defStyleAttr), TextWatcher, View.OnClickListener {

    var listener: BonusMoneyInputView.OnTextChangedListener? = null
    /**
     * Upper bound, inclusive; beyondMaxOrMinValue fixes the lower bound at 1.
     */
    var maxPeople: Int = Int.MAX_VALUE

    init {
        setThemeColor(ContextCompat.getColor(context, R.color.wm_text_primary_light))
        setContent {
            addTextChangedListener(this@BonusCountInputView)
            inputType = InputType.TYPE_CLASS_NUMBER
            resetCursorDrawableRes()
        }
        setOnClickListener(this)
    }

    fun setInputError() {
        setThemeColor(ContextCompat.getColor(context, R.color.wm_r3))
    }

    fun reset() {
        setThemeColor(ContextCompat.getColor(context, R.color.wm_text_primary_light))
    }

    private fun setThemeColor(color: Int) {
        setOperationTextColor(color)
        setContent {
            setTextColor(color)
            setContentGravity(Gravity.END)
        }
        setTitleColor(color)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        var inputStr: CharSequence = (s ?: "")
        if (inputStr.isNotEmpty()) {
            // Only the first character is dropped, so "007" becomes "07".
            if (inputStr[0].toString() == "0") {
                inputStr = inputStr.removeRange(0, 1)
            }
        }
        // inputStr differs from s only when a zero was stripped, since otherwise it is s itself;
        // empty text also enters here because it counts as 0.
        if (beyondMaxOrMinValue(inputStr) || inputStr != s) {
            val realInput = calcValidStrInput(inputStr)
            setContent {
                // Detached so that setText does not call back into onTextChanged.
                removeTextChangedListener(this@BonusCountInputView)
                setText(realInput)
                listener?.onTextChanged(text)
                setSelection(if (start + count <= this.text.length) start + count else this.text.length)
                addTextChangedListener(this@BonusCountInputView)
            }
            // Error colour appears only when the user's own digits, with no zero stripped, were
            // out of range; e.g. with maxPeople 20, typing "25" leaves "2" shown in wm_r3.
            if ("" != inputStr.toString() && inputStr == s) {
                setInputError()
            }
        } else {
            reset()
            listener?.onTextChanged(s)
        }
    }

    private fun calcValidStrInput(s: CharSequence?): CharSequence {
        var inputStr = s ?: ""
        while (inputStr.isNotEmpty() && beyondMaxOrMinValue(inputStr)) {
            // 开始节点固定，所以只移除尾部多余的字符
            inputStr = inputStr.subSequence(0, inputStr.length - 1)
        }
        return inputStr.toString()
    }

    private fun beyondMaxOrMinValue(s: CharSequence?): Boolean {
        if (s == null) return false
        // Text too long for Int parses to null and counts as 0, so it is trimmed like any
        // out-of-range value.
        val value = s.toString().toIntOrNull() ?: 0
        return value > maxPeople || value <= 0
    }

    override fun afterTextChanged(s: android.text.Editable?) {}

    override fun onClick(v: View?) {
        requestContentFocus()
    }

}
