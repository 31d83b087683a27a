/*
 * Cast-code input field that keeps the text grouped by non-breaking spaces while the user types. A
 * TextWatcher drives it: beforeTextChanged records where the cursor should land, and onTextChanged
 * compares against the last formatted text to decide whether the edit was a deletion.
 * afterTextChanged then notifies the InputListener, reformats and restores the cursor. castCode
 * strips the separators, so the listener, isCompleted and isValid all see only the raw characters.
 * setInputListener must be called before the first text change, because afterTextChanged reads the
 * lateinit listener.
 */
package com.tencent.wemeet.sdk.base.widget

import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import java.util.Locale

/**
 * 投屏码输入框，每隔 mStep 个字符插入一个不换行空格
 */
@WemeetModule(name = "app")
class CastCodeEditText : AppCompatAutoCompleteTextView {
    companion object {
        private const val TAG = "CastCodeEditText"
        private const val DEFAULT_MIN_NUM = 6
        private const val DEFAULT_MAX_NUM = 15
        private const val DEFAULT_STEP = 3
    }

    /**
     * Set by onTextChanged; while true, afterTextChanged skips reformatting so that re-inserted
     * separators do not undo a deletion.
     */
    private var mIsDeleting = false
    /**
     * Last formatted text; it stays null until afterTextChanged first runs on non-empty input, so
     * onTextChanged does not classify the first edit.
     */
    private var mLastText: String? = null
    private var mBeforeTextLength: Int
    private var mDelSpaceSelection = 0
    /**
     * Cursor target from beforeTextChanged, computed as start + after; deleting one character at
     * index 4 gives 4 + 0 = 4.
     */
    private var mCursorSelection = 0
    private var mTextSize: Float
    private var mStep = DEFAULT_STEP // 间隔
    /**
     * Raw-character count that isCompleted requires; formatting truncates at DEFAULT_MAX_NUM, so
     * 15 is the most the field can hold.
     */
    private var mMaxNum = DEFAULT_MAX_NUM
    private val mEmptyTextTypeface: Typeface?
    private lateinit var mInputListener: InputListener

    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        androidx.appcompat.R.attr.autoCompleteTextViewStyle
    )

    constructor(
        ctx: Context, attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(ctx, attrs, defStyleAttr) {
        if (attrs != null) {
            val typedArray =
                ctx.obtainStyledAttributes(attrs, R.styleable.WMCastCodeEditText)
            typedArray.recycle()
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            letterSpacing = 0.05f
        }
        mBeforeTextLength = length()
        mEmptyTextTypeface = typeface
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                if ("publish_release" != "publish_release") {
                    WeMeetLog.d("Log",
                        "run selectionStart ${selectionStart} selectionEnd ${selectionEnd} , s = ${s} , s.length = ${s.length} | start = ${start} | count = ${count} | after = ${after}"
                    )
                }
                mCursorSelection = start + after
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Edits that insert text starting at index 0 skip classification and keep the
                // previous mIsDeleting value.
                if (start == 0 && count > 0) {
                    return
                }
                val currentText = text.toString()
                if (!TextUtils.isEmpty(currentText) && !TextUtils.isEmpty(mLastText)) {
                    val formatted = formatCastCodeByLength(currentText)
                    // An edit counts as a deletion when neither the current text nor the
                    // reformatted text is longer than the last formatted text. Last "ABC DEF" (7)
                    // becoming "ABC DE" (6) counts as deleting.
                    if (formatted.length <= mLastText!!.length && currentText.length <= mLastText!!.length) {
                        mIsDeleting = true
                        mDelSpaceSelection = start
                    } else {
                        mIsDeleting = false
                        mDelSpaceSelection = formatted.length
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {
                if ("publish_release" != "publish_release") {
                    WeMeetLog.d("Log",
                        "$selectionStart $selectionEnd $mBeforeTextLength ${s.length}"
                    )
                }
                // Called before reformatting. Because castCode drops the separators, the reported
                // value is the same before and after setText, and the pass that setText triggers
                // reports it again.
                mInputListener.inputChanged(castCode.toString(), isCompleted())
                val original = s.toString()
                if (original.isEmpty()) {
                    mIsDeleting = false
                    return
                }
                if (selectionStart == 0 || selectionStart == 20) {
                    mIsDeleting = false
                }
                val formatted = formatCastCodeByLength(original)
                mLastText = formatted
                if (formatted != original && !mIsDeleting) {
                    // setText re-enters this watcher; the second pass finds formatted equal to
                    // original and stops, and the cursor then moves to the end.
                    setText(formatted)
                    setSelection(formatted.length)
                }
                if (mIsDeleting) {
                    // During a deletion the text is left as typed and the cursor is put back where
                    // beforeTextChanged predicted.
                    setSelection(mCursorSelection)
                }
            }
        })
        mTextSize = textSize
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning false leaves pre-IME key events, such as back, to the IME and normal dispatch.
        return false
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        WeMeetLog.i("Log", "focused ${focused}")
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
    }

    fun setInputListener(inputListener: InputListener) {
        mInputListener = inputListener
    }

    /**
     * 去掉分隔符后截断到最大长度，每 mStep 个字符插入一个不换行空格，并转为大写
     */
    private fun formatCastCodeByLength(currentText: String): String {
        mStep = DEFAULT_STEP
        var code = currentText.replace("\u00a0", "")
        if (code.length > DEFAULT_MAX_NUM) {
            code = code.substring(0, DEFAULT_MAX_NUM) // 不能超过最大长度
        }

        // Example: abcdefg becomes ABC, DEF and G joined by non-breaking spaces, length 9. The i
        // != code.length test stops a separator from trailing, so six characters give length 7.
        val builder = StringBuilder()
        for (i in 1..code.length) {
            if (i % mStep == 0 && i != code.length) {
                builder.append("${code[i - 1]}\u00a0")
            } else {
                builder.append(code[i - 1])
            }
        }
        return builder.toString().uppercase(Locale.getDefault())
    }

    private fun trimSpaceLetter(s: CharSequence): CharSequence {
        return s.toString().replace("\u00a0", "")
    }

    val castCode: CharSequence
        get() = trimSpaceLetter(text.toString())

    /**
     * True only at exactly mMaxNum raw characters, which is 15 by default.
     */
    private fun isCompleted(): Boolean {
        return castCode.length == mMaxNum
    }

    fun isValid(): Boolean {
        // Requires at least DEFAULT_MIN_NUM (6) raw characters, separators excluded.
        return castCode.length >= DEFAULT_MIN_NUM
    }

    override fun replaceText(text: CharSequence) {
        // Skipping a suggestion identical to the current text avoids replacing the text and
        // running the watcher again.
        if (text.toString() == this.text.toString()) {
            return
        }
        super.replaceText(text)
    }

    @WemeetModule(name = "app")
    interface InputListener {
        fun inputChanged(castCode: String, isComplete: Boolean)
    }
}
