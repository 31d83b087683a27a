package com.tencent.wemeet.sdk.util

import android.widget.TextView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant

/**
 * Marks a paid feature that is free for a limited time: the "limit free" tag after the label
 * while [show] is true, nothing otherwise.
 */
object LimitFreeIconUtil {
    fun updateForLimitFree(textView: TextView, show: Boolean, data: Variant.Map) {
        val drawables = textView.compoundDrawablesRelative
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            drawables[0], drawables[1],
            if (show) textView.context.getDrawable(R.drawable.wm_limit_free_icon) else null,
            drawables[3]
        )
        textView.contentDescription = if (show && data.has("limit_free_tips")) data.getString("limit_free_tips") else null
    }
}
