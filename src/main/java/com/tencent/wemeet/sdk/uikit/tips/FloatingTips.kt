/*
 * Shows a dismissible tip, with an optional action button, inside the activity's content view,
 * offset from an anchor view. Tips with the same anchor and gravity reuse an existing
 * TipsContainer already attached to the content view, so they stack vertically in one column. The
 * container is added to the content view on the first show and removed once its last tip is
 * dismissed. The listeners run after the view has been added or removed.
 */
package com.tencent.wemeet.sdk.uikit.tips

import android.content.Context
import android.graphics.Point
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.tencent.wemeet.ktextensions.asActivity
import com.tencent.wemeet.ktextensions.children
import com.tencent.wemeet.ktextensions.locationInWindow
import com.tencent.wemeet.sdk.util.DimenUtil
import com.tencent.wemeet.sdk.util.R

/**
 * A tips view that'll be show above of anywhere (anchor).
 * The anchor's parent view also anchor's parent location as position base point
 */
class FloatingTips @JvmOverloads constructor(private val anchor: View, gravity: Int = Gravity.TOP or Gravity.START) {

    // region Views

    /** Parent view */
    private val parent: ViewGroup = anchor.findSuitableParent()

    /** Container holding the tips views */
    private val container: TipsContainer = parent.findOrCreateTipsContainer(anchor, gravity)

    /** Content view */
    private val contentView: View =
        LayoutInflater.from(context).inflate(R.layout.wm_layout_floating_tips, parent, false)

    /** Tips text */
    private val textView: TextView = contentView.findViewById(R.id.tvTipsText)

    /** Tips button */
    private val button: Button = contentView.findViewById(R.id.btnTipsButton)

    /** Dismiss button */
    private val buttonDismiss: ImageView = contentView.findViewById(R.id.ivTipsDismissbtn)

    /**
     * Read from the anchor on each access, so the inflater above uses the anchor's context.
     */
    private val context: Context
        get() = anchor.context

    // endregion

    // region Callbacks

    var onShowListener: ((FloatingTips) -> Unit)? = null
    var onDismissListener: ((FloatingTips) -> Unit)? = null
    var buttonOnClickListener: ((View) -> Unit)? = null

    // endregion

    init {
        textView.text = text
        buttonDismiss.setOnClickListener { dismiss() }
        button.setOnClickListener { buttonOnClickListener?.invoke(it) }
    }

    // region Text

    var text: String
        get() {
            return textView.text.toString()
        }
        set(value) {
            textView.text = value
        }

    /**
     * The getter does not change visibility, but the setter makes the button visible. Until text
     * is set, the button keeps whatever visibility the layout gives it.
     */
    var buttonText: String
        get() {
            return button.text.toString()
        }
        set(value) {
            button.visibility = View.VISIBLE
            button.text = value
        }

    // endregion

    // region Show & Dismiss

    fun show() = apply { show(index = -1) }

    /**
     * Index 0 puts this tip at the top of the vertical stack, whereas show appends it at the
     * bottom.
     */
    fun showAtFirst() = apply { show(index = 0) }

    private fun show(index: Int) {
        attachContainerIfNeeded()
        when (index) {
            -1 -> container.addView(contentView)
            else -> container.addView(contentView, index)
        }
        onShow()
    }

    private fun onShow() {
        onShowListener?.invoke(this)
    }

    /**
     * The dismiss icon also routes here. The container is detached only when no sibling tips
     * remain in it.
     */
    fun dismiss() {
        container.removeView(contentView)
        detachContainerIfNeeded()
        onDismiss()
    }

    private fun onDismiss() {
        onDismissListener?.invoke(this)
    }

    // endregion

    // region Container

    private fun attachContainerIfNeeded() {
        if (container.parent == null) {
            parent.addView(container)
        }
    }

    private fun detachContainerIfNeeded() {
        if (container.childCount == 0) {
            if (container.parent != null) {
                parent.removeView(container)
            }
        }
    }

    private fun ViewGroup.findOrCreateTipsContainer(anchor: View, gravity: Int): TipsContainer {
        // Only containers currently attached to the content view are searched. A match needs both
        // the same anchor and exactly the same gravity value.
        return children.firstOrNull { it is TipsContainer && it.anchor == anchor && it.layoutGravity == gravity } as? TipsContainer
            ?: createTipsContainer(anchor, gravity)
    }

    private fun ViewGroup.createTipsContainer(anchor: View, gravity: Int): TipsContainer {
        return TipsContainer(context, anchor).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                this.gravity = gravity
            }

            // Update position
            val point = anchor.locationTo(this@createTipsContainer)
            // The position is computed once, when the container is created, so later movement of
            // the anchor is not followed.
            setPosition(point.x, point.y)
        }
    }

    /**
     * Example: with the anchor at (100, 220) relative to the parent and 20dp equal to 40px, the
     * margins are left 140, top 260, right 40 and bottom 40. This assumes FrameLayout params,
     * which createTipsContainer sets.
     */
    private fun View.setPosition(x: Int, y: Int) {
        val margin = DimenUtil.dp2px(20f)
        (layoutParams as FrameLayout.LayoutParams).setMargins(x + margin, y + margin, margin, margin)
    }

    // endregion

    // region Helper Methods

    /**
     * Get this view's location in [view]'s coordinates.
     * @see [View.getLocationInWindow]
     */
    private fun View.locationTo(view: View): Point {
        val thisPoint = this.locationInWindow
        val thatPoint = view.locationInWindow
        // Subtracting the two window locations gives the offset of this view from the other view's
        // top-left corner.
        return Point(thisPoint.x - thatPoint.x, thisPoint.y - thatPoint.y)
    }

    private fun View.findSuitableParent(): ViewGroup {
        // If the context yields no activity or there is no content view, the !! throws a
        // NullPointerException while the tip is being constructed.
        return context.asActivity()?.findViewById<ViewGroup>(android.R.id.content)!!
    }

    // endregion
}
