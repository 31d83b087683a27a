/*
 * Decimal field for a money amount of at most maxMoney with up to two decimals. Each edit reaches
 * onTextChanged, which lets rule-keeping deletions through and turns a lone "." into "0.". It
 * trims trailing characters until calcValidStrInput's rules hold, writes the result back with its
 * own watcher detached and passes it to listener. setInputError and reset only swap the colour of
 * the title, content and operation text, and a click on the view focuses the input.
 * OnTextChangedListener is also the callback type of BonusCountInputView.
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
class BonusMoneyInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : WmFormInputView(context, attrs, defStyleAttr), TextWatcher, View.OnClickListener {

    /**
     * 输入文本监听
     */
    var listener: OnTextChangedListener? = null

    /**
     * 最大输入金额
     */
    var maxMoney: Float = Float.MAX_VALUE

    init {
        setThemeColor(ContextCompat.getColor(context, R.color.wm_text_primary_light))
        setContent {
            addTextChangedListener(this@BonusMoneyInputView)
            // The two flags are separate bits, so adding them gives the same value as or-ing them.
            inputType = InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL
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

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Deletions (count 0) that keep every rule are passed through untouched; one that breaks a
        // rule, e.g. "0.5" losing its dot to "05", is trimmed like typed input.
        if (count <= 0 && calcValidStrInput(s) == s) {
            listener?.onTextChanged(s)
            return
        }
        // A lone "." becomes "0.", and rPos moves the cursor one place further so it stays after
        // the dot.
        val realInput = calcValidStrInput(if (s.toString() == ".") "0." else s)
        val rPos = if (s.toString() == ".") (count + 1) else count
        setContent {
            removeTextChangedListener(this@BonusMoneyInputView)
            setText(realInput)
            listener?.onTextChanged(realInput)
            // Cursor is clamped to the new length; e.g. with maxMoney 200, typing "3" after "20"
            // trims to "20", and start 2 plus 1 is clamped to 2.
            setSelection(if (start + rPos <= realInput.length) start + rPos else realInput.length)
            addTextChangedListener(this@BonusMoneyInputView)
        }
    }

    private fun calcValidStrInput(s: CharSequence?): CharSequence {
        // Dot position is taken from the untrimmed text and reused on every pass of the loop.
        val dotIndex = s.toString().indexOf(".")
        var inputStr = s ?: ""
        while (inputStr.isNotEmpty() && (beyond2decimal(dotIndex, inputStr) || beyondMaxValue(inputStr) || isIllegalZeros(inputStr))) {
            // 开始节点固定，所以只移除尾部多余的字符
            inputStr = inputStr.subSequence(0, inputStr.length - 1)
        }
        return inputStr
    }

    private fun isIllegalZeros(s: CharSequence): Boolean {
        val str = s.toString()
        // Rejects an integer with a leading zero, so "05" trims to "0".
        return (!str.contains(".") && str.length > 1 && str.startsWith("0")) || str == "0.000"
    }

    private fun beyond2decimal(dotIndex: Int, s: CharSequence): Boolean {
        // True when more than two digits follow the dot, e.g. "1.234" (dot 1, 1 < 2) trims to
        // "1.23"; a dot at index 0 is never checked.
        return dotIndex > 0 && dotIndex < s.length - 3
    }

    private fun beyondMaxValue(s: CharSequence?): Boolean {
        if (s == null) return false
        // Unparsable text such as "" counts as 0 and is never above the limit.
        val value = s.toString().toFloatOrNull() ?: 0F
        return value > maxMoney
    }

    override fun afterTextChanged(s: android.text.Editable?) {

    }

    override fun onClick(v: View?) {
        requestContentFocus()
    }

    @WemeetModule(name = "app")
    interface OnTextChangedListener {
        fun onTextChanged(s: CharSequence?)
    }

}
