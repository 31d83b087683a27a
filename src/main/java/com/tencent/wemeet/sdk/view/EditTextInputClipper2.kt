/*
 * Same trimming watcher as EditTextInputClipper, with one more counting mode. When zh2Byte is set,
 * every code point from 2048 to 65535, which includes Chinese characters, counts as 2 bytes.
 * trimText reads the limit once and registers a TextWatcher that calls trimContent after every
 * edit. The watcher writes the result back with a clamped cursor only when it differs.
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
class EditTextInputClipper2(private val mEditText: EditText) {

    /**
     * 按资源中定义的最大长度裁剪输入
     * @param maxLengthRes 最大长度的资源ID
     * @param filterEmoji true-过滤表情，false-不过滤
     * @param countBytes true-统计字节数, false-统计字符数
     * @param zh2Byte 汉字是否算做 2 个字节
     */
    fun trimText(maxLengthRes: Int, filterEmoji: Boolean, countBytes: Boolean = false, zh2Byte: Boolean = false) {
        // Read once when the watcher is registered, not on each edit.
        val maxLength = AppGlobals.application.resources.getInteger(maxLengthRes)
        mEditText.run {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(editable: Editable) {
                    val original = editable.toString()
                    val result = trimContent(original, selectionEnd, maxLength, filterEmoji, countBytes, zh2Byte)
                    // Writing back only on change stops the setText-triggered re-entry of
                    // afterTextChanged from looping.
                    if (result.content != original) {
                        val selection = result.selection
                        // The kept text can be shorter than the old cursor, so the cursor is
                        // clamped to its end.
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
     * @param content 剪完后的文本内容
     * @param selection 有效的选择下标
     */
    data class Result(val content: String, val selection: Int)

    /**
     * 裁剪消息
     * @param org String 消息内容
     * @param selection 包含表情的选择下标
     * @param maxLength 最大长度
     * @param filterEmoji true-过滤表情，false-不过滤
     * @param countBytes true-统计字节数, false-统计字符数
     * @param zh2Byte true-汉字算 2 个字节
     */
    internal fun trimContent(
        org: String,
        selection: Int,
        maxLength: Int,
        filterEmoji: Boolean,
        countBytes: Boolean,
        zh2Byte: Boolean
    ): Result {
        var length = 0
        val charCount = 1
        val newContentBuilder = StringBuilder()
        val originalLength = org.length
        var newSelection = selection
        var cursor = 0
        /**
         * Walks the text one code point at a time, keeping a running count and a builder of the
         * kept text.
         */
        while (cursor < originalLength) {
            // A surrogate pair takes two chars
            val emojiLength = if (Character.isSurrogate(org[cursor])) {
                2
            } else {
                charCount
            }
            // A trailing unpaired high surrogate would overrun the string; it is logged and the
            // walk stops.
            if (cursor + emojiLength > originalLength) {
                val exception = IndexOutOfBoundsException(
                    "${cursor + emojiLength} > $originalLength"
                )
                LoggerWrapper.e("", exception)
                break
            }
            val testSubSequence = org.codePointAt(cursor)
            val needFilter = filterEmoji && EmojiUtil.isEmojiCharacter(testSubSequence)
            // zh2Byte takes precedence; with it set, countBytes is ignored.
            val filterLength = if (zh2Byte) {
                bytesOfCodePointWithZh2Byte(testSubSequence)
            } else if (countBytes) {
                bytesOfCodePoint(testSubSequence)
            } else {
                emojiLength
            }
            if (needFilter) {
                // Filtered emoji are skipped without adding to the count.
                newSelection = Math.max(newSelection - emojiLength, 0)
            } else {
                length += filterLength
                // With zh2Byte, limit 4 and "ab中文", the counts go 1, 2, 4, 6; the walk stops at 文,
                // leaving "ab中".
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
     * 字符的字节数
     *
     * @param c 字符
     * @return 字节数
     */
    private fun bytesOfCodePoint(c: Int): Int {
        // UTF-8 byte lengths: ASCII 1, up to U+07FF 2, the rest of the BMP 3, supplementary code
        // points 4.
        return when {
            c in 0..127 -> 1
            c in 128..2047 -> 2
            c in 2048..65535 -> 3
            else -> 4
        }
    }

    /**
     * 字符的字节数
     *
     * @param c 字符
     * @return 字节数，汉字 2 个字节
     */
    private fun bytesOfCodePointWithZh2Byte(c: Int): Int {
        // Like bytesOfCodePoint, but the whole 2048..65535 range counts 2, not only Chinese. "€"
        // (U+20AC) also counts 2, while a supplementary emoji stays 4.
        return when {
            c in 0..127 -> 1
            c in 128..2047 -> 2
            c in 2048..65535 -> 2
            else -> 4
        }
    }
}
