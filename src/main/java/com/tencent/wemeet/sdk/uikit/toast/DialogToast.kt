/*
 * Shows a toast-like message as a dialog with the dim removed and a transparent window background,
 * dismissed automatically after a fixed delay. show() posts a delayed dismiss runnable on a
 * main-looper handler, and the dismiss listener removes that runnable and clears `shown`, so after
 * an auto-dismiss, a tap dismiss or cancel() the instance can be shown again. The `shown` flag
 * stops a second show() while the dialog is still up.
 */
package com.tencent.wemeet.sdk.uikit.toast

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.view.WindowManager
import com.tencent.wemeet.sdk.uikit.dialog.WmDialog

class DialogToast private constructor(
    context: Context,
    layout: ToastLayout,
    toastLength: Int,
) : WmToast {

    /**
     * Set to true only after dialog.show() returns, so a BadTokenException leaves it false.
     */
    var shown = false
        private set

    val dialog = WmDialog(context, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
        setContentView(layout)
    }
    private val duration: Long
    /**
     * Any Exception thrown by dismiss() when the delay fires is swallowed, so the late callback
     * does not propagate it on the main thread.
     */
    private val dismissAction = object : Runnable {
        override fun run() {
            try {
                dialog.dismiss()
            } catch (e: Exception) {}
        }
    }
    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread whichever thread
     * called show().
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Besides outside touches, this also enables dismissing by tapping the toast layout itself,
     * checked in the click listener below.
     */
    var cancelOnTouch = false
        set(value) {
            field = value
            dialog.setCanceledOnTouchOutside(value)
        }

    init {
        // Any value other than LENGTH_SHORT, such as LENGTH_LONG (1) or an unexpected 7, gives
        // 3500 ms.
        duration = if (toastLength == WmToast.LENGTH_SHORT) {
            DURATION_SHORT
        } else {
            DURATION_LONG
        }
        dialog.window?.run {
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        layout.setOnClickListener {
            if (cancelOnTouch) {
                dialog.dismiss()
            }
        }

        dialog.setOnDismissListener {
            // Removing the pending runnable here keeps a manual dismiss from leaving a stale
            // callback that would close a later show() early.
            handler.removeCallbacks(dismissAction)
            shown = false
        }
    }

    override fun show() {
        // Showing an instance again while it is still shown (before it is dismissed or cancelled)
        // throws IllegalStateException.
        check(!shown)
        try {
            dialog.show()
            // Scheduled only after show() succeeds, so a failed show posts no dismiss.
            handler.postDelayed(dismissAction, duration)
            shown = true
        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }
    }

    override fun cancel() {
        handler.removeCallbacks(dismissAction)
        dialog.cancel()
        shown = false
    }

    companion object {
        private const val DURATION_SHORT = 2000L
        private const val DURATION_LONG = 3500L

        /**
         * 创建Toast实例
         *
         * @param context 上下文
         * @param text 显示内容
         * @param duration 显示时长 [WmToast.LENGTH_SHORT]: 短时长, [WmToast.LENGTH_LONG]: 长时长
         * @param style toast 样式
         * @param iconDrawable toast 图标
         */
        fun makeText(
            context: Context,
            text: String,
            duration: Int = WmToast.LENGTH_SHORT,
            @ToastStyle style: Int = ToastLayout.STYLE_FAT,
            iconDrawable: Drawable? = null,
        ): DialogToast {
            val layout = ToastLayout(context, iconDrawable, style)
            layout.content = text
            return DialogToast(context, layout, duration)
        }
    }
}
