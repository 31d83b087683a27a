/*
 * Pops up a small menu above an anchor view, showing copy, recall and delete entries chosen by a
 * bit mask, and reports both the chosen entry and the dismissal to one listener. showMessageMenu
 * creates the window, sets wrap-content size and calls show. show enables the requested entries,
 * measures the content, places the window centered over the anchor but inside the screen margins,
 * and then displays it. After the first layout pass, the arrow is moved to point at the anchor's
 * center, because clamping may have shifted the window off that center.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.tencent.wemeet.ktextensions.locationInWindow
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.logWarning
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * mType is a bitwise OR of the ITEM_TYPE_* flags; mListener may be null, in which case tapping an
 * item only closes the menu.
 */
@WemeetModule(name = "app")
class MessageMenu(private val mAnchorView: View, private val mType: Int, private val mListener: OnMenuListener?) : PopupWindow(mAnchorView.context) {

    private fun show() {
        val contentView: View = LayoutInflater.from(mAnchorView.context).inflate(R.layout.wm_msg_menu, null)
        val tvCopy = contentView.findViewById<TextView>(R.id.tv_copy)
        val tvRecall = contentView.findViewById<TextView>(R.id.tv_recall)
        val tvDelete = contentView.findViewById<TextView>(R.id.tv_delete)
        val vLineCopyWithRecall = contentView.findViewById<View>(R.id.v_copy_recall)
        val vLineRecallWithDelete = contentView.findViewById<View>(R.id.v_recall_delete)
        // Every item starts hidden and each flag below reveals its own item. For example, mType =
        // 5 (COPY or DELETE) shows copy, delete and the recall/delete divider, while recall and
        // the copy/recall divider stay gone.
        tvCopy.visibility = View.GONE
        vLineCopyWithRecall.visibility = View.GONE
        tvRecall.visibility = View.GONE
        vLineRecallWithDelete.visibility = View.GONE
        tvDelete.visibility = View.GONE
        if (mType and ITEM_TYPE_COPY != 0) {
            tvCopy.visibility = View.VISIBLE
            // dismiss() runs before the listener is called, so the onMenuDismiss set below also
            // fires on every item click.
            tvCopy.setOnClickListener { v: View ->
                dismiss()
                mListener?.onMenuItemClick(ITEM_TYPE_COPY)
            }
        }
        if (mType and ITEM_TYPE_RECALL != 0) {
            vLineCopyWithRecall.visibility = View.VISIBLE
            tvRecall.visibility = View.VISIBLE
            tvRecall.setOnClickListener { v: View ->
                dismiss()
                mListener?.onMenuItemClick(ITEM_TYPE_RECALL)
            }
        }
        if (mType and ITEM_TYPE_DELETE != 0) {
            vLineRecallWithDelete.visibility = View.VISIBLE
            tvDelete.visibility = View.VISIBLE
            tvDelete.setOnClickListener { v: View ->
                dismiss()
                mListener?.onMenuItemClick(ITEM_TYPE_DELETE)
            }
        }
        setContentView(contentView)
        // Zero specs are UNSPECIFIED, so this yields the content's natural size, which the
        // placement math below needs before the window is shown.
        contentView.measure(0, 0)

        setOnDismissListener { mListener?.onMenuDismiss() }
        // Runs once, after the window's first layout, when its final on-screen position is known;
        // the listener then removes itself.
        contentView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                autoAdjustArrowPos(contentView, mAnchorView)
                contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        // A background is set so the PopupWindow can dismiss on outside touches.
        setBackgroundDrawable(ColorDrawable())
        isOutsideTouchable = true
        isTouchable = true
        isFocusable = true
        val screenWidth = mAnchorView.resources.displayMetrics.widthPixels
        val minSpacing = mAnchorView.resources.getDimensionPixelSize(R.dimen.wm_tips_window_offset_x)
        // The menu is centered over the anchor, then clamped to the margins. Example: with screen
        // 1080, margin 20, anchor x 900 and width 100, and menu width 300, the centered x is 800;
        // 800 + 300 > 1060, so x becomes 760.
        var locationX = mAnchorView.locationInWindow.x + (mAnchorView.width - contentView.measuredWidth) / 2
        if (locationX < minSpacing) {
            locationX = minSpacing
        } else if (locationX + contentView.measuredWidth > screenWidth - minSpacing) {
            locationX = screenWidth - contentView.measuredWidth - minSpacing
        }
        // The menu's bottom edge lands minSpacing pixels below the anchor's top.
        val locationY: Int = mAnchorView.locationInWindow.y - contentView.measuredHeight + minSpacing
        // If showAtLocation throws, the error is only logged, and showMessageMenu still returns
        // the unshown menu.
        try {
            showAtLocation(mAnchorView, Gravity.TOP or Gravity.START, locationX, locationY)
        } catch (err: Exception) {
            err.printStackTrace()
            logWarning(err)
        }
    }

    /**
     * Aligns the arrow's center with the anchor's center. Example: with the menu left at 760, the
     * anchor center at 950 and an arrow 20 wide, the left margin is 950 - 760 - 10 = 180.
     */
    private fun autoAdjustArrowPos(contentView: View, anchorView: View) {
        val arrowView = contentView.findViewById<ImageView>(R.id.msg_menu_arrow)
        val location = IntArray(2)
        contentView.getLocationOnScreen(location)
        val menuRealLeft = location[0]
        anchorView.getLocationOnScreen(location)
        val anchorCenterX = location[0] + anchorView.width / 2
        val arrowLeftMargin = anchorCenterX - menuRealLeft - arrowView.width / 2
        val layoutParams = arrowView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.leftMargin = arrowLeftMargin
        arrowView.requestLayout()
        // Debug-only logging; never runs in the publish_release build
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "arrowLeftMargin = $arrowLeftMargin")
        }
    }

    @WemeetModule(name = "app")
    interface OnMenuListener {
        fun onMenuDismiss()
        fun onMenuItemClick(type: Int)
    }

    @WemeetModule(name = "app")
    companion object {
        private const val TAG = "MessageMenu"
        /**
         * Each flag is a distinct power of two, so the flags combine with OR and are tested with
         * "and".
         */
        const val ITEM_TYPE_COPY = 1
        const val ITEM_TYPE_RECALL = 1 shl 1
        const val ITEM_TYPE_DELETE = 1 shl 2
        /**
         * Returns the menu so the caller can dismiss it later.
         */
        fun showMessageMenu(anchorView: View, type: Int, listener: OnMenuListener?): MessageMenu {
            val menu = MessageMenu(anchorView, type, listener)
            menu.width = ViewGroup.LayoutParams.WRAP_CONTENT
            menu.height = ViewGroup.LayoutParams.WRAP_CONTENT
            menu.show()
            return menu
        }
    }
}
