/*
 * Wraps web content in a FrameLayout that inspects every touch before its children receive it.
 * Each intercepted event first goes through vertical scroll tracking, which hides the nav bar
 * through wbUiHandler on upward scrolls and shows it on downward ones. Horizontal handling comes
 * next. While the handler reports back history, a GestureDetector turns a fast rightward fling
 * into goPreviousPage. Otherwise, a touch that starts at the left edge below the top quarter is
 * claimed for a ViewDragHelper swipe, and SwipeDragCallback asks the handler to exit once the
 * child is fully off screen. mSwipeBackDoing is the shared flag that routes the rest of a claimed
 * gesture from onInterceptTouchEvent into onTouchEvent.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper

import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.util.DimenUtil

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

@WemeetModule(name = "app")
class WebViewGestureLayout : FrameLayout {
    companion object {
        const val MOVE_STATUS_NONE = 0
        const val MOVE_STATUS_UP = 1
        const val MOVE_STATUS_DOWN = 2
        /**
         * These sizes are in dp and are converted to pixels by the fields below.
         */
        const val SCROLL_MIN_VALID_SIZE = 30f
        const val RIGHT_MOVE_MIN_VALID_SIZE = 30f
        const val MIN_VALID_SCROLL_PERCENT = 0.5f
        const val EDGE_SIZE = 30f
        /**
         * The fling thresholds are compared directly with GestureDetector velocities in pixels per
         * second and are not converted from dp.
         */
        const val GO_BACK_MIN_VELOCITY_X = 4000
        const val GO_BACK_MAX_VELOCITY_Y = 1000
    }

    var wbUiHandler: WbUiHandler? = null
    /**
     * Direction of the current scroll, measured against mTurnY rather than against the previous
     * sample.
     */
    private var mCurrMoveStatus = MOVE_STATUS_NONE
    private var mLastMoveStats = MOVE_STATUS_NONE
    private var mLastMoveY = 0f
    /**
     * Y position where the finger last reversed direction; distance from this point decides
     * whether the nav bar toggles.
     */
    private var mTurnY = 0f
    private var mGestureDetector : GestureDetector
    private var mSwipeBackDoing = false
    private var mDragHelper: ViewDragHelper? = null
    /**
     * Fraction of the width the child has been dragged, kept within 0 to 1 by the horizontal
     * clamp.
     */
    private var mScrollPercent = 0f
    private val mEdgeSize = DimenUtil.dp2px(EDGE_SIZE)
    private val mRightMoveMinValidSize = DimenUtil.dp2px(RIGHT_MOVE_MIN_VALID_SIZE)
    private val mScrollMinValidSize = DimenUtil.dp2px(SCROLL_MIN_VALID_SIZE)

    /**
     * Scroll tracking never steals events; only the horizontal result decides interception, and
     * returning true hands the rest of the gesture to onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null)
            return super.onInterceptTouchEvent(ev)
        handleScrollGesture(ev)
        return handleHorizontalMove(ev)
    }

    // Shows the nav bar on a downward scroll and hides it on an upward one,
    // measured from the last point where the scroll direction turned.
    private fun handleScrollGesture(event: MotionEvent) {
        if (event.action == MotionEvent.ACTION_DOWN) {
            mLastMoveY = event.y
            mTurnY = event.y
        } else if (event.action == MotionEvent.ACTION_MOVE) {
            if (mCurrMoveStatus == MOVE_STATUS_NONE) {
                // The first move sets the starting direction, and a zero delta counts as up.
                mCurrMoveStatus = if (event.y - mLastMoveY > 0) MOVE_STATUS_DOWN else MOVE_STATUS_UP
            }
            // A reversal against the previous sample moves the turn point, e.g. moving down from
            // 100 to 200 and then to 190 sets mTurnY to 200.
            if (mCurrMoveStatus == MOVE_STATUS_DOWN && event.y < mLastMoveY
                || mCurrMoveStatus == MOVE_STATUS_UP && event.y > mLastMoveY
            ) {
                mTurnY = mLastMoveY
            }
            mLastMoveY = event.y
            if ("publish_release" != "publish_release")
                WeMeetLog.d("Log", "mCurrMoveStatus = $mCurrMoveStatus")
            mCurrMoveStatus = if (event.y - mTurnY > 0) MOVE_STATUS_DOWN else MOVE_STATUS_UP
            if ("publish_release" != "publish_release")
                WeMeetLog.d("Log", "mLastMoveStats = $mLastMoveStats , mLastMoveY = $mLastMoveY , mTurnY = $mTurnY , mCurrMoveStatus -> $mCurrMoveStatus")
            // Example: with mTurnY at 200 and the finger at 150, the distance is 50 and the
            // direction is up, so the nav bar hides if 50 exceeds mScrollMinValidSize. This fires
            // again on every later move past the threshold.
            if (abs(mLastMoveY - mTurnY) > mScrollMinValidSize) {
                if (mCurrMoveStatus == MOVE_STATUS_UP) {
                    wbUiHandler?.toggleNavBar(false)
                    mLastMoveStats = MOVE_STATUS_UP
                } else if (mCurrMoveStatus == MOVE_STATUS_DOWN) {
                    wbUiHandler?.toggleNavBar(true)
                    mLastMoveStats = MOVE_STATUS_DOWN
                }
            }
        }
    }

    // Uses a fling to go back a page while history exists, otherwise an edge swipe to close.
    private fun handleHorizontalMove(event: MotionEvent): Boolean {
        // While history exists, only flings are watched and false is returned, so children keep
        // every event and the edge swipe is never considered.
        if (wbUiHandler?.canGoBack() == true) {
            mGestureDetector.onTouchEvent(event)
            return false
        }
        if (event.action == MotionEvent.ACTION_DOWN) {
            // Example: at a height of 1200, the touch must start below y = 300 and within
            // mEdgeSize pixels of the left edge.
            mSwipeBackDoing = (event.x < mEdgeSize) &&  (event.y > height / 4f)
        }
        if (mSwipeBackDoing)
            // Feeding the drag helper here lets it capture the child, but its return value is
            // ignored; interception rests on mSwipeBackDoing alone.
            mDragHelper?.shouldInterceptTouchEvent(event)
        // Resetting at the end of the gesture means the next gesture must qualify again on its own
        // ACTION_DOWN.
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            mSwipeBackDoing = false
        }
        return mSwipeBackDoing
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Once a swipe is claimed, every remaining event goes to the drag helper and is consumed.
        if (mSwipeBackDoing) {
            event?.let {
                mDragHelper?.processTouchEvent(it)
            }
            return true
        }
        return super.onTouchEvent(event)
    }

    override fun computeScroll() {
        // Drives the settle animation started in onViewReleased by posting a new frame until
        // settling finishes.
        if (mDragHelper?.continueSettling(true) == true) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    @WemeetModule(name = "app")
    inner class SwipeDragCallback : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            // Dragging starts only when the handler agrees; with no handler, the child is never
            // captured.
            return wbUiHandler?.prepareCloseActivity() ?: false
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            // Keeps left within 0 to width, so the child can only move right and never past one
            // full width.
            return min(width, max(left, 0))
        }

        override fun onViewPositionChanged(
            changedView: View, left: Int, top: Int, dx: Int, dy: Int
        ) {
            super.onViewPositionChanged(changedView, left, top, dx, dy)
            // Example: at a width of 1080 and left of 540, this gives 0.5.
            mScrollPercent = left.toFloat() / width
            // Fires when the child reaches the full width, whether it was dragged there or settled
            // there after release.
            if (mScrollPercent >= 1) {
                wbUiHandler?.exit()
            }
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // Release velocity is ignored. Past half the width the child slides fully off; at
            // exactly 0.5 or below it snaps back.
            if (mScrollPercent > MIN_VALID_SCROLL_PERCENT) {
                mDragHelper?.settleCapturedViewAt(releasedChild.width, 0)
            } else {
                mDragHelper?.settleCapturedViewAt(0, 0)
            }
            invalidate()
        }

        override fun getViewHorizontalDragRange(child: View): Int {
            // A positive range makes ViewDragHelper treat the child as horizontally draggable when
            // it checks touch slop.
            return 1
        }
    }

    constructor(context: Context): super(context) {
        // The drag helper and the fling detector are both created here, before any touch can reach
        // the intercept path.
        mDragHelper = ViewDragHelper.create(this, SwipeDragCallback())
        mGestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent?,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                // A positive velocityX means a rightward fling. It must exceed 4000 px/s while
                // vertical speed stays under 1000.
                if (velocityX > GO_BACK_MIN_VELOCITY_X && abs(velocityY) < GO_BACK_MAX_VELOCITY_Y) {
                    wbUiHandler?.goPreviousPage()
                }
                return super.onFling(e1, e2, velocityX, velocityY)
            }
        })
    }
}
