/*
 * EditText helpers for a text-change callback, a reflective cursor-drawable reset on one
 * manufacturer, and meeting-password input control. The password filter checks each edit by
 * building the text it would produce and matching that against a regex, behind a six-character
 * length cap. setEnablePasswordLetter switches the input type between text and numbers.
 */
package com.tencent.wemeet.ktextensions

import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import java.util.Locale
import java.util.regex.Pattern

const val MEETING_PASSWORD_MAX_LENGTH = 6

/**
 * 给 editText 加一个 TextWatcher 监听器
 * 文本变化后执行 afterTextChanged 回调，内容为空时传入空字符串
 */
fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    val afterTextChangedCallback = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (s.isNullOrEmpty()) {
                afterTextChanged.invoke("")
            } else {
                afterTextChanged.invoke(s.toString())
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }
    addTextChangedListener(afterTextChangedCallback)
}

fun EditText.resetCursorDrawableRes() {
    // 仅针对小米手机，通过反射将 mCursorDrawableRes 置 0
    try {
        // Other manufacturers return early, and any reflection failure is swallowed, so this call
        // does not throw.
        if (Build.MANUFACTURER.toLowerCase(Locale.ROOT) != "xiaomi") {
            return
        }
        val fCursorDrawableRes = TextView::class.java.getDeclaredField("mCursorDrawableRes")
        fCursorDrawableRes.isAccessible = true
        fCursorDrawableRes[this] = 0
    } catch (ignored: Exception) {
    }
}

/**
 * 设置密码格式：正则限制 + 最大长度
 */
fun EditText.setMeetingPasswordInputFilter(regex: String) {
    // LengthFilter comes first in the array, so it can shorten source before the regex filter sees
    // it.
    this.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(MEETING_PASSWORD_MAX_LENGTH), object : InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // An empty source is a deletion, and it is always accepted.
            if (TextUtils.isEmpty(source)) {
                return null
            }
            // Rebuilds the would-be text, which is dest with dstart..dend replaced by
            // source[start, end). For example, dest "12" with dstart=dend=2 and source "a" gives
            // "12a".
            val sb = StringBuilder()
            dest?.let { sb.append(it) }
            sb.replace(dstart, dend, source?.subSequence(start, end).toString())

            // matches requires the whole text to match, not a prefix. Returning "" drops the
            // inserted text, while null keeps the edit as typed.
            val matcher = Pattern.compile(regex).matcher(sb)
            if (!matcher.matches()) {
                return ""
            }

            return null
        }

    })
}

/**
 * 设置密码是否允许输入字母
 */
fun EditText.setEnablePasswordLetter(enable: Boolean) {
    inputType = if (enable) InputType.TYPE_CLASS_TEXT else InputType.TYPE_CLASS_NUMBER
}
