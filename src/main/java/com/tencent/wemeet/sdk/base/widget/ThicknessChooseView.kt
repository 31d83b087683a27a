/*
 * Draws a single bar of a chosen line thickness, rotated 135 degrees about the view centre, as one
 * selectable thickness option. setThickness computes the bar rectangle from the layout params.
 * onDraw fills that rectangle with the selected or the normal colour, depending on choseState.
 */
package com.tencent.wemeet.sdk.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name="app")
class ThicknessChooseView : View {
    private val heightMargin = 15

    private val thicknessRotation = 135f

    private var defaultColor: Int = Color.WHITE

    private var choseColor: Int = Color.BLACK

    private var thicknessRect: Rect? = null

    private val paint = Paint()

    /**
     * 选中的状态，状态改变后立即发生重绘，UI颜色随之变化
     */
    var choseState = false
        set(value) {
            field = value
            invalidate()
        }

    init {
        paint.apply {
            style = Paint.Style.FILL
            isAntiAlias = true
        }
    }

    /**
     * 初始化颜色
     * @param defaultColor 正常颜色
     * @param choseColor 选中的颜色
     */
    fun initColor(defaultColor: Int, choseColor: Int) {
        // The new colours are used on the next draw; no redraw is requested here.
        this.defaultColor = defaultColor
        this.choseColor = choseColor
    }

    /**
     * 设置线条粗细
     * @param thickness 线粗细（dp）
     */
    fun setThickness(thickness: Int) {
        // Reads the layoutParams width and height as pixel sizes, so they must already be set to
        // fixed values before this call. Example at density 2: thickness 3 gives 6px, a 100px
        // height minus the 30px margin gives 70px, and a 100px width yields the rect (47, 15, 53,
        // 85).
        val density = resources.displayMetrics.density
        val thicknessPx = (thickness * density + 0.5f).toInt()
        val heightPix = (layoutParams.height - (heightMargin * density + 0.5f).toInt())
        val centerW = layoutParams.width / 2
        val centerH = layoutParams.height / 2
        thicknessRect = Rect(
                centerW - thicknessPx / 2, centerH - heightPix / 2, centerW + thicknessPx / 2, centerH + heightPix / 2
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (choseState) {
            paint.color = choseColor
        } else {
            paint.color = defaultColor
        }
        // Nothing is drawn until setThickness has built the rectangle; save and restore keep the
        // rotation from affecting later drawing.
        thicknessRect?.let {
            canvas.save()
            canvas.rotate(
                    thicknessRotation, layoutParams.width / 2f, layoutParams.height / 2f
            )
            canvas.drawRect(it, paint)
            canvas.restore()
        }
    }

    constructor(context: Context) : super(context)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)
}
