/*
 * Inflates one of three toast layouts into this FrameLayout according to the style value and
 * exposes the message text as `content`. When an icon is given, it is placed at the left of the
 * tvContent text with padding that depends on whether the style is semicircle.
 */
package com.tencent.wemeet.sdk.uikit.toast

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.tencent.wemeet.sdk.uikit.util.TextViewTextPropDelegate
import com.tencent.wemeet.sdk.util.R

class ToastLayout : FrameLayout {

    /**
     * The lambda finds tvContent, which exists only after the constructor has inflated a style's
     * layout into this view.
     */
    var content: CharSequence by TextViewTextPropDelegate { findViewById(R.id.tvContent) }

    constructor(context: Context, iconDrawable: Drawable?, @ToastStyle style: Int) : super(
        context
    ) {
        // With a non-null root, inflate attaches the layout to this frame and returns the root, so
        // contentStyle is this view.
        val contentStyle = LayoutInflater.from(context).inflate(
            when (style) {
                STYLE_SEMICIRCLE -> R.layout.wm_layout_toast_semicircle
                STYLE_THIN -> R.layout.wm_layout_toast_thin
                else -> R.layout.wm_layout_toast_fat
            },
            this
        )
        if (iconDrawable != null) {
            contentStyle.findViewById<TextView>(R.id.tvContent).run {
                // Only the left slot is set, at the drawable's intrinsic size; the other three
                // slots are cleared.
                setCompoundDrawablesWithIntrinsicBounds(
                    iconDrawable,
                    null,
                    null,
                    null
                )
                compoundDrawablePadding = if (style == STYLE_SEMICIRCLE) {
                    resources.getDimensionPixelOffset(R.dimen.wm_toast_semicircle_icon_padding)
                } else {
                    resources.getDimensionPixelOffset(R.dimen.wm_toast_icon_padding)
                }
            }
        }
    }

    companion object {

        const val STYLE_THIN = 0

        const val STYLE_FAT = 1

        const val STYLE_SEMICIRCLE = 2
    }
}
