/*
 * Attaches a TextWatcher to an EditText that, after every edit, drops emoji code points when asked
 * and truncates the text once a limit is exceeded. The limit is counted in chars or UTF-8 bytes.
 * trimText reads the limit from an integer resource and forwards to trimTextExt, which registers
 * the watcher. The watcher calls trimContent and writes the text back only when the result
 * differs, then restores a valid cursor.
 */
package com.tencent.wemeet.sdk.view

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.util.EmojiUtil
import com.tencent.wemeet.sdk.util.LoggerWrapper

/**
 * 编辑框输入文本过滤器
 * 包含emoji字符｜字符总数量
 */
@Suppress("unused", "MemberVisibilityCanBePrivate")
class EditTextInputClipper(private val mEditText: EditText) {

    /**
     * 按资源[maxLengthRes]中定义的最大长度裁剪输入
     */
    fun trimText(maxLengthRes: Int, filterEmoji: Boolean, countBytes: Boolean = false) {
        // getInteger throws Resources.NotFoundException if the id is not an integer resource.
        trimTextExt(AppGlobals.application.resources.getInteger(maxLengthRes), filterEmoji, countBytes)
    }

    /**
     * 按最大长度[maxLength]裁剪输入
     * [countBytes] 是否统计字节数。否，则统计字符数
     */
    fun trimTextExt(maxLength: Int, filterEmoji: Boolean, countBytes: Boolean = false) {
        mEditText.run {
            // Each call adds another watcher, so calling twice applies both limits.
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(editable: Editable) {
                    val original = editable.toString()
                    val result = trimContent(original, selectionEnd, maxLength, filterEmoji, countBytes)
                    // setText re-enters afterTextChanged; the second pass finds the text unchanged
                    // and stops, ending the recursion.
                    if (result.content != original) {
                        val selection = result.selection
                        // Clamp the cursor: "abcdef" with cursor 6 and limit 4 becomes "abcd", and
                        // 6 is clamped to 4.
                        val preSelection = if (selection > result.content.length) {
                            result.content.length
                        } else {
                            selection
                        }
                        setText(result.content)
                        setSelection(preSelection)
                    }
                }
            })
        }
    }

    /**
     * 裁剪结果
     */
    data class Result(val content: String, val selection: Int)

    internal fun trimContent(
        org: String,
        selection: Int,
        maxLength: Int,
        filterEmoji: Boolean,
        countBytes: Boolean
    ): Result {
        var length = 0
        val charCount = 1
        val newContentBuilder = StringBuilder()
        val originalLength = org.length
        var newSelection = selection
        var cursor = 0
        while (cursor < originalLength) {
            // A surrogate pair takes two chars
            val emojiLength = if (Character.isSurrogate(org[cursor])) {
                2
            } else {
                charCount
            }
            // A high surrogate at the very end has no pair; it is logged and dropped.
            if (cursor + emojiLength > originalLength) {
                val exception = IndexOutOfBoundsException(
                    "${cursor + emojiLength} > $originalLength"
                )
                LoggerWrapper.e("", exception)
                break
            }
            val testSubSequence = org.codePointAt(cursor)
            val needFilter = filterEmoji && EmojiUtil.isEmojiCharacter(testSubSequence)
            val filterLength = if (countBytes) {
                bytesOfCodePoint(testSubSequence)
            } else {
                emojiLength
            }
            if (needFilter) {
                // Dropped emoji shift the cursor back by their char length, floored at 0, and do
                // not count toward the limit.
                newSelection = Math.max(newSelection - emojiLength, 0)
            } else {
                length += filterLength
                // The code point that pushes the count past the limit is not kept. With byte
                // counting, limit 4 and "ab中", the counts go 1, 2, 5, so the result is "ab".
                if (length > maxLength) {
                    break
                }
                newContentBuilder.append(org, cursor, cursor + emojiLength)
            }
            cursor += emojiLength
        }
        return Result(newContentBuilder.toString(), newSelection)
    }

    /**
     * UTF-8 byte length of a code point.
     */
    private fun bytesOfCodePoint(c: Int): Int {
        return when {
            c in 0..127 -> 1
            c in 128..2047 -> 2
            c in 2048..65535 -> 3
            else -> 4
        }
    }
}
