/*
 * Base for the SDK's InputFilter classes, each tagged with a FilterType, so that adding one
 * through addTo replaces an earlier filter of the same type. addTo warns about same-type filters
 * already present, then rebuilds the TextView's filter array without them and appends this filter.
 */
package com.tencent.wemeet.sdk.view

import android.text.InputFilter
import android.widget.TextView

import com.tencent.wemeet.sdk.util.LoggerWrapper

/**
 * 输入过滤器
 */
abstract class BaseInputFilter : InputFilter {
    companion object {
        const val EMPTY_STRING = ""
    }

    /**
     * 添加到[textView]
     */
    fun addTo(textView: TextView) {
        // This pass only logs; the same-type filters are removed by the loop below.
        for (filter in textView.filters) {
            if (filter is BaseInputFilter) {
                if (filter.filterType == filterType) {
                    LoggerWrapper.w(
                        "duplicate ${filter.filterType} inputFilter $filter in " +
                            "textView: ${textView.id} "
                    )
                }
            }
        }
        val oriFilters = mutableListOf<InputFilter>()
        textView.filters.forEach { filter ->
            if (!(filter is BaseInputFilter && filter.filterType == filterType)) {
                oriFilters.add(filter)
            }
        }
        // Other filters keep their order and this one goes last, e.g. [A, oldMaxChar] becomes [A,
        // this].
        textView.filters = oriFilters.toTypedArray() + arrayOf(this)
    }

    /**
     * 当前过滤器的类型
     */
    abstract val filterType: FilterType

    /**
     * 输入过滤器类型
     */
    enum class FilterType {

        /**
         * 最大字符长度过滤器
         */
        MaxLengthFilter,

        /**
         * 最大字符个数过滤器
         */
        MaxCharFilter,

        /**
         * 最大字节个数过滤器
         */
        MaxBytesFilter,

        /**
         * Emoji表情过滤器
         */
        EmojiFilter
    }
}
