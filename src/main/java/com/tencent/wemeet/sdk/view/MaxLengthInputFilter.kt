/*
 * Caps the text at max UTF-16 units. The length of dest outside dstart..dend plus the accepted
 * part of source[start, end) may not exceed max. Input is rejected when no room is left, passed
 * through as null when it fits, and otherwise cut to the room left.
 */
package com.tencent.wemeet.sdk.view

import android.text.Spanned

/**
 * max字数InputFilter
 * @param max：设定最大文本长度
 */
class MaxLengthInputFilter(
    private val max: Int
) : BaseInputFilter() {

    override val filterType: FilterType
        get() = FilterType.MaxLengthFilter

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // 原内容的字数（不含被替换的部分）
        val destLength = dest.length - (dend - dstart)
        // 剩余可输入的字数
        val remaining = max - destLength
        when {
            // 无法再输入的情况保持原样
            remaining <= 0 -> return ""
            // 即将输入的内容不超过剩余长度，不修改
            remaining >= end - start -> return null //保留原始输出
            // 仅截取剩余部分输入
            else -> {
                var preEndIndex =
                    start + remaining // 截取的结尾位置
                // Example: with one unit of room and source "😀", preEndIndex is start + 1.
                // source[start] is a high surrogate, so the index steps back to start and "" is
                // returned.
                preEndIndex = when {
                    // 结尾落在高代理字符上时回退一位，避免拆开代理对；回退到开头则不输入
                    Character.isHighSurrogate(source[preEndIndex - 1]) -> when {
                        --preEndIndex == start -> return ""
                        else -> preEndIndex
                    }
                    else -> preEndIndex
                }
                return source.subSequence(start, preEndIndex)
            }
        }
    }
}
