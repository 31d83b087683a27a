/*
 * Implements a floating small-video panel that the user can drag and that glides to a parent edge
 * when released. A GestureDetector claims the gesture on touch-down, turns scroll events into
 * translationX/Y that follow the finger, and reports taps to clickListener. On up or cancel, the
 * translation is folded into RelativeLayout margins. A ValueAnimator then moves those margins to
 * the nearest edge of an inset region of the parent. The resting position therefore lives in the
 * layout margins, while translation only holds the offset of the drag in progress.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.video

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

@WemeetModule(name = "app")
class SmallVideoRecyclerView(ctx: Context, attrs: AttributeSet): RecyclerView(ctx, attrs) {

    @WemeetModule(name = "app")
    companion object {
        /**
         * Shared by every instance and set from outside this class. In portrait it insets the snap
         * region from both top and bottom; in landscape it is not used.
         */
        var smallVideoImmersiveMarginTop = 0
    }

    private var mAnimator: ValueAnimator? = null
    /**
     * Becomes true on the first drag movement; this class only ever writes it.
     */
    var isMoved = false
    val gd = GestureDetector(ctx, object : GestureDetector.SimpleOnGestureListener() {

        override fun onDown(e: MotionEvent): Boolean {
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "onDown")
            }
            // Keeping the parent from intercepting lets the drag reach this view instead of being
            // taken as a scroll of an enclosing container.
            val parent = parent as ViewGroup
            parent.requestDisallowInterceptTouchEvent(true)
            // Stopping a running snap animation and committing the current position to margins
            // lets a new drag start from where the view is now.
            cancelAnimator()
            applyTranslation()
            // Returning true claims the gesture, so the detector goes on to deliver the scroll and
            // tap callbacks.
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // A tap that did not become a scroll is reported as a click on the whole view.
            clickListener?.onClick(this@SmallVideoRecyclerView)
            return false
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
            if (e1 == null || e2 == null) {
                WeMeetLog.e("Log", "null MotionEvent $e1 $e2")
                return false
            }
            // Offsets are measured in raw screen coordinates from the down event, so moving the
            // view does not shift the reference point; a finger moving from raw x 100 to 160
            // places the view 60 px right of its resting margin.
            translationX = (e2.rawX - e1.rawX)
            translationY = (e2.rawY - e1.rawY)
            isMoved = true
            return false
        }

    })

    var clickListener: View.OnClickListener? = null

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        // Every event goes to the detector first, and its result becomes this method's return
        // value.
        val ret = gd.onTouchEvent(e)
        when (e?.action?.and(MotionEvent.ACTION_MASK)) {
            // On lift or cancel, the drag offset is committed to margins, and the view's current
            // bounds become the start of the snap animation.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                val params = applyTranslation()
                animatorToEdge(
                    Rect(
                        params.leftMargin,
                        params.topMargin,
                        params.leftMargin + width,
                        params.topMargin + height
                    )
                )
            }
        }
        return ret
    }

    /**
     * Folds the drag translation into new left and top margins and zeroes the translation, so the
     * visible position does not change. It builds fresh WRAP_CONTENT RelativeLayout params instead
     * of editing the existing ones, so it assumes the parent is a RelativeLayout.
     */
    private fun applyTranslation(): RelativeLayout.LayoutParams {
        val x = left + translationX.toInt()
        val y = top + translationY.toInt()
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        params.leftMargin = x
        params.topMargin = y
        translationX = 0f
        translationY = 0f
        layoutParams = params
        return params
    }

    private fun animatorToEdge(startRect: Rect) {
        cancelAnimator()
        val parent = parent as ViewGroup
        // A parent at least as wide as it is tall counts as landscape, and then only side margins
        // apply; in portrait only the shared vertical inset applies.
        val isHorizontal = parent.height <= parent.width
        val hMargin = if (isHorizontal) context.resources.getDimensionPixelSize(R.dimen.wm_in_meeting_speaker_small_video_margin) else 0
        val vMargin = if (isHorizontal) 0 else smallVideoImmersiveMarginTop
        val edgeRegion = Rect(hMargin, vMargin, parent.width - hMargin, parent.height - vMargin)
        val endRect = getEndRect(startRect, edgeRegion)
        // Straight-line distance in pixels between the start and end corners.
        val length = sqrt((endRect.left - startRect.left).toDouble().pow(2.0) + (endRect.top - startRect.top).toDouble().pow(2.0))
        val fullDuration = 300
        val fullEdge = min(edgeRegion.width(), edgeRegion.height()) / 2
        // Duration scales with distance, with 300 ms covering half the shorter side of the snap
        // region. For example, a 600 x 1000 region gives fullEdge 300, so a 150 px move runs 150
        // ms.
        val duration = fullDuration * length.toInt() / fullEdge
        mAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration.toLong()).apply {
            addUpdateListener {
                val scale = it.animatedValue as Float
                // Relies on applyTranslation having installed RelativeLayout params before the
                // animation starts.
                val params = layoutParams as RelativeLayout.LayoutParams
                // Interpolates linearly between the two corners and rewrites the margins on every
                // frame.
                params.leftMargin = startRect.left + ((endRect.left - startRect.left) * scale).toInt()
                params.topMargin = startRect.top + ((endRect.top - startRect.top) * scale).toInt()
                layoutParams = params
            }
            start()
        }

    }

    /**
     * Computes the resting rect. The child snaps to the nearer edge across the region's short
     * axis. Along the long axis it is only pulled back inside when it sticks out.
     */
    private fun getEndRect(childRect: Rect, parentRect: Rect): Rect {
        // Swap the axes for a wide region so the same edge logic applies
        val isRotate = parentRect.width() > parentRect.height()
        val _childRect = if (isRotate) rotate(childRect) else childRect
        val _parentRect = if (isRotate) rotate(parentRect) else parentRect

        // Compares doubled centers to avoid halving. In a tall region spanning x 0 to 400, a child
        // spanning 50 to 150 sums to 200, which is less than 400, so it snaps left with an offset
        // of -50.
        val hOffset = if (_childRect.left + _childRect.right < _parentRect.left + _parentRect.right) {
            _parentRect.left - _childRect.left
        } else {
            _parentRect.right - _childRect.right
        }

        // Along the long axis the child keeps its position unless it crosses the top or bottom
        // edge, in which case it moves just enough to fit; a top of -20 gives an offset of +20.
        val vOffset = when {
            _childRect.top < _parentRect.top -> {
                _parentRect.top - _childRect.top
            }
            _childRect.bottom > _parentRect.bottom -> {
                _parentRect.bottom - _childRect.bottom
            }
            else -> 0
        }

        val endRect = Rect(_childRect)
        endRect.offset(hOffset, vOffset)
        // Rotating back restores the normal axes, so in a wide region the child snaps to the top
        // or bottom and is clamped left and right.
        return if (isRotate) rotate(endRect) else endRect

    }

    /**
     * Swaps x and y of both corners; applying it twice returns the original rect.
     */
    private fun rotate(rect: Rect): Rect {
        return Rect(rect.top, rect.left, rect.bottom, rect.right)
    }

    private fun cancelAnimator() {
        // Clearing the reference after cancelling keeps a later call from cancelling the same
        // animator again.
        mAnimator?.let {
            it.cancel()
            mAnimator = null
        }
    }

}
