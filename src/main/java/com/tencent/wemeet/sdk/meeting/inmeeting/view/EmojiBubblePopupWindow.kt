/*
 * Shows a measured content view as a popup beside an anchor view: above it for Gravity.TOP, below
 * it otherwise. It clamps the popup between the margin bounds and moves an arrow view so that it
 * points at the anchor's horizontal centre. Content must be set through the two-argument
 * setContentView, which also records the arrow. show measures the content, computes the position,
 * places the arrow, shows the popup and registers a global-layout listener that repeats the
 * position and arrow step on each layout pass. dismiss removes that listener before closing.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import androidx.annotation.IdRes
import com.tencent.wemeet.ktextensions.locationInWindow
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.util.DimenUtil

@WemeetModule(name = "app")
class EmojiBubblePopupWindow(private val context: Context) : PopupWindow(context) {

    // 弹窗四周的边距
    var margin: Rect = Rect()
    /**
     * Assigned only by the two-argument setContentView, so calling show before it fails when
     * adjustArrowPosition reads this field.
     */
    private lateinit var arrowView: View
    /**
     * Kept so that dismiss can unregister the exact listener that show added.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    init {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
    }

    override fun setContentView(contentView: View?) {
        // Always throws, which forces callers to supply an arrow id along with the content.
        throw UnsupportedOperationException("use setContentView(contentView: View, @IdRes arrowViewId: Int) instead")
    }

    fun setContentView(contentView: View, @IdRes arrowViewId: Int) {
        super.setContentView(contentView)
        arrowView = contentView.findViewById(arrowViewId)
    }

    /**
     * 设置弹窗的边距，用于更精确的调整弹窗位置
     */
    fun setMargin(left: Int = margin.left, top: Int = margin.top, right: Int = margin.right, bottom: Int = margin.bottom) {
        // Each omitted side keeps its current value, so setMargin(top = 8) changes only the top
        // margin.
        margin.set(left, top, right, bottom)
    }

    fun setMargin(vertical: Int, horizontal: Int) {
        // The vertical value goes to top and bottom and the horizontal value to left and right,
        // the reverse of the parameter order.
        setMargin(horizontal, vertical, horizontal, vertical)
    }

    /**
     * [anchorView]: 弹窗的锚点 View, 将会使用 [anchorView] 来进行位置计算
     * [gravity]: 目前仅考虑 Gravity.TOP 以及 Gravity.BOTTOM
     */
    fun show(anchorView: View, gravity: Int = Gravity.TOP) {
        val contentView = this.contentView
        // Throws IllegalStateException when no content view has been set.
        check(contentView != null)
        // 这里是为了计算 popupWindow 的内容大小，从而计算其在屏幕的位置的
        contentView.measure(View.MeasureSpec.makeMeasureSpec(DimenUtil.dp2px(350f), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(DimenUtil.dp2px(200f), View.MeasureSpec.AT_MOST))
        // The size is measured once here, capped at 350dp by 200dp, and the layout listener below
        // reuses it, so a later change in content size is not re-measured.
        val width = contentView.measuredWidth
        val height = contentView.measuredHeight
        // The arrow's requestLayout triggers another layout pass, and each pass recomputes the
        // position from the anchor's current window location.
        globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val point = calcLocation(anchorView, contentView, gravity)
                adjustArrowPosition(anchorView, point.x)
                update(point.x, point.y, width, height)
            }
        }
        contentView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        val point = calcLocation(anchorView, contentView, gravity)
        adjustArrowPosition(anchorView, point.x)
        // With START or TOP gravity, x and y are offsets from the top-left corner of the anchor's
        // window.
        showAtLocation(anchorView, Gravity.START or Gravity.TOP, point.x, point.y)
        update(point.x, point.y, width, height)
    }

    // 计算 popupWindow 在窗口中的位置：Gravity.TOP 时放在锚点上方，否则放在锚点下方
    private fun calcLocation(anchorView: View, contentView: View, gravity: Int = Gravity.TOP): Point {
        val displayMetrics = anchorView.resources.displayMetrics
        var popupX = 0
        var popupY = 0
        val anchorViewLocation = anchorView.locationInWindow
        // popupWindow 的布局空间
        val popupXRange = margin.left..(displayMetrics.widthPixels - contentView.measuredWidth - margin.right)
        // For TOP, with top margin 10, bottom margin 5, anchor y 300 and height 100, the range is
        // 10..195. If the anchor y is 100, the range 10..-5 is empty.
        val popupYRange = when (gravity) {
            Gravity.TOP -> margin.top..(anchorViewLocation.y - contentView.measuredHeight - margin.bottom)
            else -> margin.top..(displayMetrics.heightPixels - contentView.measuredHeight)
        }
        // With a screen 1080 wide, content 400 wide and 20px side margins, the range is 20..660,
        // so an anchor at x 900 gives 660. If the content is too wide for the range, x is 0.
        popupX = if (popupXRange.isEmpty()) 0 else anchorViewLocation.x.coerceIn(popupXRange)
        popupY = when (gravity) {
            Gravity.TOP -> {
                // The target 300 - 100 = 200 is clamped to 195 in the example above, and an empty
                // range puts the popup at y 0.
                if (popupYRange.isEmpty()) 0 else (anchorViewLocation.y - contentView.measuredHeight).coerceIn(popupYRange)
            }
            else -> {
                // Below the anchor, the popup's top sits on the anchor's bottom edge with no
                // clamping.
                anchorViewLocation.y + anchorView.height
            }
        }
        return Point(popupX, popupY)
    }

    override fun dismiss() {
        globalLayoutListener?.let {
            contentView.viewTreeObserver.removeOnGlobalLayoutListener(it)
            globalLayoutListener = null
        }
        // An IllegalArgumentException from the platform dismiss is logged rather than rethrown.
        try {
            super.dismiss()
        } catch (e: IllegalArgumentException) {
            WeMeetLog.e("Log", e.message)
        }
    }

    // 设置指示箭头的位置，使其始终对齐 popupWindow 发起方 View
    private fun adjustArrowPosition(anchorView: View, contentViewX: Int) {
        // Gives the arrow's left margin inside the content. For an anchor at x 900 and 100 wide, a
        // popup at x 660 and an arrow 20 wide, the result is 900 - 660 + 50 - 10 = 280.
        val arrowViewOffset = anchorView.locationInWindow.x - contentViewX + anchorView.width / 2 - arrowView.measuredWidth / 2
        (arrowView.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = arrowViewOffset
        arrowView.requestLayout()
    }
}
