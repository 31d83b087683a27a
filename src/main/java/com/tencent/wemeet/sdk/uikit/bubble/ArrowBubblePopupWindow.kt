/*
 * Shows a PopupWindow whose content holds an arrow view that slides sideways to point at an anchor
 * view. Content must be installed through setContentView(View, Int), which also stores the arrow.
 * show measures the content, places the window with calcLocation, shifts the arrow with
 * adjustArrowPosition and shows the window. A global layout listener repeats the placement and
 * arrow steps and resizes the window on later layouts. dismiss removes that listener, and margin
 * limits where calcLocation may put the window.
 */
package com.tencent.wemeet.sdk.uikit.bubble

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.annotation.IdRes

import com.tencent.wemeet.ktextensions.locationInWindow
import com.tencent.wemeet.sdk.app.activityNotRunning
import com.tencent.wemeet.sdk.app.postOnUiThreadAfterWindowAttached
import com.tencent.wemeet.sdk.util.ConcaveUtil
import com.tencent.wemeet.sdk.util.DeviceUtil
import com.tencent.wemeet.sdk.util.DimenUtil
import com.tencent.wemeet.sdk.util.LoggerWrapper

/**
 * 扩展PopupWindow，实现带小箭头的气泡效果
 * @param context Context 上下文，用于创建PopupWindow
 */
class ArrowBubblePopupWindow(private val context: Context) :
    PopupWindow(context) {
    /**
     * 内容展示视图中的小箭头
     */
    private lateinit var arrowView: View

    /**
     * 边距，弹窗一般会距离屏幕边缘有一定距离
     */
    var margin = Rect()

    init {
        // 设置透明背景，确保背景绘制的气泡充满整个PopupWindow的显示内容
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 设置外部可点击(点击外部则关闭PopupWindow)
        isOutsideTouchable = true
    }

    /**
     * 禁用内容视图的设置方法提示必须带上自定义的小箭头视图id，保证气泡布局的样式正确和小箭头移动功能正确
     */
    override fun setContentView(contentView: View?) {
        // Throwing here means content can only be installed together with an arrow id, which the
        // arrow-positioning methods read through arrowView.
        throw UnsupportedOperationException("use setContentView(contentView: View, @IdRes arrowViewId: Int) instead")
    }

    /**
     * 内容视图的设置方法，必须带上自定义的小箭头视图id，保证气泡布局的样式正确和小箭头移动功能正确
     */
    fun setContentView(contentView: View, @IdRes arrowViewId: Int) {
        super.setContentView(contentView)
        // The id is looked up inside the given content, so the arrow must be a descendant of
        // contentView.
        arrowView = contentView.findViewById(arrowViewId)
    }

    /**
     * 设置气泡弹窗相对屏幕边缘的距离
     * @param left Int 左边的距离，默认不修改
     * @param top Int 上边的距离，默认不修改
     * @param right Int 右边的距离，默认不修改
     * @param bottom Int 下边的距离，默认不修改
     */
    fun setMargin(left: Int = margin.left, top: Int = margin.top, right: Int = margin.right, bottom: Int = margin.bottom) {
        // The defaults read the current margin, so any side left out keeps its value;
        // setMargin(top = 10) changes only the top.
        margin.set(left, top, right, bottom)
    }

    /**
     * 设置气泡弹窗相对屏幕边缘的距离
     * @param vertical Int 上下边的距离
     * @param horizontal Int 左右边的距离
     */
    fun setMargin(vertical: Int, horizontal: Int) {
        // The arguments are passed in left, top, right, bottom order, so horizontal sets both
        // sides and vertical sets top and bottom.
        setMargin(horizontal, vertical, horizontal, vertical)
    }

    /**
     * 以锚点view为准，显示气泡弹窗
     * @param anchorView View 锚点view
     * @param gravity Int，显示在anchorView的上方还是下方
     * @param minUserDefineWidth Int，用户设置的最小宽度，大于0时生效
     * @param maxUserDefineHeight Int，用户设置的最大高度，大于0时生效
     */
    fun show(anchorView: View, gravity: Int = Gravity.TOP, minUserDefineWidth: Int = 0, maxUserDefineHeight: Int = 0) {
        // All of the work runs later on the UI thread once the window is attached, not when show
        // returns.
        context.postOnUiThreadAfterWindowAttached {
            val contentView = this.contentView
            check(contentView != null)

            val vto = contentView.viewTreeObserver

            // Removes a listener left by an earlier show, so repeated shows do not stack listeners
            // on the same tree.
            vto.removeOnGlobalLayoutListener(globalLayoutListener)

            // Clears any arrow offset left by an earlier show before the content is measured.
            setArrowMarginLeft(0)

            // AT_MOST caps the content at 300dp by 200dp while letting smaller content keep its
            // own size.
            val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(DimenUtil.dp2px(300F), View.MeasureSpec.AT_MOST)
            val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(DimenUtil.dp2px(200F), View.MeasureSpec.AT_MOST)
            contentView.measure(widthMeasureSpec, heightMeasureSpec)
            var realWidth = contentView.measuredWidth
            var realHeight = contentView.measuredHeight

            // The width is only raised: with a measured width of 180 and a minimum of 240 it
            // becomes 240, while 260 stays 260.
            if (minUserDefineWidth > 0) {
                if (realWidth < minUserDefineWidth) {
                    realWidth = minUserDefineWidth
                }
            }

            // The height is only lowered: with a measured height of 150, a maximum of 100 gives
            // 100, and 0 or 180 leaves 150.
            if (maxUserDefineHeight in 1..realHeight) {
                realHeight = maxUserDefineHeight
            }

            // On each later layout this recomputes the position and arrow, then resizes the window
            // to the realWidth and realHeight captured here.
            globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                val popupLocation = calcLocation(anchorView, contentView, gravity)
                adjustArrowPosition(anchorView, popupLocation.x)
                update(popupLocation.x, popupLocation.y, realWidth, realHeight)
            }
            vto.addOnGlobalLayoutListener(globalLayoutListener)
            // The first position is computed before showing, so the arrow is already in place when
            // the window appears.
            val popupLocation = calcLocation(anchorView, contentView, gravity)
            adjustArrowPosition(anchorView, popupLocation.x)

            // 锚点view的WindowToken失效时，WindowManager会抛出BadTokenException
            // 在捕获异常的基础上，同时打印WindowToken是否已经binder die了等状态信息
            if (context.activityNotRunning().not() && anchorView.windowToken != null && anchorView.windowToken.isBinderAlive) {
                try {
                    // START or TOP makes x and y offsets from the top-left corner, the same origin
                    // as the locationInWindow values used in calcLocation.
                    showAtLocation(anchorView, Gravity.START or Gravity.TOP, popupLocation.x, popupLocation.y)
                } catch (e: WindowManager.BadTokenException) {
                    LoggerWrapper.e("WindowManager.BadTokenException", e)
                }
            } else {
                LoggerWrapper.w(" anchorView = $anchorView, anchorView.windowToken = ${anchorView.windowToken}, anchorView.windowToken.isBinderAlive = ${anchorView.windowToken?.isBinderAlive}")
            }
        }
    }

    /**
     * Kept so that dismiss and the next show can remove it from the view tree.
     */
    internal var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * 以某个view为锚点，计算气泡弹窗view所在屏幕上的位置
     */
    internal fun calcLocation(anchorView: View, contentView: View, gravity: Int = Gravity.TOP): Point {
        // Centres the content over the anchor and clamps x into horizontalRange. With a 1080px
        // display, 24px side margins, 400px content and an anchor at x 900 that is 100 wide, the
        // range is 24..656 and the centred 750 clamps to 656.
        val dm = anchorView.resources.displayMetrics
        val anchorViewLocation = anchorView.locationInWindow

        // layout的左右边界。在左右边界内平移，才能让尖角保持在锚点view的中心
        val horizontalRange = IntRange(
            margin.left,
            dm.widthPixels - contentView.measuredWidth - margin.right,
        )
        // layout的上下边界。使气泡弹窗的视图不失真：不超出Display框
        val verticalRange = if (gravity == Gravity.TOP) {
            IntRange(
                margin.top,
                anchorViewLocation.y - contentView.measuredHeight - margin.bottom
            )
        } else {
            IntRange(
                margin.top,
                dm.heightPixels - contentView.measuredHeight
            )
        }
        val x =
            if (horizontalRange.isEmpty()) {
                // The range is empty when the content plus the margins is wider than the display,
                // and then the window starts at the left edge.
                0
            } else {
                (anchorViewLocation.x + (anchorView.width - contentView.measuredWidth) / 2).coerceIn(horizontalRange)
            }
        val y =
            if (gravity == Gravity.TOP) {
                if (verticalRange.isEmpty()) {
                    // The range is empty when the content cannot fit above the anchor, and then
                    // the window goes to the top.
                    0
                } else {
                    (anchorViewLocation.y - contentView.measuredHeight).coerceIn(verticalRange)
                }
            } else {
                // Below the anchor, y is the anchor's bottom edge and is not clamped.
                anchorViewLocation.y + anchorView.height
            }
        return Point(x, y)
    }

    override fun dismiss() {
        // The listener is removed even when the early return below leaves the window open.
        globalLayoutListener?.let { listener ->
            contentView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            globalLayoutListener = null
        }
        try {
            // While the activity is not running, super.dismiss is skipped and the window stays up.
            if (context.activityNotRunning()) {
                // Activity 不在运行状态时直接返回，不关闭弹窗
                return
            }
            super.dismiss()
        } catch (e: IllegalArgumentException) {
            // An IllegalArgumentException, such as one raised by the window manager for a detached
            // view, is printed instead of propagated.
            e.printStackTrace()
        }
    }

    /**
     * 根据锚点view的位置和弹窗view的位置，移动小箭头到合适位置
     */
    internal fun adjustArrowPosition(anchorView: View, x: Int) {
        // Centres the arrow on the anchor relative to the window's left edge. With the anchor at
        // 900, 100 wide, the window at 656 and a 30px arrow: 900 - 656 + 50 - 15 = 279.
        var arrowMarginLeft =
            anchorView.locationInWindow.x - x + anchorView.width / 2 - arrowView.measuredWidth / 2

        // In landscape at 90 degrees rotation on a notched screen, the offset is reduced by the
        // status bar height.
        if (context != null &&
            DeviceUtil.getDeviceOrientation() == Configuration.ORIENTATION_LANDSCAPE &&
            DeviceUtil.getCurrentRotation(context) == DeviceUtil.ROTATION_90 &&
            ConcaveUtil.isConcaveScreen(context)
        ) {
            // 横屏且旋转90度的刘海屏上，x需要偏移一个状态栏高度
            arrowMarginLeft -= DeviceUtil.getStatusBarHeight()
        }

        setArrowMarginLeft(arrowMarginLeft)
    }

    /**
     * 设置气泡的剪头距离左边的距离，用于自适应靠近屏幕时，小箭头的左移
     */
    @Suppress("INACCESSIBLE_TYPE")
    internal fun setArrowMarginLeft(provideMarginLeft: Int) {
        // The cast requires the arrow's parent to give it MarginLayoutParams, and requestLayout
        // applies the new margin.
        val contentViewArrowLayoutParams = arrowView.layoutParams as ViewGroup.MarginLayoutParams
        contentViewArrowLayoutParams.leftMargin = provideMarginLeft
        arrowView.requestLayout()
    }
}
