/*
 * Opens a row's hidden menu by scrolling the whole group rather than moving children, so the open
 * state is just scrollX: anywhere from 0 to the summed menu width, or the negative of it when
 * swiping the other way. onMeasure stores that width in mMenuWidth, and onLayout, the scroll clamp
 * and the open-or-close decision all read it. onInterceptTouchEvent only decides when a sideways
 * move beyond the touch slop turns into a drag. onTouchEvent then follows the finger and, on
 * release, snaps the row fully open or shut.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import kotlin.math.abs

/**
 * A list row whose first child is the content and whose other children are menu buttons, hidden
 * beside it. Dragging sideways ([isLeftSwipe]: to the left) reveals the buttons; a row opened more
 * than half way stays open. [isSwipeEnable] turns dragging off; [quickClose] hides the buttons at once.
 */
class SwipeMenuLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    var isSwipeEnable = true
    var isLeftSwipe = true

    private val mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var mMenuWidth = 0
    private var mDownX = 0f
    private var mLastX = 0f
    private var mDragging = false

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height = 0
        // Reset on every pass so the width is summed afresh from the current menu children.
        mMenuWidth = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (i == 0) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec)
                height = child.measuredHeight
            } else {
                // Menus get unlimited width and exactly the content's height, so each button is as
                // wide as it wants and as tall as the row.
                measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
                mMenuWidth += child.measuredWidth
            }
        }
        // Only the content decides the row's width; the menus lie outside these bounds and appear
        // only by scrolling. An empty layout measures 0 wide.
        setMeasuredDimension(resolveSize(getChildAt(0)?.measuredWidth ?: 0, widthMeasureSpec),
            resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left = 0
        var right = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (i == 0) {
                child.layout(0, 0, child.measuredWidth, child.measuredHeight)
                left = child.measuredWidth
            } else if (isLeftSwipe) {
                child.layout(left, 0, left + child.measuredWidth, child.measuredHeight)
                left += child.measuredWidth
            } else {
                child.layout(right - child.measuredWidth, 0, right, child.measuredHeight)
                right -= child.measuredWidth
            }
        }
    }

    /**
     * Takes the gesture from the children (such as a click on the content) only once the finger
     * has moved sideways past the slop. Vertical movement is never measured here.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!isSwipeEnable) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = ev.x
                mLastX = ev.x
                mDragging = false
            }
            MotionEvent.ACTION_MOVE -> if (abs(ev.x - mDownX) > mTouchSlop) {
                mDragging = true
                // Keeps an enclosing list from taking over the gesture once the row is being
                // dragged.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
        }
        return mDragging
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isSwipeEnable) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = event.x
                mLastX = event.x
            }
            MotionEvent.ACTION_MOVE -> {
                // A finger moving left lowers x and raises scrollX, pulling the content left:
                // mLastX 200 and x 180 add 20.
                scrollToClamped(scrollX + (mLastX - event.x).toInt())
                mLastX = event.x
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mDragging = false
                // Integer half: with mMenuWidth 141 the limit is 70, so a scroll of 71 opens the
                // row and 70 closes it.
                if (abs(scrollX) > mMenuWidth / 2) open() else quickClose()
            }
        }
        return true
    }

    private fun scrollToClamped(x: Int) {
        // Keeps the content from moving past its closed position or beyond the last button.
        val clamped = if (isLeftSwipe) x.coerceIn(0, mMenuWidth) else x.coerceIn(-mMenuWidth, 0)
        scrollTo(clamped, 0)
    }

    private fun open() {
        scrollTo(if (isLeftSwipe) mMenuWidth else -mMenuWidth, 0)
    }

    fun quickClose() {
        // Jumps without animation and works for either swipe direction.
        scrollTo(0, 0)
    }
}
