/*
 * Tiles a canvas with diagonal, multi-line text watermarks. Each draw shortens every label to fit
 * half the smaller bound dimension, then finds the longest label in characters and the widest in
 * pixels. It builds one diagonal path long enough for the longest label and steps tiles across and
 * up the bounds. In each tile every label is drawn twice along that path, once as a dark stroke
 * and once as a light fill. Colours and alpha are fixed inside draw.
 */
package com.tencent.wemeet.sdk.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

import kotlin.math.min

/**
 * @Description 支持多行水印的Drawable简单封装和实现，只暴露了可设置的水印内容和字号大小。水印颜色透明度等信息均已固定。
 */
@WemeetModule(name="app")
class WaterMarkMultRowsDrawable(
    private val context: Context,
    private val labels: List<String>,
    private val fontSize: Int
) : Drawable() {

    private val paintStroke = Paint() // 水印描边
    private val paintText = Paint() // 水印文字
    private val path = Path() // 水印路径

    override fun draw(canvas: Canvas) {
        val tempContent: MutableList<String> = ArrayList()
        // rows holds the character count of the longest shortened label and sets how many diagonal
        // segments the path gets.
        var rows = 0
        var columns = 0f // 最长水印文字的宽度
        val width = bounds.right
        val height = bounds.bottom

        paintStroke.color = Color.parseColor("#33000000") // 水印描边的颜色
        paintStroke.isAntiAlias = true
        paintStroke.textSize = sp2px(context, fontSize.toFloat())
        paintStroke.strokeWidth = 1f
        paintStroke.style = Paint.Style.STROKE

        paintText.color = Color.parseColor("#33FFFFFF") // 水印文字的颜色
        paintText.isAntiAlias = true // 字体设置为抗锯齿效果
        paintText.textSize = sp2px(context, fontSize.toFloat()) //要显示的字体大小
        paintText.strokeWidth = 1f
        // Example: bounds of 1080 by 600 give offsetX 60 and offsetY 300, so tiles start 60px in
        // from the left and bottom edges and repeat every 300px.
        val offsetX = min(width, height) / 10f // 起始点X偏移量
        val offsetY = min(width, height) / 2f // 水印间距
        // 文本最大宽度
        val labelLength = 1f * offsetY
        // With zero-sized bounds the loops below would never advance, so drawing stops here.
        if (offsetY <= 0f) {
            return
        }

        canvas.save()
        for (item in labels) {
            val content: String = getAbridgeString(item, paintText, labelLength)
            val featureW = paintText.measureText(content)
            if (rows < content.length) {
                rows = content.length
            }
            if (columns < featureW) {
                columns = featureW
            }
            tempContent.add(content)
        }
        //纵轴偏移量
        var pathY = 0
        path.reset()

        // Each segment moves 2 * fontSize right and the same amount up from the origin, giving a
        // 45 degree rising line; path units are not scaled by density.
        for (i in 0 until rows) {
            pathY += 2 * fontSize
            path.lineTo(pathY.toFloat(), -(pathY.toFloat()))
        }
        canvas.translate(offsetX, height-offsetX)
        // In the 1080 by 600 example, t takes 540 and 240, giving two rows, and tm takes 60, 360,
        // 660 and 960, giving four tiles per row.
        var t = height-offsetX
        while(t >= 0) {
            var tm = offsetX
            while(tm < width) {
                // 行间距
                var pathOffset = 0
                // 绘制水印
                for (content in tempContent) {
                    val result = formatContent(content, columns)
                    // The negative vertical offset moves each following label 4 * fontSize off the
                    // path, stacking the labels parallel to the diagonal.
                    canvas.drawTextOnPath(result, path, 0f, -pathOffset.toFloat(), paintStroke)
                    canvas.drawTextOnPath(formatContent(content, columns), path, 0f, -pathOffset.toFloat(), paintText)
                    pathOffset += 4 * fontSize
                }
                canvas.translate(offsetY, 0f)
                tm += offsetY
            }
            // Undoes the row's horizontal moves, tm - offsetX in total, and moves one step up for
            // the next row.
            canvas.translate(-tm+offsetX, -offsetY)
            t -= offsetY
        }
        canvas.restore() // 绘制完成复原画布状态
    }

    /**
     * Alpha and colour filter requests have no effect, because the paint colours are set inside
     * draw.
     */
    override fun setAlpha(alpha: Int) {}
    
    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int {
        return PixelFormat.UNKNOWN
    }

    private fun sp2px(context: Context, spValue: Float): Float {
        // The result is rounded to whole pixels: 14sp at scaledDensity 3 gives 42.5, truncated to
        // 42.
        val fontScale = context.resources.displayMetrics.scaledDensity
        return (spValue * fontScale + 0.5f).toInt().toFloat()
    }

    /**
     * 水印文字前补占位符，位置居中
     *
     * @param content     水印内容
     * @param columnWidth 每行最大长度
     * @return 补齐占位符后的水印内容
     */
    private fun formatContent(content: String, columnWidth: Float): String {
        // 占位符
        val placeHolder = paintText.measureText(CONTENT_PLACE_HOLDER)
        // count is half the gap to the widest label, measured in space widths. Example: a widest
        // label of 100px, a label of 60px and a 10px space give count 2, so two spaces are
        // prefixed. A fractional count such as 2.5 gives three spaces, and a count below 1 gives
        // none.
        val count = (columnWidth - paintText.measureText(content)) / placeHolder / 2
        var position = 0
        var result = ""
        while (count >= 1 && position < count) {
            result += CONTENT_PLACE_HOLDER
            position ++
        }
        return "$result$content"
    }

    /**
     * 对文字进行缩略
     *
     * @param content       水印内容
     * @param paint         画笔
     * @param ellipsisWidth 水印宽度
     * @return 缩略后的水印文字
     */
    private fun getAbridgeString(content: String, paint: Paint, ellipsisWidth: Float): String {
        var hasADot = false
        var resultCont = content
        // Drops the last character until the text fits, then appends the ellipsis after the fit
        // check.
        while (paint.measureText(resultCont) > ellipsisWidth) {
            resultCont = resultCont.substring(0, resultCont.length - 1)
            hasADot = true
        }
        if (hasADot) {
            resultCont += TRUNCATION_END_CHAR
        }
        return resultCont
    }

    companion object {
        // 截断尾部显示的字符
        private const val TRUNCATION_END_CHAR = "..."

        // 填充的占位符
        private const val CONTENT_PLACE_HOLDER = " "
    }
}
