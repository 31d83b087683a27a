/*
 * Turns a horizontal row of single-character numeric EditText cells into one code input. The init
 * block reads the styled attributes and then builds all cells, and each cell sends its text
 * changes, delete keys and focus events back to this view. Typing calls nextCell, which moves
 * focus to the first empty cell. Delete calls prevCell, which clears the last filled cell, so
 * input behaves like one left-to-right string. getCode joins the cells, setCode clears and refills
 * them, and optional auto spacing recomputes the gaps after each measure.
 */
package com.tencent.wemeet.sdk.account.view

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.util.DimenUtil
import java.lang.reflect.Field

/**
 * A [LinearLayout] container with several [EditText] as code display.
 */
@WemeetModule(name = "app")
class VerificationCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), TextWatcher, View.OnKeyListener, View.OnFocusChangeListener {

    @WemeetModule(name = "app")
    interface OnCodeChangeListener {
        fun onCodeChange(v: View, code: String)
        fun onCodeInputComplete(v: View, code: String)
    }

    var onCodeChangeListener: OnCodeChangeListener? = null

    companion object {
        private const val DEFAULT_CELL_NUM = 6
        private const val DEFAULT_CELL_TEXT_COLOR = Color.BLACK
        private val DEFAULT_CELL_SPACING = DimenUtil.dp2px(5f)
        private val DEFAULT_CELL_SIZE = DimenUtil.dp2px(50f)
        private val DEFAULT_CELL_TEXT_SIZE = DimenUtil.dp2px(24f).toFloat()
        private val DEFAULT_CELL_BACKGROUND_RES = R.drawable.wm_verification_cell_bg
        private val DEFAULT_CELL_CURSOR_RES = R.drawable.wm_verification_cell_cursor
    }

    /**
     * Number of cells; it also sets the loop bounds in every method and the paste length that is
     * accepted.
     */
    internal val mCellNum: Int

    private val mCellSize: Int

    private val mAutoSpacing: Boolean

    /**
     * Mutable only because auto spacing may replace the attribute value after measuring.
     */
    private var mCellSpacing: Int

    private val mCellTextSize: Float

    private val mCellTextColor: Int

    private val mCellBackgroundRes: Int

    private val mCellCursorRes: Int

    /**
     * All fields must be assigned before the repeat below, because createCell reads the size,
     * spacing, colours and resources.
     */
    init {
        context.obtainStyledAttributes(attrs, R.styleable.WMwemeet_verificationCodeView).run {
            mCellNum = getInt(R.styleable.WMwemeet_verificationCodeView_cell_num, DEFAULT_CELL_NUM)
            mCellSize = getDimensionPixelSize(R.styleable.WMwemeet_verificationCodeView_cell_size, DEFAULT_CELL_SIZE)
            mAutoSpacing = getBoolean(R.styleable.WMwemeet_verificationCodeView_auto_spacing, false)
            mCellSpacing =
                getDimensionPixelSize(R.styleable.WMwemeet_verificationCodeView_cell_spacing, DEFAULT_CELL_SPACING)
            mCellTextSize = getDimension(R.styleable.WMwemeet_verificationCodeView_cell_text_size, DEFAULT_CELL_TEXT_SIZE)
            mCellTextColor = getColor(R.styleable.WMwemeet_verificationCodeView_cell_text_color, DEFAULT_CELL_TEXT_COLOR)
            mCellBackgroundRes = getResourceId(R.styleable.WMwemeet_verificationCodeView_cell_background, DEFAULT_CELL_BACKGROUND_RES)
            mCellCursorRes = getResourceId(R.styleable.WMwemeet_verificationCodeView_cell_cursor_res, DEFAULT_CELL_CURSOR_RES)
            recycle()
        }

        orientation = HORIZONTAL

        repeat(mCellNum) {
            addView(createCell(context, it))
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Spreads the leftover width evenly over the gaps, e.g. width 330, size 50, 6 cells gives
        // (330-300)/5 = 6px per gap. The inequality check stops the requestLayout in updateSpacing
        // from re-triggering forever once the value settles.
        if (mAutoSpacing && mCellNum > 1) {
            val cellSpacing = (measuredWidth - (mCellSize * mCellNum)) / (mCellNum - 1)
            if (cellSpacing != mCellSpacing) {
                updateSpacing(cellSpacing)
            }
        }
    }

    private fun createCell(context: Context, pos: Int): EditText2 {
        return EditText2(context).apply {
            this.layoutParams = LayoutParams(mCellSize, mCellSize).apply {
                // Each gap is split into two half-margins, so an odd spacing loses a pixel through
                // integer division: spacing 5 gives 2+2 = 4px between neighbours. The outer edges
                // get no margin.
                leftMargin = if (pos == 0) 0 else mCellSpacing / 2
                rightMargin = if (pos == mCellNum - 1) 0 else mCellSpacing / 2
                gravity = Gravity.CENTER
            }

            this.textAlignment = TEXT_ALIGNMENT_CENTER
            this.gravity = Gravity.CENTER
            // Cell ids are their positions 0..mCellNum-1.
            this.id = pos
            this.isCursorVisible = false
            this.maxEms = 1
            this.setTextColor(mCellTextColor)
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCellTextSize)
            this.maxLines = 1
            // The length filter and numeric input type together limit each cell to one character
            // from a number keyboard.
            this.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(1))
            this.inputType = InputType.TYPE_CLASS_NUMBER
            this.setPadding(0, 0, 0, 0)
            this.setBackgroundResource(mCellBackgroundRes)

            setCursorDrawableRes(this, mCellCursorRes)

            this.onFocusChangeListener = this@VerificationCodeView
            this.addTextChangedListener(this@VerificationCodeView)
            this.setOnKeyListener(this@VerificationCodeView)

            // A pasted full-length numeric code is spread over all cells.
            this.pasteInterceptor = {
                var result = false

                if (it != null && it.length == mCellNum) {
                    // Digit check over every character; a single non-digit rejects the paste.
                    val isNumber = it.let { text ->
                        var result = true
                        for (i in 0 until text.length) {
                            if (!Character.isDigit(text[i])) {
                                result = false
                                break
                            }
                        }
                        result
                    }
                    // The lambda returns true only when it schedules setCode for exactly mCellNum
                    // digits that differ from the current code.
                    if (isNumber && getCode() != it) {
                        // Posted rather than run inline, so the cells are rewritten after the
                        // current paste handling returns.
                        this.post {
                            setCode(it.toString())
                        }
                        result = true
                    }
                }

                result
            }
        }
    }

    private fun updateSpacing(spacing: Int) {
        mCellSpacing = spacing

        for (i in 0 until mCellNum) {
            val layoutParams = getChildAt(i)?.layoutParams as? LayoutParams
            layoutParams?.apply {
                leftMargin = if (i == 0) 0 else mCellSpacing / 2
                rightMargin = if (i == mCellNum - 1) 0 else mCellSpacing / 2
            }
        }
        requestLayout()
    }

    /**
     * Sets the cursor drawable through reflection on a private TextView field. If the lookup or
     * assignment throws, the exception is swallowed and the cell keeps its default cursor.
     */
    private fun setCursorDrawableRes(editText: EditText, resId: Int) {
        try {
            val drawableResField: Field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            drawableResField.isAccessible = true
            drawableResField[editText] = resId
        } catch (e: Exception) {
        }
    }

    /**
     * Shared by every cell. Each setText done by setCode or prevCell also lands here, so listeners
     * may get several onCodeChange calls for one programmatic change. Completion is reported
     * whenever the last cell holds text at that moment.
     */
    override fun afterTextChanged(s: Editable?) {
        if (!s.isNullOrEmpty()) {
            nextCell()
        }
        val code = getCode()
        onCodeChangeListener?.onCodeChange(this, code)
        (getChildAt(mCellNum - 1) as? EditText)?.let {
            if (it.text?.isNotEmpty() == true) {
                onCodeChangeListener?.onCodeInputComplete(this, code)
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only the key-down of delete is consumed, and it always clears the last filled cell,
        // whichever cell has focus.
        return if (keyCode == KeyEvent.KEYCODE_DEL && event?.action == KeyEvent.ACTION_DOWN) {
            prevCell()
            true
        } else {
            false
        }
    }

    /**
     * Any cell gaining focus is redirected to the first empty one, so a tap cannot leave a gap in
     * the code.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            nextCell()
        }
    }

    /**
     * Scans left to right. Filled cells are marked activated with the cursor hidden, and the first
     * empty cell gets the cursor and focus. If all cells are filled, focus stays on the last one;
     * e.g. "1","2","" focuses index 2.
     */
    private fun nextCell() {
        for (i in 0 until mCellNum) {
            val et = getChildAt(i) as? EditText
            et?.apply {
                if (text.isEmpty()) {
                    isCursorVisible = true
                    isActivated = false
                    requestFocus()
                    return
                } else {
                    isCursorVisible = false
                    isActivated = true
                    if (i == mCellNum - 1) {
                        requestFocus()
                        return
                    }
                }
            }
        }
    }

    /**
     * Scans right to left and clears only the rightmost non-empty cell, moving focus there. When
     * all cells are empty, it does nothing.
     */
    private fun prevCell() {
        for (i in mCellNum - 1 downTo 0) {
            val et = getChildAt(i) as? EditText
            et?.apply {
                if (text.isNotEmpty()) {
                    setText("")
                    isCursorVisible = true
                    isActivated = false
                    requestFocus()
                    return
                }
            }
        }
    }

    /**
     * Empty cells add nothing, so the result can be shorter than mCellNum, e.g. "12" when only the
     * first two cells are filled.
     */
    fun getCode(): String {
        val builder = StringBuilder()
        for (i in 0 until mCellNum) {
            val et = getChildAt(i) as? EditText
            builder.append(et?.text ?: "")
        }
        return builder.toString()
    }

    fun clearCode() {
        setCode("")
    }

    /**
     * Non-digits are skipped, and digits beyond mCellNum are dropped. With 6 cells, "12a34" fills
     * four cells, getCode returns "1234", and nextCell then focuses index 4. An empty string just
     * clears all cells.
     */
    fun setCode(code: String) {
        // Clear all
        for (i in mCellNum - 1 downTo 0) {
            (getChildAt(i) as? EditText)?.apply {
                setText("")
                isActivated = false
            }
        }

        //  append valid number
        var pos = 0

        code.forEach {
            if (pos < mCellNum && Character.isDigit(it)) {
                (getChildAt(pos++) as? EditText)?.setText(it.toString())
            }
        }

        nextCell()
    }

}
