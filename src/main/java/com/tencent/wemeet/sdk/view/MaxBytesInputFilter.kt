/*
 * Limits the text to maxBytes as counted by getByteSize. The kept text of dest (outside
 * dstart..dend) plus the incoming source must fit. The filter then either rejects the input with
 * "", passes it through unchanged by returning null, or returns the longest prefix of source that
 * fits and does not end on a lone high surrogate.
 */
package com.tencent.wemeet.sdk.view

import android.text.Spanned

/**
 * max字节数InputFilter
 * @param maxBytes：最大字节数
 */
class MaxBytesInputFilter(private val maxBytes: Int) : BaseInputFilter() {

    override val filterType: FilterType
        get() = FilterType.MaxBytesFilter

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        var ret: CharSequence? = null
        // 获取已输入的字节数（不含被替换的部分）
        var curBytes = 0
        for ((index, c) in dest.withIndex()) {
            if (index < dstart || index >= dend) {
                curBytes += getByteSize(c)
            }
        }
        // 剩余字节
        val remaining = maxBytes - curBytes
        // 没有剩余位置，不输入（保持原样）
        if (remaining <= 0) {
            ret = ""
        } else {
            // 获得即将输入的字节数
            var allSize = 0
            for (i in 0 until source.length) {
                allSize += getByteSize(source[i])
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
                    available -= getByteSize(source[i])
                    // Example: with remaining 3 and source "中文", available is 0 after '中', so '中'
                    // is kept and the loop stops. With remaining 2, available becomes -1 and '中'
                    // is left out, giving an empty result.
                    if (available <= 0) {
                        // 剩余位置恰好也是满的
                        ret = if (getByteSize(source[i]) > 1 && available < 0) {
                            // 多字节字符放不下，不添加
                            newVal
                        } else {
                            // 可以添加该字符，添加后已满
                            newVal.append(source[i])
                            newVal
                        }
                        // A high surrogate left at the end means its low half did not fit, so the
                        // half pair is cut off.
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
     * ASCII counts 1, and other BMP chars count their UTF-8 length of 2 or 3. Each surrogate half
     * counts 2, so a supplementary character such as an emoji counts 4.
     */
    private fun getByteSize(c: Char): Int {
        if (c.isSurrogate()) {
            return 2
        }
        return c.toString().toByteArray(Charsets.UTF_8).size
    }
}
