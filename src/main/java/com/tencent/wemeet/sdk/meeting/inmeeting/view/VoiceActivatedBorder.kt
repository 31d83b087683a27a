package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/** The green frame over a member tile while the member speaks (a non-zero "volume"). */
@WemeetModule(name = "app")
class VoiceActivatedBorder @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
        color = ContextCompat.getColor(context, R.color.wm_g2)
    }
    private val mRect = RectF()
    private var mDrawSquare = false
    var isActive = false
        private set

    fun setDrawSquare(square: Boolean) {
        mDrawSquare = square
        invalidate()
    }

    fun update(item: Variant.Map) {
        isActive = item.has("volume") && item.getInt("volume") > 0
        visibility = if (isActive) VISIBLE else INVISIBLE
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!isActive) return
        val half = mPaint.strokeWidth / 2
        if (mDrawSquare) {
            val side = minOf(width, height).toFloat()
            val left = (width - side) / 2
            val top = (height - side) / 2
            mRect.set(left + half, top + half, left + side - half, top + side - half)
        } else {
            mRect.set(half, half, width - half, height - half)
        }
        canvas.drawRect(mRect, mPaint)
    }
}
