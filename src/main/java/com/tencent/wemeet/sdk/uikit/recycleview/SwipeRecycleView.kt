/*
 * Lets the user drag a row left to reveal a menu on its right, whose width the row carries as an
 * Int tag under TAG_MENUS_WIDTH, and then snaps the row open or closed. onInterceptTouchEvent runs
 * first on ACTION_DOWN: it records the start point, finds the row that already shows its menu
 * (mPreItemView) and the row under the finger (mCurItemView). onTouchEvent then scrolls that row
 * with the finger, and on release endOfTouch picks show or hide from the horizontal velocity and
 * the row's scrollX. showRight and hideRight start a Scroller, and handleMessage steps the row's
 * scrollX one message at a time until the Scroller ends, then tells RightIconMenuListener.
 * Subclasses supply the index range that the row scans walk.
 */
package com.tencent.wemeet.sdk.uikit.recycleview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.Interpolator
import android.widget.Scroller
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * 滑动recyclerview
 */
abstract class SwipeRecycleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle),
    Handler.Callback {

    companion object {
        const val TAG = "SwipRecycleview"
        /**
         * Base time in ms for getAnimDuration: a slide across the full menu width lasts 300 + 50
         * ms, and shorter slides scale down.
         */
        private const val ANIM_DURATION = 300
        private const val MSG_ANIM_SHOW = 0
        private const val MSG_ANIM_HIDE = 1
        /**
         * Slide direction stays DEFAULT until judgeScrollDirection decides it, and is reset on
         * every ACTION_DOWN; the message codes share one Handler.
         */
        private const val SLIDE_DIR_DEFAULT: Byte = 0
        private const val SLIDE_DIR_HORIZONTAL: Byte = 1
        private const val MSG_HIDE_POPMENU = 2
        private const val SLIDE_DIR_VERTICAL: Byte = 2

        /**
         * Rows without an Int under this tag key get width 0 on ACTION_DOWN, and their drags fall
         * through to RecyclerView.
         */
        const val TAG_MENUS_WIDTH = -3 //itemView的tag中存储菜单的宽度
    }

    interface SwipListListener {
        // -------- 滑动时，上一个右侧已显示的view隐藏的动画，以及当前滑动的view显示的动画打断回调
        fun interceptTouchEvent(toIntercept: Boolean)

        // -------- 当前显示右侧菜单的view，隐藏时为null
        fun updateCurShowRightView(view: View?)

        // -------- 横向滑动时隐藏菜单气泡
        fun hideMenuPop()
    }

    /**
     * setAdapter replaces this listener later if the adapter implements SwipListListener, so the
     * last assignment wins.
     */
    fun setSwipListListener(lis: SwipListListener?) {
        mListener = lis
    }

    interface RightIconMenuListener {
        fun onRightIconMenuShow(itemView: View?)

        fun onRightIconMenuHide(itemView: View?)
    }

    private var mSlideDir = SLIDE_DIR_DEFAULT
    private var mListener: SwipListListener? = null
    private var mRIMListenr: RightIconMenuListener? = null

    /**
     * An adapter that does not implement SwipListListener leaves the previous listener in place.
     */
    override fun setAdapter(adapter: Adapter<*>?) {
        super.setAdapter(adapter)
        if (adapter is SwipListListener) {
            mListener = adapter
        }
    }

    fun setRightIconMenuListener(lis: RightIconMenuListener?) {
        mRIMListenr = lis
    }

    private var velocityTracker: VelocityTracker? = null
    /**
     * The Scroller only computes offsets; handleMessage applies them to mToAnimView.
     */
    private val mScroller: Scroller =
        Scroller(context, SmoothInterpolator())
    private val scaledTouchSlop: Int
    private val mMinFlingVelocity: Int

    init {
        val configuration = ViewConfiguration.get(context)
        scaledTouchSlop = configuration.scaledTouchSlop
        // The fling threshold is four times the system minimum, so only fast flicks skip the
        // position rules in endOfTouch.
        mMinFlingVelocity = configuration.scaledMinimumFlingVelocity * 4
    }

    /**
     * A value of -1 means no gesture is in progress; ACTION_DOWN sets it and UP/CANCEL restore it.
     */
    private var mStartX = -1
    private var mCurX = -1
    private var mStartY = -1
    private var mCurY = -1
    private var mPreItemView: View? = null
    private var mCurItemView: View? = null
    /**
     * Menu width of the row under the finger at ACTION_DOWN; 0 means that row cannot be dragged.
     */
    private var mCurViewRVWidth = 0
    /**
     * Row the Handler animates; only one row animates at a time, and starting a new animation
     * snaps the previous row shut.
     */
    private var mToAnimView: View? = null
    /**
     * True when some row had its menu open at ACTION_DOWN, which switches both touch handlers into
     * close-first mode.
     */
    private var mIsShowRV = false

    /**
     * 是否启用左右拖动
     */
    private var mDragEnable = false
    /**
     * 设置是否可以左右拖动
     */
    fun setDragEnable(enable: Boolean) {
        mDragEnable = enable
        // Turning dragging off also closes any open menu, so no row is left stuck open.
        if (!mDragEnable) {
            hideCurShowingRightView()
        }
    }

    /**
     * Animation frames run as messages on the main looper, with this view as the callback.
     */
    private val mScrollerHandler: Handler = Handler(Looper.getMainLooper(), this)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!mDragEnable) {
            return super.onInterceptTouchEvent(ev)
        }
        // Rounds to the nearest pixel, e.g. x = 12.6 gives 13.
        val curX = (ev.x + 0.5f).toInt()
        val curY = (ev.y + 0.5f).toInt()
        var isIntercept: Boolean
        when (ev.action) {
            MotionEvent.ACTION_MOVE -> {
                if (mCurViewRVWidth > 0) {
                    if (mSlideDir == SLIDE_DIR_DEFAULT) {
                        val dx = abs(curX - mStartX).toFloat()
                        val dy = abs(curY - mStartY).toFloat()
                        judgeScrollDirection(dx, dy)
                    }
                    if (mSlideDir == SLIDE_DIR_HORIZONTAL) {
                        // Only a leftward move intercepts, e.g. start 300 and current 280; a
                        // rightward move on a closed row stays with the children.
                        isIntercept = curX < mStartX
                        if (isIntercept) {
                            //滑动，要隐藏气泡
                            mScrollerHandler.sendEmptyMessage(MSG_HIDE_POPMENU)
                        }
                    } else {
                        isIntercept = false
                    }
                } else {
                    isIntercept = false
                }
            }
            MotionEvent.ACTION_DOWN -> {
                mSlideDir = SLIDE_DIR_DEFAULT
                mListener?.updateCurShowRightView(null)
                mStartX = curX
                mCurX = curX
                mStartY = curY
                mCurY = curY
                // The row dragged in the last gesture is the first candidate for the open row.
                mPreItemView = mCurItemView
                mIsShowRV = isShowingRightView(mPreItemView)
                if (!mIsShowRV) {
                    val firstPosition: Int = findFirstVisibleItemPosition()
                    val lastPosition: Int = findLastVisiblePosition()
                    // Scans the reported range from last to first and stops at the first child
                    // scrolled at least touch slop.
                    for (i in lastPosition downTo firstPosition) {
                        val child = getChildAt(i)
                        mIsShowRV = isShowingRightView(child)
                        if (mIsShowRV) {
                            mPreItemView = child
                            break
                        }
                    }
                }
                // Reset before the hit test, so a down outside any row leaves width 0 and no
                // current row.
                mCurViewRVWidth = 0
                mCurItemView = null
                val child = findChildViewUnder(
                    mStartX.toFloat(),
                    mStartY.toFloat()
                )
                if (child != null) {
                    val mCurPosition = getChildAdapterPosition(child)
                    if (mCurPosition >= 0) {
                        val holder: ViewHolder? = findViewHolderForAdapterPosition(mCurPosition)
                        mCurItemView = holder?.itemView
                        if (mCurItemView != null && mCurItemView?.getTag(TAG_MENUS_WIDTH) is Int) {
                            mCurViewRVWidth = mCurItemView?.getTag(TAG_MENUS_WIDTH) as Int
                        }
                    }
                }

                //当新开始滑动的 不是老的滑动view则当前滑动的view不需要拦截
                isIntercept =
                    mIsShowRV && (mCurItemView != mPreItemView || isHitCurItemLeft(
                        curX.toFloat()
                    ))
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // Reached only if no earlier event was intercepted; a release then closes the open
                // row.
                if (mIsShowRV) {
                    hideRight(mPreItemView)
                }
                mStartX = -1
                mCurX = -1
                mStartY = -1
                mCurY = -1
                isIntercept = false
            }
            else -> isIntercept = false
        }
        // Stops any running show or hide animation so the Handler no longer moves a row the finger
        // now controls.
        if (ev.action == MotionEvent.ACTION_DOWN && mIsShowRV) {
            mListener?.interceptTouchEvent(true)
            cancelShowHideAnim()
        } else if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
            mListener?.interceptTouchEvent(false)
        }
        return if (isIntercept) true else super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!mDragEnable) {
            return super.onTouchEvent(ev)
        }
        // Every event feeds the tracker, which endOfTouch reads on release before it is recycled.
        addVelocityTracker(ev)
        val curX = (ev.x + 0.5f).toInt()
        val curY = (ev.y + 0.5f).toInt()
        var isIntercept = false
        when (ev.action) {
            // The move label lets an undecided direction return early without updating mCurX, so
            // the first real scroll covers the whole distance from the down point.
            MotionEvent.ACTION_MOVE -> run move@{
                if (mIsShowRV) {
                    isIntercept =
                        mCurItemView != mPreItemView || isHitCurItemLeft(curX.toFloat())
                    // While a menu is open, only that same row can be dragged; moves that start on
                    // other rows move nothing.
                    if (mCurItemView === mPreItemView) { //当前点击滑动的表示已经显示了，不能滑动其他地方隐藏
                        if (mSlideDir == SLIDE_DIR_DEFAULT) {
                            val dx = abs(curX - mStartX).toFloat()
                            val dy = abs(curY - mStartY).toFloat()
                            if (!judgeScrollDirection(dx, dy)) return@move
                        }
                        if (mSlideDir == SLIDE_DIR_HORIZONTAL) {
                            scrollItemView(curX, mCurItemView, mCurViewRVWidth)
                            isIntercept = true
                        }
                    }
                } else {
                    if (mCurViewRVWidth == 0) {
                        isIntercept = false
                    } else {
                        if (mSlideDir == SLIDE_DIR_DEFAULT) {
                            val dx = abs(curX - mStartX).toFloat()
                            val dy = abs(curY - mStartY).toFloat()
                            if (!judgeScrollDirection(dx, dy)) {
                                isIntercept = false
                                return@move
                            }
                        }
                        if (mSlideDir == SLIDE_DIR_HORIZONTAL) {
                            scrollItemView(curX, mCurItemView, mCurViewRVWidth)
                            isIntercept = true
                        } else {
                            isIntercept = false
                        }
                    }
                }
                // mCurX is updated after scrolling so that the next move scrolls only by the new
                // delta.
                mCurX = curX
                mCurY = curY
            }
            MotionEvent.ACTION_DOWN -> {
                isIntercept = mIsShowRV && (mCurItemView != mPreItemView
                        || isHitCurItemLeft(curX.toFloat()))
                if (mIsShowRV) { //开始滑动就要重新判断
                    // A touch on a different row closes the open one at once.
                    if (mPreItemView !== mCurItemView) {
                        hideRight(mPreItemView)
                    }
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                if (mIsShowRV) {
                    isIntercept = mCurItemView != mPreItemView || isHitCurItemLeft(curX.toFloat())
                    // On release, the open row snaps by velocity after a horizontal drag; after a
                    // tap or a vertical drag it closes.
                    if (mCurItemView === mPreItemView) {
                        if (mSlideDir == SLIDE_DIR_HORIZONTAL) {
                            endOfTouch()
                            isIntercept = true
                        } else {
                            hideRight(mCurItemView)
                        }
                    }
                } else if (mCurViewRVWidth == 0 || mSlideDir != SLIDE_DIR_HORIZONTAL) {
                    isIntercept = false
                } else {
                    endOfTouch()
                    isIntercept = true
                }
                recycleVelocityTracker()
                mStartX = -1
                mCurX = -1
                mStartY = -1
                mCurY = -1
            }
            else -> {
                isIntercept = false
            }
        }

        if (ev.action == MotionEvent.ACTION_DOWN && mIsShowRV) {
            mListener?.interceptTouchEvent(true)
        } else if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
            mListener?.interceptTouchEvent(false)
        }
        return if (isIntercept) true else super.onTouchEvent(ev)
    }

    /***
     * 点击位置是否在当前项右侧菜单的左边
     */
    private fun isHitCurItemLeft(x: Float): Boolean {
        // For example, with a width of 1080 and a menu of 240, x = 800 is true and x = 900 is
        // false.
        return x < width - mCurViewRVWidth
    }

    /**
     * A positive velocity means the finger moved right, which closes the menu. Fast flicks decide
     * first, then direction plus position, then position alone. For a width of 240: velocity -200,
     * below the fling threshold, with scrollX 100 > 72 shows; velocity +200 with scrollX 150 < 168
     * hides.
     */
    private fun endOfTouch() {
        val velocityX = scrollVelocity
        val scroX = if (mCurItemView != null) mCurItemView!!.scrollX else 0
        if (velocityX > mMinFlingVelocity) {
            hideRight(mCurItemView)
        } else if (velocityX < -mMinFlingVelocity) {
            showRight(mCurItemView)
        } else if (velocityX > 0 && scroX < mCurViewRVWidth * 0.7f) {
            hideRight(mCurItemView)
        } else if (velocityX < 0 && scroX > mCurViewRVWidth * 0.3f) {
            showRight(mCurItemView)
        } else if (mIsShowRV && scroX < mCurViewRVWidth * 0.7f) {
            hideRight(mCurItemView)
        } else if (scroX > mCurViewRVWidth * 0.3f) {
            showRight(mCurItemView)
        } else {
            hideRight(mCurItemView)
        }
    }

    private fun scrollItemView(
        curX: Int,
        itemView: View?,
        maxScrollX: Int
    ) {
        if (itemView != null) {
            // A leftward finger move raises scrollX, clamped to [0, maxScrollX]; e.g. scrollX 50,
            // mCurX 300 and curX 280 give 70.
            val dx = itemView.scrollX + (mCurX - curX)
            val dstScrollX =
                if (dx > maxScrollX) maxScrollX else if (dx < 0) 0 else dx
            itemView.scrollTo(dstScrollX, 0)
        }
    }

    /**
     * Returns false until either axis passes touch slop. It chooses horizontal only if dx passes
     * slop and dy/dx < 0.6; with a slop of 16, dx 30 and dy 15 is horizontal, while dx 30 and dy
     * 20 is vertical. The choice holds until the next down.
     */
    private fun judgeScrollDirection(dx: Float, dy: Float): Boolean {
        val isJudge: Boolean
        if (dx > scaledTouchSlop || dy > scaledTouchSlop) {
            isJudge = true
            mSlideDir = if (dx > scaledTouchSlop && dy / dx < 0.6f) {
                SLIDE_DIR_HORIZONTAL
            } else {
                SLIDE_DIR_VERTICAL
            }
        } else {
            isJudge = false
        }
        return isJudge
    }

    private fun cancelShowHideAnim() {
        // Drops queued frames so a finished or replaced animation cannot touch mToAnimView again.
        mScrollerHandler.removeMessages(MSG_ANIM_HIDE)
        mScrollerHandler.removeMessages(MSG_ANIM_SHOW)
        mToAnimView = null
    }

    private fun isShowingRightView(child: View?): Boolean {
        // A row counts as open once it is scrolled at least touch slop, so tiny offsets are
        // treated as closed.
        return child != null && child.scrollX >= scaledTouchSlop
    }

    private fun hideRight(itemView: View?) {
        val srcScrollX = if (itemView != null) itemView.scrollX else 0
        mListener?.updateCurShowRightView(null)
        if (srcScrollX != 0) {
            // The tag width only scales the duration; the target is always scrollX 0.
            val scrollX = (itemView?.getTag(TAG_MENUS_WIDTH) as? Int) ?: 0
            if (mToAnimView !== itemView && mToAnimView != null && mToAnimView != null) {
                // Another row still mid-animation is snapped shut before this animation takes
                // over.
                mToAnimView?.scrollTo(0, 0)
            }
            cancelShowHideAnim()
            mToAnimView = itemView
            mScroller.startScroll(
                srcScrollX, 0, -srcScrollX, 0,
                getAnimDuration(scrollX, -srcScrollX)
            )
            // Only the first frame is sent here; handleMessage re-sends until the Scroller
            // finishes.
            mScrollerHandler.sendEmptyMessage(MSG_ANIM_HIDE)
        } else {
            // An already closed row reports hidden at once, with no animation.
            mRIMListenr?.onRightIconMenuHide(itemView)
        }
    }

    private fun showRight(itemView: View?) {
        var srcScrollX = 0
        if (itemView != null) {
            srcScrollX = itemView.scrollX
            // The current-row listener hears about a row only when it is non-null.
            mListener?.updateCurShowRightView(itemView)
        }
        // Uses the row's own tag width first. It falls back to the width captured on ACTION_DOWN
        // when the row has no Int tag.
        var scrollX = mCurViewRVWidth
        if (itemView != null && itemView.getTag(TAG_MENUS_WIDTH) is Int) {
            scrollX = itemView.getTag(TAG_MENUS_WIDTH) as Int
        }
        // A row already at its menu width reports shown at once.
        if (srcScrollX != scrollX) {
            if (mToAnimView !== itemView && mToAnimView != null && mToAnimView != null) {
                mToAnimView?.scrollTo(0, 0)
            }
            cancelShowHideAnim()
            mToAnimView = itemView
            mScroller.startScroll(
                srcScrollX, 0, scrollX - srcScrollX, 0,
                getAnimDuration(scrollX, scrollX - srcScrollX)
            )
            mScrollerHandler.sendEmptyMessage(MSG_ANIM_SHOW)
        } else {
            mRIMListenr?.onRightIconMenuShow(itemView)
        }
    }

    private fun getAnimDuration(scrollX: Int, dist: Int): Int {
        // Duration scales with the share of the menu travelled: width 240 and distance 120 give
        // 150 + 50 = 200 ms, while width 0 uses 300.
        return if (scrollX > 0) ((abs(dist).toFloat() / scrollX) * ANIM_DURATION).toInt() + 50 else ANIM_DURATION
    }

    /**
     * Each message computes one frame and re-sends itself with no delay. The show path only raises
     * scrollX and the hide path only lowers it, so a row already past the animated value is not
     * pulled back. Unknown codes return false.
     */
    override fun handleMessage(msg: Message): Boolean {
        var computeScrollOffset: Boolean
        var currX: Float
        when (msg.what) {
            MSG_ANIM_SHOW -> {
                computeScrollOffset = mScroller.computeScrollOffset()
                currX = mScroller.currX.toFloat()
                if (mToAnimView != null && mToAnimView!!.scrollX < currX.toInt()) {
                    mToAnimView!!.scrollTo(currX.toInt(), 0)
                    mToAnimView!!.invalidate()
                }
                if (computeScrollOffset) {
                    mScrollerHandler.sendEmptyMessage(MSG_ANIM_SHOW)
                } else {
                    // The show callback fires once, when the Scroller reports it has finished, and
                    // then the animated row is released.
                    mRIMListenr?.onRightIconMenuShow(mToAnimView)
                    mToAnimView = null
                }
            }
            MSG_ANIM_HIDE -> {
                computeScrollOffset = mScroller.computeScrollOffset()
                currX = mScroller.currX.toFloat()
                if (mToAnimView != null && mToAnimView!!.scrollX > currX.toInt()) {
                    mToAnimView!!.scrollTo(currX.toInt(), 0)
                    mToAnimView!!.invalidate()
                }
                if (computeScrollOffset) {
                    mScrollerHandler.sendEmptyMessage(MSG_ANIM_HIDE)
                } else {
                    mRIMListenr?.onRightIconMenuHide(mToAnimView)
                    mToAnimView = null
                }
            }
            // Sent from onInterceptTouchEvent when a leftward drag starts.
            MSG_HIDE_POPMENU -> mListener?.hideMenuPop()
            else -> return false
        }
        return true
    }

    // ======================= velocity tracker处理 ===========================
    private fun addVelocityTracker(event: MotionEvent) {
        if (velocityTracker == null) {
            // The tracker is obtained lazily, on the first touch event after the last release.
            velocityTracker = VelocityTracker.obtain()
        }
        if (velocityTracker != null) {
            velocityTracker!!.addMovement(event)
        }
    }

    private fun recycleVelocityTracker() {
        if (velocityTracker != null) {
            // Releases the tracker back to the pool; the null assignment makes the next gesture
            // obtain a fresh one.
            velocityTracker!!.recycle()
        }
        velocityTracker = null
    }

    private val scrollVelocity: Int
        /**
         * Returns horizontal velocity in pixels per second, negative for leftward; 0 when there is
         * no tracker.
         */
        private get() {
            if (velocityTracker != null) {
                velocityTracker!!.computeCurrentVelocity(1000)
            }
            return if (velocityTracker != null) velocityTracker!!.xVelocity.toInt() else 0
        }

    class SmoothInterpolator : Interpolator {
        /**
         * Computes (v - 1)^5 + 1, which eases out: 0 gives 0, 0.5 gives 0.96875 and 1 gives 1.
         */
        override fun getInterpolation(v: Float): Float {
            val v1 = v - 1.0
            return (Math.pow(v1, 5.0) + 1.0f).toFloat()
        }
    }

    //需要子类实现
    abstract fun findFirstVisibleItemPosition(): Int
    /**
     * The pair bounds the getChildAt scans in onInterceptTouchEvent and hideCurShowingRightView.
     */
    abstract fun findLastVisiblePosition(): Int

    /**
     * If the current row is not open, scans the range upward and closes the first open child. If
     * none is found, hideRight gets the current row, possibly null, and just reports hidden.
     */
    fun hideCurShowingRightView() {
        if (!isShowingRightView(mCurItemView)) {
            val firstPosition: Int = findFirstVisibleItemPosition()
            val lastPosition: Int = findLastVisiblePosition()
            if (firstPosition <= lastPosition) {
                for (i in firstPosition..lastPosition) {
                    val child = getChildAt(i)
                    if (isShowingRightView(child)) {
                        mCurItemView = child
                        break
                    }
                }
            }
        }
        hideRight(mCurItemView)
    }

    /**
     * hideRight sets mToAnimView to the old row, so showRight then snaps that row shut instantly
     * before opening itemView.
     */
    fun showSpecificRightView(itemView: View?) {
        hideCurShowingRightView()
        showRight(itemView)
    }
}
