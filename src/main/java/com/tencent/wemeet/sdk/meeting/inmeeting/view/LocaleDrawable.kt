/*
 * Draws a background drawable with an optional single line of text on top, positioned within the
 * bounds by a Gravity value. Bounds changes are forwarded to the background, and the background's
 * intrinsic size is reported as this drawable's, so the text never affects sizing. Text size and
 * color live on an internal TextPaint and are set through the two setters.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.view.Gravity

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class LocaleDrawable(val background: Drawable) : Drawable() {
    private val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val outRect = Rect()
    var text = ""
    var gravity = Gravity.CENTER

    override fun onBoundsChange(bounds: Rect?) {
        bounds?.let {
            background.bounds = it
        }
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        // Zero or negative width skips everything, including the background.
        if (bounds.width() <= 0) {
            return
        }
        background.draw(canvas)
        if (text.isNotEmpty()) {
            val metrics = paint.fontMetrics
            val textWidth = paint.measureText(text).toInt()
            // Adding 0.5 before truncating rounds the ascent-to-descent span to the nearest pixel.
            val textHeight = (metrics.descent - metrics.ascent + 0.5).toInt()
            // Gravity.apply fits a text-sized box inside the bounds. For example, bounds 100 wide
            // and text 40 wide with CENTER put the box's left edge at 30.
            Gravity.apply(gravity, textWidth, textHeight, bounds, outRect)
            val x = outRect.left.toFloat()
            // The baseline sits one descent above the box bottom, so descenders end at the box
            // edge.
            val y = outRect.bottom - metrics.descent
            canvas.drawText(text, x, y, paint)
        }
    }

    fun setTextSize(size: Float) {
        paint.textSize = size
    }

    fun setTextColor(color: Int) {
        paint.color = color
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun getIntrinsicWidth(): Int = background.intrinsicWidth

    override fun getIntrinsicHeight(): Int = background.intrinsicHeight
}
