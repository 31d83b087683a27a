/*
 * Limits the text to maxCharLength weighted units. Each char counts 1 when its code is in 32..127
 * and 2 otherwise, so each surrogate half counts 2 and an emoji pair counts 4. The kept part of
 * dest and the incoming source are weighed together. The filter either rejects the input with "",
 * passes it through by returning null, or returns the longest prefix of source that still fits.
 */
package com.tencent.wemeet.sdk.view

import android.text.Spanned

/**
 * max字数InputFilter
 * @param maxCharLength：最大字符数，英文为一个字符，中文和emoji为两个字符，其余语言算两个字符
 */
class MaxCharLengthInputFilter(private val maxCharLength: Int) : BaseInputFilter() {
    companion object {
        const val SINGLE_LETTER_SIZE = 1
        const val DOUBLE_LETTER_SIZE = 2
    }

    override val filterType: FilterType
        get() = FilterType.MaxCharFilter

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        var ret: CharSequence? = null
        // 获取已输入的字符数
        var curBytes = 0
        var replaceBytes = 0
        // Every char of dest is summed into curBytes, and the part inside dstart..dend into
        // replaceBytes as well. Their difference is the weight that stays after the edit.
        for ((index, c) in dest.withIndex()) {
            if (index >= dstart && index < dend) {
                replaceBytes +=  getLetterSize(c)
            }
            curBytes +=  getLetterSize(c)
        }
        // 剩余字符数（被替换的部分不计入）
        val remaining = maxCharLength - (curBytes - replaceBytes)
        // 没有剩余位置，不输入（保持原样）
        if (remaining <= 0) {
            ret = ""
        } else {
            // 获得即将输入的字符数
            var allSize = 0
            for (i in 0 until source.length) {
                allSize += getLetterSize(source[i])
            }
            // 剩余空间足够，不修改输入
            if (remaining >= allSize) {
                ret = null
            } else {
                // 遍历输入
                var available = remaining
                val newVal = StringBuffer()
                for (i in source.indices) {
                    // 剩余字符无法满足添加
                    available -= getLetterSize(source[i])
                    // Only a weight-2 char can push available below 0, since available is positive
                    // before each step. Such a char is left out when it overflows and kept when it
                    // fills the room exactly. Example: remaining 2 and source "a中": 'a' leaves 1,
                    // then '中' gives -1 and is dropped, so the result is "a".
                    if (available <= 0) {
                        // 剩余位置恰好也是满的
                        ret = if (!isLetter(source[i]) && available < 0) {
                            // 字符放不下，不添加
                            newVal
                        } else {
                            // 可以添加该字符，添加后已满
                            newVal.append(source[i])
                            newVal
                        }
                        // A high surrogate whose low half does not fit is dropped too.
                        if (newVal.isNotEmpty() && newVal[newVal.length - 1].isHighSurrogate()) {
                            newVal.setLength(newVal.length - 1)
                        }
                        break
                    }
                    newVal.append(source[i])
                }
            }
        }
        return ret
    }

    /**
     * Control chars below 32 fall outside the range and count 2, the same as non-ASCII chars.
     */
    private fun getLetterSize(c: Char): Int {
        return if (isSingleChar(c)) SINGLE_LETTER_SIZE else DOUBLE_LETTER_SIZE
    }

    /**
     * 是否为半角字符
     * ascii值在32到127之间为半角字符，否则为全角字符
     * @param c
     * @return
     */
    private fun isSingleChar(c: Char): Boolean {
        return c.code in 32..127
    }

    /**
     * 是否为英文字母或数字
     *
     * @return true: 为字符（A～Z或a～z）
     * true: 为数字（0～9）
     */
    private fun isLetter(c: Char): Boolean {
        return c in 'a'..'z' || c in 'A'..'Z' || c in '0'..'9'
    }
}
