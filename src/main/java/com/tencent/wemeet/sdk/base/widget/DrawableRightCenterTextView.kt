/*
 * Draws the text and its right compound drawable as one block centered horizontally, by padding
 * the right side with the leftover width and shifting the canvas by half of it.
 */
package com.tencent.wemeet.sdk.base.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class DrawableRightCenterTextView(ctx: Context, attrs: AttributeSet?) : AppCompatTextView(ctx, attrs) {

    companion object {
        const val RIGHT = 2
    }

    override fun onDraw(canvas: Canvas) {
        val textViewTextLen = paint.measureText(text.toString())
        // Index 2 is the right drawable; a view without one throws here.
        val rightWidth = compoundDrawables[RIGHT]!!.intrinsicWidth
        val contentWidth = textViewTextLen + rightWidth + compoundDrawablePadding
        // Width 300, text 100, drawable 24, padding 6: content 130, right padding 170, shift 85.
        val paddingRight: Int = width - contentWidth.toInt()
        setPadding(0, 0, paddingRight, 0)
        canvas.translate((width - contentWidth) / 2, 0f)
        super.onDraw(canvas)
    }
}
