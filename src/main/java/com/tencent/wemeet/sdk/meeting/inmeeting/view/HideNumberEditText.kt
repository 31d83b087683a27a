/*
 * Edit text that keeps a shown string and a raw string, where setNumber fills both and typing
 * updates them through a text watcher. The watcher trims the text and, when a masked number is
 * shown, strips it from new input or adopts the trimmed text as the raw value. A counter that
 * setNumber sets to 2 and each text change lowers makes isCustomInput turn true only after an edit
 * that follows the programmatic set.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 显示号码与真实号码（rawNumber）分开保存的输入框
 * 显示号码与真实号码不同时，按删除键会清空整个输入
 */
@WemeetModule(name = "app")
class HideNumberEditText(ctx: Context, attributeSet: AttributeSet?) :
        AppCompatEditText(ctx, attributeSet) {
    /**
     * Holds the most recent trimmed text.
     */
    private var mShowNumber = ""
    private var mRawNumber = ""
    private var mIsInitiativeSetText = false
    /**
     * setNumber sets this to 2, and its own setText lowers it to 1, so isCustomInput stays false.
     * The next edit lowers it to 0, which makes isCustomInput true.
     */
    private var mIsCustomInputRef = 0
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The text is cleared first, and the key still goes to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_DEL && mShowNumber != mRawNumber) {
            setText(null)
        }
        return super.onKeyDown(keyCode, event)
    }

    fun setNumber(showNumber: String, rawNumber: String) {
        mIsInitiativeSetText = true
        mShowNumber = showNumber
        mRawNumber = rawNumber
        mIsCustomInputRef = 2
        // setText runs the watcher synchronously while the flag is true, so the watcher keeps the
        // raw number and clears the flag.
        setText(showNumber)
        val editable: Editable? = getText()
        if (editable != null) {
            // Moves the caret to the end of the new text.
            setSelection(editable.length)
        }
    }

    val rawNumber: String
        /**
         * 获取真实号码
         */
        get() = mRawNumber

    val isCustomInput: Boolean
        /**
         * 判断是不是自定义输入
         */
        get() = mIsCustomInputRef < 1

    init {

        /**
         * 监听区分自定输入还是传入输入
         */
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {
                mIsCustomInputRef--
                val valString = editable.toString()
                // 去掉首尾的空白字符
                val length = valString.length - 1
                // Leading characters at or below ' ' advance i and trailing ones lower len, so "
                // 12 " gives i = 2 and len = 3, which yields "12". An empty or all-blank text
                // yields "".
                var i = 0
                var len = length
                var isLoopOK = false
                while (true) {
                    if (i <= len) {
                        val index = if (isLoopOK) len else i
                        val c = valString[index]
                        val isWhiteSpace = c.compareTo(' ') <= 0
                        if (!isLoopOK) {
                            if (!isWhiteSpace) {
                                isLoopOK = true
                            } else {
                                i++
                            }
                        } else {
                            if (!isWhiteSpace) {
                                break
                            }
                            len--
                        }
                    } else {
                        break
                    }
                }
                var endlen = len
                val ss = valString.subSequence(i, endlen + 1).toString()
                if (mShowNumber.isNotEmpty() && mRawNumber
                                .isNotEmpty() && mShowNumber != mRawNumber && !mIsInitiativeSetText && ss
                                .isNotEmpty()
                ) { //自定义输入@xxx的时候，要剥离没有删除的@xxx
                    // Keeps only what was typed around the shown number: shown "@Ann" and text
                    // "@Ann5" leave "5". The setText below re-enters this watcher with the flag
                    // set, so "5" becomes both shown and real number.
                    val s = ss.replaceFirst(mShowNumber, "")
                    mIsInitiativeSetText = true
                    setText(s)
                    setSelection(s.length)
                    return
                }
                // The raw number changes only when the trimmed text differs from the shown one, so
                // the setText inside setNumber, which reproduces the shown text, leaves the raw
                // value intact.
                if (mShowNumber != ss) {
                    mRawNumber = ss
                }
                mShowNumber = ss
                mIsInitiativeSetText = false
            }
        })
    }
}
