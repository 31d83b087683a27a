/*
 * Shows a short tip or a richer message preview in an ArrowBubblePopupWindow, with its arrow
 * pointing at an anchor from above or below. The content layout is inflated once, and init
 * reorders and rotates the arrow for bottom gravity before handing the view to the window. Callers
 * set text or call setRichMsg, then call show. show measures the visible parts under fixed caps to
 * size the bubble and can schedule an auto dismiss on a Handler bound to the creating thread's
 * looper. dismiss cancels any pending auto dismiss before closing the window.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.bubble

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.uikit.bubble.ArrowBubblePopupWindow
import com.tencent.wemeet.sdk.uikit.util.TextViewTextPropDelegate
import com.tencent.wemeet.sdk.uikit.util.ViewOnClickListenerPropDelegate
import com.tencent.wemeet.sdk.util.DimenUtil

@WemeetModule(name = "app")
open class ArrowTipsBubbleToolbar(
    context: Context,
    private val gravity: Int = Gravity.TOP,
    resourceID: Int = com.tencent.wemeet.sdk.util.R.layout.wm_layout_arrow_tips_bubble
) {
    private val window = ArrowBubblePopupWindow(context)
    /**
     * The root must be a LinearLayout because init moves the arrow by child index.
     */
    private var contentView: LinearLayout = View.inflate(context, resourceID, null) as LinearLayout


    var text: CharSequence by TextViewTextPropDelegate { contentView.findViewById(R.id.tvContent) }

    /**
     * The listener is attached to the whole content view, not only the text.
     */
    var onClickListener: View.OnClickListener? by ViewOnClickListenerPropDelegate { contentView }

    var onDismissListener: PopupWindow.OnDismissListener? = null
        set(value) {
            field = value
            window.setOnDismissListener(value)
        }

    /**
     * A delay in milliseconds for Handler.postDelayed; the default 0 means the bubble stays until
     * dismissed.
     */
    var autoDismissTimeout: Long = NOT_AUTO_DISMISS

    fun setRichMsg(defaultBitmap: Bitmap, sender: String, privateChat: String, textMsg: String) {


        val placeholder = contentView.findViewById<LinearLayout>(R.id.PlaceHolder)

        // Making PlaceHolder visible is what switches show() into rich mode.
        placeholder.visibility = View.VISIBLE

        val contentTextView = contentView.findViewById<TextView>(R.id.tvContentMsg)
        contentTextView.text = textMsg
        val senderTextView = contentView.findViewById<TextView>(R.id.tvMeetingMemberName)
        senderTextView.text = sender

        val tvPrivate = contentView.findViewById<TextView>(R.id.tvMeetingMemberPrivate)
        tvPrivate.text = privateChat

    }

    fun show(anchor: View): ArrowTipsBubbleToolbar {
        // AT_MOST specs cap the content at 300dp wide and 200dp tall while still letting it
        // measure smaller.
        val maxTextViewWidthPx = DimenUtil.dp2px(300f)

        val maxPlaceHolderViewHeightPx = DimenUtil.dp2px(200f)

        val widthSpec = View.MeasureSpec.makeMeasureSpec(maxTextViewWidthPx, View.MeasureSpec.AT_MOST)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(maxPlaceHolderViewHeightPx, View.MeasureSpec.AT_MOST)

        var arrowBubbleHeight = 0
        var arrowBubbleWidth = 0
        val placeholder = contentView.findViewById<LinearLayout>(R.id.PlaceHolder)
        if (placeholder.visibility == View.VISIBLE) {
            // Rich message mode: size the bubble from the rich content instead of the plain text
            val richmsg = contentView.findViewById<LinearLayout>(R.id.richMsgContent)
            richmsg.measure(widthSpec, heightSpec)
            placeholder.measure(widthSpec, heightSpec)
            val arrow = contentView.findViewById<ImageView>(R.id.arrow)
            arrow.measure(widthSpec, heightSpec)

            val texttips = contentView.findViewById<TextView>(R.id.tvContent)
            // The plain tip text is hidden so it does not appear inside the rich bubble.
            texttips.visibility = View.GONE

            arrowBubbleWidth =
                contentView.findViewById<LinearLayout>(R.id.richMsgContent).measuredWidth
            // Example: a placeholder 150px tall plus an arrow 20px tall gives a bubble height of
            // 170.
            arrowBubbleHeight =
                contentView.findViewById<LinearLayout>(R.id.PlaceHolder).measuredHeight + contentView.findViewById<ImageView>(
                    R.id.arrow
                ).measuredHeight

            window.show(anchor, gravity, arrowBubbleWidth, arrowBubbleHeight)
        } else {
            contentView.findViewById<TextView>(R.id.tvContent).measure(widthSpec, heightSpec)

            contentView.findViewById<ImageView>(R.id.arrow).measure(widthSpec, heightSpec)

            // In plain mode only the height is derived, as text height plus arrow height;
            // arrowBubbleWidth stays 0.
            arrowBubbleHeight =
                contentView.findViewById<TextView>(R.id.tvContent).measuredHeight + contentView.findViewById<ImageView>(
                    R.id.arrow
                ).measuredHeight
            window.show(anchor, gravity, arrowBubbleWidth, arrowBubbleHeight)
        }

        // Cancelling first means showing again restarts the countdown instead of letting an older
        // timer close the new bubble.
        handler.removeCallbacks(autoDismiss)
        if (autoDismissTimeout != NOT_AUTO_DISMISS) {
            handler.postDelayed(autoDismiss, autoDismissTimeout)
        }
        // Returns itself so callers can chain calls after showing.
        return this
    }


    fun dismiss() {
        // Removing the callback first stops a pending auto dismiss from firing after an explicit
        // close.
        handler.removeCallbacks(autoDismiss)
        window.dismiss()
    }

    fun hideArrow() {
        contentView.findViewById<ImageView>(R.id.arrow).also {
            it.visibility = View.GONE
        }
    }

    /**
     * Routes through dismiss(), so the timer cleanup and the dismiss listener behave the same as a
     * manual close.
     */
    private val autoDismiss = object : Runnable {
        override fun run() {
            dismiss()
        }
    }

    private val handler = Handler()


    init {
        // Only TOP or BOTTOM is accepted; any other gravity throws IllegalArgumentException during
        // construction.
        require(gravity in intArrayOf(Gravity.TOP, Gravity.BOTTOM)){ "Failed requirement."}
        require(autoDismissTimeout >= 0){ "Failed requirement."}
        // With bottom gravity, the arrow moves to index 0 and turns 180 degrees, so it sits above
        // the content and points up at the anchor.
        if (gravity == Gravity.BOTTOM) {
            // Move the arrow above the content and point it upwards
            val arrow = contentView.findViewById<ImageView>(R.id.arrow)
            contentView.removeView(arrow)
            contentView.addView(arrow, 0)
            contentView.findViewById<ImageView>(R.id.arrow).also {
                it.rotation = 180.0f
            }
        }
        // The window receives the content only after the arrow is in its final place.
        window.setContentView(contentView, com.tencent.wemeet.sdk.util.R.id.arrow)
    }

    companion object {
        private const val NOT_AUTO_DISMISS = 0L
    }

}
