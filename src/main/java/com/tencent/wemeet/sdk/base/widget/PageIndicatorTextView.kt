/*
 * Draws the current page as a "current/total" label on a pill-shaped background, as the text form
 * of a PageIndicator. update builds the label and requests layout. onMeasure sizes the view from
 * the label's width and rebuilds the background path to match. onDraw fills that path and then
 * draws the label on top. Colors start from fixed defaults, and initColors can replace them before
 * drawing.
 */
package com.tencent.wemeet.sdk.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import com.tencent.wemeet.ktextensions.toColorOrDefault
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.util.DimenUtil

/*
    文本样式的页码指示器
 */
@WemeetModule("app")
class PageIndicatorTextView(ctx: Context, attr: AttributeSet) : View(ctx,attr), PageIndicator {

    private val paint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
    private var textBackgroundPath: Path? = null

    private var textColor = "#FFF9F9F9".toColorOrDefault()
    private var backgroudColor = "#66000000".toColorOrDefault()
    private var dotColor =  "#FFFFFFFF".toColorOrDefault()
    private var currentPage = 0
    private var totalPages = 0

    private var  text : String = ""

    private val textSize: Int = DimenUtil.dp2px(10f)
    private val textMargin: Int = DimenUtil.dp2px(3f)
    private val viewHeight: Int = DimenUtil.dp2px(16f)
    init {
        paint.textSize = textSize.toFloat()
        paint.style = Paint.Style.FILL
    }

    /**
     * Overwrites the default colors with the map's textColor, dotColor and backgroundColor
     * entries, read as ints.
     */
    fun initColors(params: Variant.Map){
        textColor = params.get("textColor").asInt()
        dotColor = params.get("dotColor").asInt()
        backgroudColor = params.get("backgroundColor").asInt()
    }


    override fun update(data: IndicatorData) {
        totalPages = data.totalPages
        currentPage = data.currentPage
        // Page numbers are shown 1-based, so currentPage 0 with totalPages 5 gives "1/5". A new
        // layout is requested because the view's width depends on this text.
        text = "${currentPage + 1}/${totalPages}"
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width is the label width plus a margin on each side, rounded to the nearest pixel: a
        // 20.3px label with a 3px margin gives (20.3 + 6 + 0.5).toInt() = 26.
        val width = (paint.measureText(text) + textMargin * 2 + 0.5f).toInt()
        textBackgroundPath = Path().apply {
            val r = viewHeight.toFloat()
            val rectF = RectF(0f,0f,r,r)
            // Each arc uses a square whose side is viewHeight, so its radius is half the height.
            // The first arc runs from bottom to top around the left end. The second, moved to the
            // right edge, runs from top back to bottom, and close joins them into a pill.
            arcTo(rectF,90f,180f)
            rectF.offsetTo(width - r,0f)
            arcTo(rectF,270f,180f)
            close()
        }
        setMeasuredDimension(width,viewHeight)
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.let { canvas ->
            textBackgroundPath?.let {
                paint.color = backgroudColor
                canvas.drawPath(it, paint)
            }
            paint.color = textColor
            val x = textMargin.toFloat()
            val fontMetrics = paint.fontMetrics
            // The baseline centers the ascent span in the height. With ascent -9, height 16 and no
            // bottom padding, y = 9 + (16 - 9) / 2 = 12.5.
            val y = -fontMetrics.ascent + (viewHeight - paddingBottom + fontMetrics.ascent) / 2
            canvas.drawText(text,x,y,paint)
        }
    }
}
