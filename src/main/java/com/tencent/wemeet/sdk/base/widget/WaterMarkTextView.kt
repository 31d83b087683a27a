/*
 * Draws its text rotated about the view's center, with an outline behind it. A second TextView,
 * built from the same attributes, gets a stroke-style paint and the outline color. It is never
 * added to a parent, so this view keeps it in step by hand: it passes on layout params, copies the
 * text in onMeasure, and mirrors measure and layout. In onDraw the canvas is rotated once, then
 * the outline view and then the normal fill text are painted.
 */
package com.tencent.wemeet.sdk.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 可设置旋转角度，描边的TextView
 */
@WemeetModule(name = "app")
class WaterMarkTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    TextView(context, attrs, defStyleAttr) {
    private var mDegree = 0f // 旋转角度
    private var mStrokeColor = 0 // 描边颜色
    private var mStrokeWidth = 0f // 描边宽度
    private var mStrokeTv: TextView
    /**
     * Passing the same params on keeps the outline view sized under the same rules as this view.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        super.setLayoutParams(params)
        mStrokeTv.setLayoutParams(params)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val stroke = mStrokeTv.text
        // Copying the text here means text changes reach the outline before both views are
        // measured, and postInvalidate asks for a redraw with the new outline.
        if (stroke == null || stroke != text) {
            mStrokeTv.text = text
            postInvalidate()
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mStrokeTv.measure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Only the size matters here, because draw() paints in the canvas's current local
        // coordinates.
        mStrokeTv.layout(left, top, right, bottom)
    }

    override fun onDraw(canvas: Canvas) {
        // The pivot is the center, so for a 200×100 view the text turns about (100, 50). The
        // rotation applies to both draws below.
        canvas.rotate(mDegree, width / 2f, height / 2f)
        // The outline is painted first, so the fill text drawn by super covers the inner half of
        // the stroke.
        mStrokeTv.draw(canvas)
        super.onDraw(canvas)
    }

    /**
     * 设置旋转角度
     *
     * @param degree 旋转角度
     */
    fun setDegree(degree: Float) {
        // Takes effect on the next draw.
        mDegree = degree
    }

    /**
     * 设置描边宽度
     *
     * @param strokeWidth 描边宽度
     */
    fun setStrokeWidth(strokeWidth: Float) {
        mStrokeWidth = strokeWidth
        // Writes straight to the outline paint, so it applies from the next draw.
        mStrokeTv.paint.strokeWidth = strokeWidth
    }

    /**
     * mStrokeTv has no initializer, so it must be assigned here. It is created after the
     * attributes are read so it gets the parsed width and color. A color of 0 is fully
     * transparent.
     */
    init {
        setGravity(Gravity.CENTER)
        val attributeArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.WMWaterMarkTextView,
            defStyleAttr,
            0
        )
        val n = attributeArray.indexCount
        for (i in 0 until n) {
            val attr = attributeArray.getIndex(i)
            if (attr == R.styleable.WMWaterMarkTextView_degree) {
                mDegree = attributeArray.getFloat(attr, 0f)
            } else if (attr == R.styleable.WMWaterMarkTextView_stroke_color) {
                mStrokeColor = attributeArray.getColor(attr, mStrokeColor)
            } else if (attr == R.styleable.WMWaterMarkTextView_stroke_width) {
                mStrokeWidth = attributeArray.getFloat(attr, 0f)
            }
        }
        attributeArray.recycle()
        // Using the same attrs gives the outline the same text size and typeface as the fill text.
        val strokeTextView = TextView(context, attrs, defStyleAttr)
        mStrokeTv = strokeTextView
        // 描边
        val paint: TextPaint? = strokeTextView.getPaint()
        paint?.strokeWidth = mStrokeWidth
        paint?.setStyle(Paint.Style.STROKE)
        mStrokeTv.setTextColor(mStrokeColor)
        // This copies the CENTER gravity set above so the outline lines up with the fill.
        mStrokeTv.setGravity(gravity)
    }
}
