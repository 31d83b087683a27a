/*
 * Builds a tips bubble from an inflated layout holding a text view and an arrow, and shows it in
 * an ArrowBubblePopupWindow. The constructor checks the gravity, moves and flips the arrow for
 * BOTTOM, and installs the layout with the arrow id. show displays the window against an anchor
 * and, when autoDismissTimeout is non-zero, posts a delayed dismiss on a Handler; dismiss cancels
 * that post.
 */
package com.tencent.wemeet.sdk.uikit.bubble

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.tencent.wemeet.sdk.uikit.util.TextViewTextPropDelegate
import com.tencent.wemeet.sdk.uikit.util.ViewOnClickListenerPropDelegate
import com.tencent.wemeet.sdk.util.DimenUtil
import com.tencent.wemeet.sdk.util.LoggerWrapper
import com.tencent.wemeet.sdk.util.R
import com.tencent.wemeet.sdk.view.setMarginLeft

/**
 * 带有一个小箭头的TIPS弹窗，底层是PopupWindow
 */
class ArrowTipsBubble(context: Context, private val gravity: Int = Gravity.TOP) {

    private val window =
        ArrowBubblePopupWindow(context)

    /**
     * 供外部修改的属性
     */

    /**
     * 气泡弹窗自动隐藏的时间，为0则不会自动隐藏
     */
    var autoDismissTimeout = NOT_AUTO_DISMISS

    /**
     * 弹窗关闭时的响应事件
     */
    var onDismissListener: PopupWindow.OnDismissListener? = null
        set(value) {
            field = value
            // Passed to the window, so it fires for every dismissal, including the automatic one.
            window.setOnDismissListener(value)
        }

    /*
     * 气泡内消息文案
     */
    private val contentView: LinearLayout =
        View.inflate(context, R.layout.wm_layout_arrow_tips_bubble, null) as LinearLayout
    var text: CharSequence by TextViewTextPropDelegate {
        contentView.findViewById<TextView>(R.id.tvContent)
    }
    var onClickListener: View.OnClickListener? by ViewOnClickListenerPropDelegate {
        contentView
    }

    /**
     * This block runs after contentView is inflated, because properties and init blocks initialise
     * in declaration order.
     */
    init {
        // Only TOP and BOTTOM are accepted.
        require(gravity in intArrayOf(Gravity.TOP, Gravity.BOTTOM))
        // This check sees only the default of 0; values assigned after construction are not
        // checked here.
        require(autoDismissTimeout >= 0)

        // For BOTTOM the arrow becomes the first child and is rotated 180 degrees, so it sits on
        // the other side and points the other way.
        if (gravity == Gravity.BOTTOM) {
            val arrow = contentView.findViewById<View>(R.id.arrow)
            contentView.removeView(arrow)
            contentView.addView(arrow, 0)
            val ivArrow = contentView.findViewById<ImageView>(R.id.arrow)
            ivArrow.rotation = 180F
        }

        // Passing the arrow id lets the window slide the arrow toward the anchor.
        window.setContentView(contentView, R.id.arrow)
    }

    private val autoDismiss = Runnable {
        dismiss()
    }

    /**
     * A Handler created with no arguments uses the looper of the thread that constructs the
     * bubble.
     */
    private val handler = Handler()

    fun show(activity: Activity, anchor: View) {
        // A finishing or destroyed activity gets no bubble, only a log line.
        if (!activity.isFinishing && !activity.isDestroyed) {
            window.show(anchor, gravity, 0, 0)
            // Rescheduling restarts the timer: with a 3000ms timeout, showing again after 2s
            // closes the bubble 3s after the second show. The timer starts at this call, not when
            // the deferred show actually appears.
            handler.removeCallbacks(autoDismiss)
            if (autoDismissTimeout != NOT_AUTO_DISMISS) {
                handler.postDelayed(autoDismiss, autoDismissTimeout)
            }
        } else {
            LoggerWrapper.i("ArrowTipsBubble not show, activity isFinishing: " + activity.isFinishing + ", isDestroyed: " + activity.isDestroyed)
        }
    }

    fun dismiss() {
        // The pending post is cancelled first, so a manual dismiss is not followed by a second
        // automatic one.
        handler.removeCallbacks(autoDismiss)
        window.dismiss()
    }

    fun setMarginLeft(margin: Float) {
        val tvContent = contentView.findViewById<TextView>(R.id.tvContent)

        // The margin is given in dp and converted to pixels here.
        tvContent.setMarginLeft(DimenUtil.dp2px(margin))
    }

    companion object {
        private const val NOT_AUTO_DISMISS = 0L
    }
}
