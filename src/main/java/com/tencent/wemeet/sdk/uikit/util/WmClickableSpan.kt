/*
 * Clickable span that draws its text in the given color, by default the wm_b3 color resource, and
 * passes each click to an optional callback.
 */
package com.tencent.wemeet.sdk.uikit.util

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.tencent.wemeet.sdk.util.R

class WmClickableSpan(
    val context: Context,
    val textColor: Int = ContextCompat.getColor(context, R.color.wm_b3),
    val func: ((View) -> Unit)? = null
) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)

        //去掉下划线，设置文字颜色
        ds.color = textColor
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        // With no callback a click does nothing.
        func?.invoke(widget)
    }
}
