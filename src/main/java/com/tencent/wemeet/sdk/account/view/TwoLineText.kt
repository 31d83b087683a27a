/*
 * Draws two single-line strings stacked vertically, each with its own color and pixel size from
 * the WMTwoLineText attributes, instead of the TextView's usual text. The setters store the full
 * strings and request layout. onMeasure then measures both with the shared paint, sizes the view
 * to the wider line and the summed heights unless given an exact size, and end-ellipsizes each
 * string to the content width. onDraw draws those shortened strings at the left padding, the
 * second below the first. The shared paint's size and color are switched before each measure and
 * draw, so every step sets them itself.
 */
package com.tencent.wemeet.sdk.account.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

import kotlin.math.ceil

@WemeetModule(name = "app")
class TwoLineText(context: Context, attrs: AttributeSet) : TextView(context, attrs) {

    /**
     * Final measured size including padding; the ellipsizing helpers read mWidth to get the
     * content width.
     */
    private var mWidth: Int = 0
    private var mHeight: Int = 0

    /**
     * Natural pixel sizes of the untruncated strings, zero for an empty line; onDraw skips any
     * line whose width is 0.
     */
    private var mFirstTextWidth: Int = 0
    private var mFirstTextHeight: Int = 0
    private var mSecondTextWidth: Int = 0
    private var mSecondTextHeight: Int = 0

    /**
     * Shown strings (possibly ellipsized) and the full strings they come from; keeping the full
     * ones lets a later, wider layout show more text again.
     */
    private var mFirstText: String = ""
    private var mSecondText: String = ""
    private var mFirstFullText: String = ""
    private var mSecondFullText: String = ""

    private var mFirstColor: Int
    private var mFirstSize: Int
    private var mSecondColor: Int
    private var mSecondSize: Int
    private var mGap: Int

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.WMTwoLineText)
        mFirstColor = typedArray.getColor(R.styleable.WMTwoLineText_two_line_first_color, Color.WHITE)
        // Sizes are raw pixels, defaulting to 10 px, and the gap defaults to 0 when the attribute
        // is absent.
        mFirstSize = typedArray.getDimensionPixelSize(R.styleable.WMTwoLineText_two_line_first_size, 10)
        mSecondColor = typedArray.getColor(R.styleable.WMTwoLineText_two_line_second_color, Color.WHITE)
        mSecondSize = typedArray.getDimensionPixelSize(R.styleable.WMTwoLineText_two_line_second_size, 10)
        mGap = typedArray.getDimensionPixelSize(R.styleable.WMTwoLineText_two_line_gap, 0)
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        var heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)

        // Restore the full strings first, so truncation from an earlier, narrower pass does not
        // shorten this measurement.
        mFirstText = mFirstFullText
        mSecondText = mSecondFullText
        val length = mFirstText.length
        if (length > 0) {
            paint.textSize = mFirstSize.toFloat()
            paint.color = mFirstColor
            // Rounded up so a fractional width such as 57.3 px reserves 58 px and the last glyph
            // is not clipped.
            mFirstTextWidth = ceil(paint.measureText(mFirstText).toDouble()).toInt()
            mFirstTextHeight = calTextHeight(paint)
        } else {
            mFirstTextWidth = 0
            mFirstTextHeight = 0
        }

        if (mSecondText.length > 0) {
            paint.textSize = mSecondSize.toFloat()
            paint.color = mSecondColor
            mSecondTextWidth = ceil(paint.measureText(mSecondText).toDouble()).toInt()
            mSecondTextHeight = calTextHeight(paint)
        } else {
            mSecondTextWidth = 0
            mSecondTextHeight = 0
        }

        // When either line is empty no gap is used, so a single line gets no extra space.
        val gap = if (mFirstTextHeight == 0 || mSecondTextHeight == 0) 0 else mGap

        if (widthMode != View.MeasureSpec.EXACTLY)
            // Wrapped width is the wider line, e.g. 120 and 80 give 120.
            widthSize = if (mFirstTextWidth > mSecondTextWidth) mFirstTextWidth else mSecondTextWidth
        mWidth = widthSize

        if (heightMode != View.MeasureSpec.EXACTLY)
            // E.g. line heights 23 and 19 with a gap of 4 give 46 before padding.
            heightSize = mFirstTextHeight + gap + mSecondTextHeight
        mHeight = heightSize

        // Padding is added only to wrapped sizes, so an exact width of 100 with 8 + 8
        // padding measures 100.
        if (widthMode != View.MeasureSpec.EXACTLY)
            mWidth += paddingLeft + paddingRight
        if (heightMode != View.MeasureSpec.EXACTLY)
            mHeight += paddingTop + paddingBottom
        setMeasuredDimension(mWidth, mHeight)

        // Runs after mWidth is final because truncation needs the content width; the drawn
        // strings get the shortened text, the full texts stay for the next measure.
        calFirstTextWidth()
        calSecondTextWidth()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (mFirstTextWidth != 0) {
            paint.textSize = mFirstSize.toFloat()
            paint.color = mFirstColor
            val pMetrics = paint.fontMetrics
            // Baseline at -top places the top of the tallest glyph exactly at the top padding.
            canvas.drawText(
                mFirstText,
                0,
                mFirstText.length,
                (0 + paddingLeft).toFloat(),
                (-pMetrics.top + paddingTop),
                paint
            )
        }

        if (mSecondTextWidth != 0) {
            paint.textSize = mSecondSize.toFloat()
            paint.color = mSecondColor
            val pMetrics = paint.fontMetrics
            // Baseline sits below the first line and the gap; the gap is dropped when the first
            // line is empty, matching onMeasure. E.g. first height 23, gap 4 and top -15 put it at
            // 42 plus the top padding.
            canvas.drawText(
                mSecondText,
                0,
                mSecondText.length,
                (0 + paddingLeft).toFloat(),
                (mFirstTextHeight + (if (mFirstTextHeight == 0) 0 else mGap) - pMetrics.top + paddingTop),
                paint
            )
        }
    }

    fun setFirstText(id: Int) {
        setFirstText(resources.getString(id))
    }

    /**
     * Only stores the text; the visible, truncated copy is recomputed in the onMeasure pass that
     * requestLayout schedules.
     */
    fun setFirstText(text: String) {
        mFirstFullText = if (text.isNotEmpty()) text else ""
        mFirstText = mFirstFullText
        requestLayout()
    }

    /**
     * Uses a fresh TextPaint with the first line's size, leaving the shared paint untouched. A
     * string that already fits in the width minus horizontal padding stays as it is; a longer one
     * is cut at the end with an ellipsis.
     */
    private fun calFirstTextWidth() {
        val tp = TextPaint()
        tp.textSize = mFirstSize.toFloat()
        tp.color = mFirstColor

        mFirstText = TextUtils.ellipsize(
            mFirstText, tp, (mWidth - paddingRight - paddingLeft).toFloat(),
            TextUtils.TruncateAt.END
        ).toString()
    }

    fun setSecondText(id: Int) {
        setSecondText(resources.getString(id))
    }

    fun setSecondText(text: String) {
        mSecondFullText = if (text.isNotEmpty()) text else ""
        mSecondText = mSecondFullText
        requestLayout()
    }

    /**
     * Returns only the first line as currently shown, possibly ellipsized; the second line is not
     * included.
     */
    override fun getText(): CharSequence {
        return mFirstText
    }

    /**
     * Same truncation as calFirstTextWidth, using the second line's size and color.
     */
    private fun calSecondTextWidth() {
        val tp = TextPaint()
        tp.textSize = mSecondSize.toFloat()
        tp.color = mSecondColor

        mSecondText = TextUtils.ellipsize(
            mSecondText, tp, (mWidth - paddingRight - paddingLeft).toFloat(),
            TextUtils.TruncateAt.END
        ).toString()
    }

    /**
     * Line height from font metrics, rounded up; top is negative, so e.g. top -18.5 and bottom 4.2
     * give 22.7, then 23.
     */
    private fun calTextHeight(paint: TextPaint): Int {
        val pMetrics = paint.fontMetrics
        return ceil((pMetrics.bottom - pMetrics.top).toDouble()).toInt()
    }
}
