/*
 * Shows a numeric meeting code split into groups by non-breaking spaces (U+00A0) and reports the
 * bare digits, with a completion flag, to an InputListener. A TextWatcher drives the work:
 * beforeTextChanged records the caret, the text and its digit count, and afterTextChanged regroups
 * through format() when digits did not drop. onKeyDown runs before a backspace is applied and sets
 * mDelSpaceFlag when it would hit a separator; afterTextChanged then removes the digit before that
 * separator and regroups. formatMeetingCodeByLength chooses the grouping by digit count and
 * rewrites mStep, which onKeyDown reads on the next key. setInputListener must be called before
 * any text change or focus loss, because the watcher and format() call the lateinit listener.
 */
package com.tencent.wemeet.sdk.base.widget

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ScaleXSpan
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.TextView

import androidx.appcompat.widget.AppCompatAutoCompleteTextView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class MeetingCodeEditText(ctx: Context, attrs: AttributeSet?) :
    AppCompatAutoCompleteTextView(ctx, attrs) {

    @WemeetModule(name = "app")
    companion object {
        private const val TAG = "MeetingCodeEditText"
        /**
         * Separator width factor: format scales each separator by (mSpacing + 1) / 10, so 0.6 by
         * default.
         */
        private const val DEFAULT_SPACING = 5.0f
        /**
         * Group size checked in onKeyDown; formatMeetingCodeByLength overwrites it with 3 or 4.
         */
        private const val DEFAULT_STEP = 3

        /**
         * isValid accepts a code with at least this many digits.
         */
        private const val DEFAULT_MIN_NUM = 9
        /**
         * isCompleted is true only when the digit count equals this exactly. This class installs a
         * length filter only in setMaxNumber.
         */
        private const val DEFAULT_MAX_NUM = 12
    }

    /**
     * Read by the watcher and format() without a check, so it must be set first.
     */
    private lateinit var mInputListener: InputListener
    private var mSpacing = DEFAULT_SPACING
    private var mStep = DEFAULT_STEP
    private var mMaxNum = DEFAULT_MAX_NUM
    /**
     * Caret recorded in beforeTextChanged, stepped back by onKeyDown on a separator delete, and
     * moved and clamped by format.
     */
    private var mCursorPosition = length()
    /**
     * Digit count before the edit, with separators removed; afterTextChanged compares it with the
     * new count to tell growth from deletion.
     */
    private var mBeforeTextLength = length()
    /**
     * Set in beforeTextChanged; format and isDeleteNumber compare its length with the current
     * text.
     */
    private var mBeforeChangeText: CharSequence = meetingCode
    private val mEmptyTextTypeface: Typeface
    /**
     * Set by onKeyDown when a backspace targets a separator; cleared once the watcher or format
     * has handled it.
     */
    private var mDelSpaceFlag = false
    /**
     * Caret to restore after a separator delete, captured in onKeyDown before the edit is applied.
     */
    private var mDelSpaceSelection = 0
    private var mTextSize = 0f

    init {
        attrs?.let {
            // XML attributes override the defaults above; the TypedArray must be recycled after
            // reading.
            val ta = ctx.obtainStyledAttributes(attrs, R.styleable.WMMeetingCodeEditText)
            mSpacing = ta.getFloat(R.styleable.WMMeetingCodeEditText_wemeet_spacing, mSpacing)
            mStep = ta.getInteger(R.styleable.WMMeetingCodeEditText_wemeet_step, mStep)
            mMaxNum = ta.getInteger(R.styleable.WMMeetingCodeEditText_wemeet_maxNum, mMaxNum)
            ta.recycle()
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // letterSpacing is in ems and exists only from API 21.
            letterSpacing = 0.05f
        }

        mEmptyTextTypeface = typeface
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                if ("publish_release" != "publish_release") {
                    WeMeetLog.d(
                        "Log",
                        "$selectionStart $selectionEnd $mBeforeTextLength ${editable.length}"
                    )
                }

                // Digit count after the edit, for comparison with mBeforeTextLength.
                val codeLength = editable.toString().replace("\u00a0", "").length

                // Typing or pasting keeps the digit count the same or higher, so the text is
                // regrouped and the caret goes to the end. format's setText re-enters this
                // watcher, and the second pass finds the text already grouped, so format returns
                // early.
                if (mBeforeTextLength <= codeLength && !mDelSpaceFlag) {
                    format()
                    setSelection(length())
                    return
                } else {
                    WeMeetLog.i("Log", "delete ing...., should not format")
                    mInputListener.inputChanged(meetingCode.toString(), isCompleted())
                }

                if (mDelSpaceFlag) {
                    // Detached so that the setText below does not re-enter this watcher.
                    removeTextChangedListener(this)
                    val meetingCode = meetingCode
                    if (meetingCode.isNotBlank() && meetingCode.isNotEmpty()) {
                        // Digits ahead of the caret; the last of them sits before the separator.
                        val digitsBefore = trimSpaceLetter(editable.subSequence(0, selectionStart)).length
                        // Example: "123 456" with a backspace after the separator leaves "123456"
                        // with the caret at 3. digitsBefore is then 3, removing index 2 gives
                        // "12456", and that formats to "124 56".
                        val subMeetingCode =
                            meetingCode.removeRange(digitsBefore - 1, digitsBefore).toString()
                        val afterText = formatMeetingCodeByLength(subMeetingCode)
                        WeMeetLog.i(
                            "Log", " meetingCode ${meetingCode},"
                                    + " afterText ${afterText} ")

                        setText(afterText)
                        mInputListener.inputChanged(subMeetingCode, isCompleted())
                        // The saved caret is used only when it falls strictly inside the new text;
                        // otherwise the caret goes to the end.
                        if (mDelSpaceSelection < length() && mDelSpaceSelection > 0) {
                            setSelection(mDelSpaceSelection)
                        } else {
                            setSelection(length())
                        }
                        mDelSpaceFlag = false

                        addTextChangedListener(this)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                if ("publish_release" != "publish_release") {
                    WeMeetLog.d(
                        "Log",
                        "run selectionStart $selectionStart selectionEnd $selectionEnd , s = $s , s" +
                                ".length = ${s.length} | start = $start | count = $count | after =" +
                                " $after"
                    )
                }

                // Caret before the edit; format later moves it by how much the text length
                // changed.
                mCursorPosition = selectionStart
                mBeforeChangeText = s
                mBeforeTextLength = s.toString().replace("\u00a0", "").length
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if ("publish_release" != "publish_release") {
                    WeMeetLog.d(
                        "Log",
                        "selectionStart $selectionStart selectionEnd $selectionEnd s = $s | " +
                                "start = $start | before = $before | count = $count"
                    )
                }
            }
        })
        mTextSize = textSize
    }


    /**
     * Losing focus regroups text that deletions left ungrouped.
     */
    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        WeMeetLog.i("Log", "focused ${focused}")
        if (!focused) {
            format()
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
    }


    fun setMaxNumber(maxNumber: Int) {
        mMaxNum = maxNumber
        // The +2 leaves room for two separators; 12 digits give "1234 5678 9012", which is 14
        // characters.
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(mMaxNum + 2))
    }

    fun setInputListener(inputListener: InputListener) {
        mInputListener = inputListener
    }

    /**
     * 按给定颜色为背景着色
     */
    fun setControlActivated(color: Int) {
        // 获取 EditText 底部下划线的图标
        val backgroundDrawable = background
        // Context.getColor exists from M; older releases use the deprecated Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // color is a color resource id, because it goes through getColor. Q deprecates the
            // colour-and-mode overload, so a PorterDuffColorFilter object is set instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                backgroundDrawable.colorFilter = PorterDuffColorFilter(context.getColor(color), PorterDuff.Mode.SRC_ATOP)
            } else {
                backgroundDrawable.setColorFilter(
                    context.getColor(color),
                    PorterDuff.Mode.SRC_ATOP
                )
            }

        } else {
            @Suppress("DEPRECATION")
            backgroundDrawable.setColorFilter(
                context.resources.getColor(color),
                PorterDuff.Mode.SRC_ATOP
            )
        }
        // 重设下划线图标，修改才会生效
        background = backgroundDrawable
    }

    override fun replaceText(text: CharSequence) {
        // A suggestion equal to the current text, by string content, is ignored. This avoids a
        // setText that would run the watcher and format again.
        if (text.toString() == this.text.toString()) {
            return
        }

        super.replaceText(text)
    }

    /**
     * Never consumes the event, and the superclass pre-IME handling is not run.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        WeMeetLog.i("Log", "keyCode = $keyCode, event = ${event?.action}")

        // 删除时获取空格位
        if (meetingCode.isNotEmpty()) {
            // Marks a separator delete: the caret sits just after a U+00A0 at a group boundary.
            // With mStep 3, in "123 456" the caret at 4 gives 4 % 4 == 0. An 11-digit code's 3-4-4
            // groups fit no single step, so any separator in it counts. The caret is stepped
            // back one so it ends up before the separator.
            if (keyCode == KeyEvent.KEYCODE_DEL && selectionStart - 1 > 0) {
                // This runs before the superclass applies the delete, so the character left of the
                // caret is still present.
                val s: CharSequence = text.toString().substring(selectionStart - 1, selectionStart)
                if (s == "\u00a0" && (selectionStart % (mStep + 1) == 0 || meetingCode.length == 11)) {
                    mDelSpaceFlag = true
                    mCursorPosition--
                } else {
                    mDelSpaceFlag = false
                }
            } else {
                mDelSpaceFlag = false
            }
        } else {
            mDelSpaceFlag = false
        }
        // Captured before super.onKeyDown applies the edit and fires beforeTextChanged, which
        // overwrites mCursorPosition.
        mDelSpaceSelection = mCursorPosition
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        WeMeetLog.i("Log", "keyCode = $keyCode, event = ${event?.action}")

        return super.onKeyUp(keyCode, event)
    }


    private fun format() {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "afterTextChanged format")
        }

        // Digits only, separators stripped.
        val s: CharSequence = meetingCode.toString()
        val afterText = formatMeetingCodeByLength(s.toString())

        // The listener is notified on every call, even when the text is already grouped.
        mInputListener.inputChanged(s.toString(), isCompleted())


        if (s.isEmpty()) {
            mDelSpaceFlag = false
        }
        // Nothing changes when the grouping already matches, which ends the re-entry from setText.
        if (afterText == text.toString()) {
            return
        }
        val ss = SpannableString(afterText)
        var offset = 0
        // Each separator in the grouped text gets a ScaleXSpan of (mSpacing + 1) / 10, which is 0.6
        // by default. offset tracks the position in the grouped text, and the span is set only
        // when a character follows the separator.
        for (i in s.indices) {
            // For "123 456", at i = 2 offset is 2, afterText[3] is the separator and the span
            // covers 3..4.
            if (afterText.getOrNull(offset + 1) == '\u00a0') {
                if (offset + 2 < ss.length) {
                    ss.setSpan(
                        ScaleXSpan(((mSpacing + 1) / 10.toFloat())),
                        offset + 1,
                        offset + 2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // 跳过插入的空格
                    offset++
                }
            }
            offset++
        }
        // On a pending separator delete, when the grouped text is exactly one character longer and
        // the caret sits inside the text, the character left of the caret becomes a separator. The
        // text is then set without spans and the caret steps back one.
        if (ss.length - 1 == text.toString().length
            && selectionStart == selectionEnd
            && text.toString().length > selectionStart
            && mDelSpaceFlag
        ) {
            val cursorPosition = selectionStart
            val stringBuffer = StringBuffer(text.toString())
            stringBuffer.setCharAt(selectionStart - 1, '\u00a0')
            super.setText(stringBuffer.toString(), TextView.BufferType.SPANNABLE)
            setSelection(cursorPosition - 1)
            mCursorPosition = cursorPosition - 1
        } else {
            super.setText(ss, TextView.BufferType.SPANNABLE)
            // After a separator delete or a non-growing edit the caret stays put; otherwise it
            // moves right by the text's length minus mBeforeChangeText's length.
            if (mDelSpaceFlag || isDeleteNumber()) {
                mDelSpaceFlag = false
            } else {
                mCursorPosition += (text?.length ?: 0) - mBeforeChangeText.length
            }
            // Clamped to the text bounds, since setSelection throws on an out-of-range index.
            if (mCursorPosition > length()) {
                mCursorPosition = length()
            }
            if (mCursorPosition < 0) {
                mCursorPosition = 0
            }
            setSelection(mCursorPosition)
        }
    }

    /**
     * 判断是否为删除数字
     */
    private fun isDeleteNumber(): Boolean {
        // Equal length also counts as a delete.
        return (text?.length ?: 0) <= mBeforeChangeText.length
    }


    /**
     * 0–10 digits go in threes with no separator after the 9th or 10th, e.g. "123 456 789", "123
     * 456 7890". 11 digits give 3-4-4, e.g. "123 4567 8901". Longer codes go in fours with no
     * trailing separator, e.g. "1234 5678 9012". mStep is overwritten here (11 digits leave it
     * as it was), and onKeyDown reads it.
     */
    private fun formatMeetingCodeByLength(s: String): String {
        var afterText = ""
        val length = s.length
        // An empty code gives an empty string.
        if (length in 0..10) {
            mStep = 3
            for (i in s.indices) {
                afterText += s[i]
                if (i % mStep == mStep - 1) {
                    if (i + 1 == 9 || i + 1 == 10) { // 第9位后不插入空格
                        continue
                    }
                    afterText += "\u00a0"
                }
            }
        } else if (length == 11) {
            val stringBuilder = StringBuilder(s)

            stringBuilder.insert(3, '\u00a0')
            stringBuilder.insert(8, '\u00a0')

            afterText = stringBuilder.toString()
        } else {
            // 13 digits give "1234 5678 9012 3"; only a separator that would trail the text is
            // left out.
            mStep = 4
            for (i in s.indices) {
                afterText += s[i]
                if (i % mStep == mStep - 1) {
                    if (i + 1 != s.length) {
                        afterText += "\u00a0"
                    }

                }
            }
        }
        return afterText
    }


    /**
     * Recomputed from the visible text on every read.
     */
    val meetingCode: CharSequence
        get() = trimSpaceLetter(text.toString())

    private fun trimSpaceLetter(s: CharSequence): CharSequence {
        return s.toString().replace("\u00a0", "")
    }

    private fun isCompleted(): Boolean {
        return meetingCode.length == mMaxNum
    }

    /**
     * 会议号是否满足要求
     */
    fun isValid(): Boolean {
        // Checks only the minimum and ignores mMaxNum.
        return meetingCode.length >= DEFAULT_MIN_NUM
    }

    /**
     * Called from both the watcher and format, so one edit can produce more than one callback.
     */
    @WemeetModule(name = "app")
    interface InputListener {
        /**
         * 输入变化回调
         *
         * @param meetingCode 会议号码
         * @param isComplete  输入是否完成
         */
        fun inputChanged(meetingCode: String, isComplete: Boolean)
    }


}
