/*
 * Draws a hint bubble with an arrow and places it just above an anchor view. The text, text size
 * and max width come from XML attributes or setText. update turns the anchor's bounds into this
 * view's coordinates, shifts the arrow over the anchor's center within the padded edges, and lifts
 * the bubble above the anchor. Helper holds the shown bubble and its anchor weakly. A host
 * forwards touch, back-press and layout callbacks to Helper, so any touch or back press dismisses
 * a visible bubble, and each layout repositions it.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

import kotlinx.android.synthetic.main.wm_layout_top_bubble_view.view.*

import java.lang.ref.WeakReference

/**
 * 提示气泡布局
 */
@WemeetModule(name = "app")
class TopBubbleView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    style: Int = 0
) : FrameLayout(ctx, attrs, style) {

    init {
        inflate(ctx, R.layout.wm_layout_top_bubble_view, this)
        initAttributes(ctx, attrs)
    }

    private fun initAttributes(ctx: Context, attrs: AttributeSet?) {
        // Missing or zero attributes keep the inflated layout's own values.
        val typed = ctx.obtainStyledAttributes(attrs, R.styleable.WMTopBubbleView)
        val text = typed.getString(R.styleable.WMTopBubbleView_android_text)
        val textSize =
            typed.getDimensionPixelSize(R.styleable.WMTopBubbleView_android_textSize, 0)
        val maxWidth =
            typed.getDimensionPixelSize(R.styleable.WMTopBubbleView_android_maxWidth, 0)
        typed.recycle()
        if (!text.isNullOrEmpty()) {
            this.tvContent.text = text
        }
        if (textSize > 0) {
            this.tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        }
        if (maxWidth > 0) {
            this.tvContent.maxWidth = maxWidth
        }
    }

    fun setText(text: CharSequence?) {
        this.tvContent.text = text
    }

    private val cacheRect = Rect()

    /**
     * 更新位置
     *
     * 需要外部调用，并确保在第一次位置布局
     *
     * @param anchor 锚点
     */
    fun update(anchor: View) {
        // Starts from the anchor's own bounds and converts them to the parent's coordinates, so
        // the anchor must lie inside this view's parent.
        cacheRect.set(0, 0, anchor.width, anchor.height)
        (parent as ViewGroup).offsetDescendantRectToMyCoords(anchor, cacheRect)
        // Using left and top, not the current translation, makes repeated calls set the same
        // offsets instead of stacking them.
        cacheRect.offset(-this.left, -this.top) // 需要改成文档坐标系统

        val arrowRadius = this.arrow.width / 2

        val itemMargin = (this.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0

        // 箭头有padding的情况下，计算出有效范围
        val safeLeft = (this.paddingLeft + this.arrow.paddingLeft + arrowRadius).coerceAtMost(
            this.width
        )
        // Example: width 300, no padding and a 20px arrow give a radius of 10, so safeLeft is 10
        // and safeRight is 290.
        val safeRight = (this.width - this.paddingRight - this.arrow.paddingRight - arrowRadius)
            .coerceAtLeast(0)

        // Continuing the example, an anchor centered at x=5 is clamped to 10, so the arrow's
        // translationX is 0 and it stays inside the bubble.
        this.arrow.translationX = (cacheRect.centerX().coerceIn(safeLeft, safeRight) - arrowRadius).toFloat()
        // Puts the bubble's bottom edge bottomMargin pixels above the anchor's top.
        this.translationY = (cacheRect.top - this.height - itemMargin).toFloat()
    }

    @WemeetModule(name = "app")
    class Helper {
        /**
         * Weak references keep the helper from holding views alive after their screen is gone.
         */
        private var bubbleRef: WeakReference<TopBubbleView>? = null
        private var anchorRef: WeakReference<View>? = null

        private fun isVisible(): Boolean {
            return bubbleRef?.get()?.visibility == View.VISIBLE
        }

        /**
         * While the bubble shows, the host intercepts touches, and they then reach onTouchEvent,
         * which dismisses the bubble.
         */
        fun onInterceptTouchEvent(): Boolean {
            return isVisible()
        }

        fun onTouchEvent(): Boolean {
            return dismiss()
        }

        fun onBackPressed(): Boolean {
            return dismiss()
        }

        /**
         * show does not place the bubble, so it needs a layout pass that reaches this method; an
         * anchor that is unset or already collected dismisses the bubble instead.
         */
        fun onLayout() {
            val anchor = anchorRef?.get()
            if (anchor == null) {
                dismiss()
                return
            }
            bubbleRef?.get()?.update(anchor)
        }

        fun show(bubble: TopBubbleView, anchor: View, text: String) {
            this.bubbleRef = WeakReference(bubble)
            this.anchorRef = WeakReference(anchor)
            bubble.setText(text)
            bubble.visibility = View.VISIBLE
        }

        /**
         * The references are cleared in every case, and the return value tells whether a visible
         * bubble was closed, so callers can consume the event.
         */
        fun dismiss(): Boolean {
            val visible = isVisible()
            if (visible) {
                bubbleRef?.get()?.visibility = View.GONE
            }
            this.anchorRef = null
            this.bubbleRef = null
            return visible
        }

        fun isShow(): Boolean {
            return bubbleRef?.get()?.visibility == View.VISIBLE
        }
    }

}
