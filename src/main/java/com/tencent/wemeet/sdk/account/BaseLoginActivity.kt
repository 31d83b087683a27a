/*
 * Scrolls the window's decor view up when the soft keyboard covers a subclass's bottom view, and
 * scrolls it back when the keyboard hides. A global layout listener is added in onResume and
 * removed in onPause. On each layout pass it compares the root height with the visible display
 * frame. A gap larger than a quarter of the root height counts as an open keyboard. The listener's
 * isImmVisible flag limits the upward scroll to once per keyboard appearance. Each scroll is a 200
 * ms linear ValueAnimator that calls scrollTo on the decor view.
 */
package com.tencent.wemeet.sdk.account

import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity

@WemeetModule(name = "app")
abstract class BaseLoginActivity : BaseActivity() {

    /**
     * Returns the view to keep above the keyboard; returning null skips all adjustment.
     */
    abstract fun getBottomView(): View?

    private val onGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            window?.decorView?.let { decorView ->
                //获取底部view
                getBottomView()?.let { bottomView ->
                    //获取屏幕可显示的区域
                    val visibleDisplayFrameRect = Rect()
                    decorView.getWindowVisibleDisplayFrame(visibleDisplayFrameRect)

                    // 键盘高度
                    val keyBoardHeight = decorView.rootView.height - visibleDisplayFrameRect.bottom

                    // Example: with a 2000 px root and a frame bottom of 1200, the gap is 800,
                    // which is more than 500, so the keyboard is open; with a frame bottom of
                    // 1900, the gap is 100 and the keyboard counts as hidden.
                    if (keyBoardHeight > decorView.rootView.height / 4) {// 说明是弹出了键盘
                        // Without this flag, every later layout pass while the keyboard is up
                        // would start another scroll.
                        if (!isImmVisible) {
                            isImmVisible = true
                            val loc = intArrayOf(0, 0)
                            bottomView.getLocationInWindow(loc)
                            // The window y of the view's bottom edge. Example: top at 1100 and
                            // height 150 give 1250; with a frame bottom of 1200 the window scrolls
                            // up by 50.
                            val bottomHeight = loc[1] + bottomView.height
                            // 获取底部按钮所在矩形底部距离应用显示区域底部的距离
                            val difference = bottomHeight - visibleDisplayFrameRect.bottom
                            // 距离大于0，表示被键盘遮挡
                            if (difference > 0) {
                                doSmoothScrollVertical(decorView, decorView.scrollY, difference)
                            }
                        }
                    } else {//说明键盘已经消失
                        // Runs on every layout pass without a keyboard, so an animation to 0
                        // starts each time, even when the scroll is already 0.
                        isImmVisible = false
                        doSmoothScrollVertical(decorView, decorView.scrollY, 0)
                    }
                }
            }
        }

        private var isImmVisible: Boolean = false

        private fun doSmoothScrollVertical(view: View, startY: Int, endY: Int) {
            val animator = ValueAnimator.ofFloat(startY.toFloat(), endY.toFloat())
            animator.duration = 200
            animator.interpolator = LinearInterpolator()
            animator.addUpdateListener {
                // Falls back to endY if the animated value is not a Float.
                val y: Int = (it.animatedValue as? Float)?.toInt() ?: endY
                view.scrollTo(0, y)
                // The final frame's value equals endY, so this normally fires on the last update
                // and then detaches the listener.
                if (y == endY) {
                    it.removeAllUpdateListeners()
                    it.cancel()
                }
            }
            animator.start()
        }
    }

    /**
     * The listener is active only while the activity is resumed.
     */
    override fun onResume() {
        super.onResume()
        window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    /**
     * Removes the same instance that onResume added, so pausing and resuming never stacks
     * listeners.
     */
    override fun onPause() {
        super.onPause()
        window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(onGlobalLayoutListener)
    }

}
