/*
 * Builds a Spannable copy of a text with one WmClickableSpan over a range, taking either a
 * CharSequence or a string resource.
 */
package com.tencent.wemeet.sdk.uikit.util

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.tencent.wemeet.sdk.util.R

object WmSpan {
    fun clickableSpan(
        context: Context,
        text: CharSequence,
        start: Int = 0,
        end: Int = text.length,
        textColor: Int = ContextCompat.getColor(context, R.color.wm_b3),
        func: ((View) -> Unit)? = null
    ): Spannable {
        return SpannableStringBuilder(text).apply {
            // The range runs from start to end, end excluded, and by default covers the whole
            // text, e.g. "Terms" gives 0 to 5.
            setSpan(WmClickableSpan(context, textColor, func), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    fun clickableSpan(
        context: Context,
        @StringRes s: Int,
        start: Int = 0,
        length: Int,
        textColor: Int = ContextCompat.getColor(context, R.color.wm_b3),
        func: ((View) -> Unit)? = null
    ): Spannable {
        return SpannableStringBuilder(context.getString(s)).apply {
            // The resource overload takes a length instead of an end, so start 3 and length 4
            // cover characters 3 through 6.
            setSpan(WmClickableSpan(context, textColor, func), start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
