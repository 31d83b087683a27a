/*
 * Turns taps on header areas recorded by an EasyListDecoration into header callbacks. Touch events
 * reaching onInterceptTouchEvent are fed to a GestureDetector, whose single-tap handler looks up
 * the header under the tap. Header lookup matches only the Y coordinate against the decoration's
 * mHeaderRectMap and returns the first matching position.
 */
package com.tencent.wemeet.sdk.base.widget.list

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class RecyclerHeadersTouchListener(
        recyclerView: RecyclerView, decor: EasyListDecoration<*>,
        private val listener: OnHeaderClickListener) : RecyclerView.OnItemTouchListener {
    private val mTapDetector: GestureDetector
    private val mRecyclerView: RecyclerView
    private val mDecor: EasyListDecoration<*>

    @WemeetModule(name = "app")
    private inner class SingleTapDetector : GestureDetector.SimpleOnGestureListener() {

        // Only the vertical position is checked, so a tap anywhere across a header's height
        // counts.
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val position = checkPositionUnder(e.y.toInt())
            return if (position != -1) {
                listener.onHeaderClick(position)
                true
            } else {
                false
            }
        }

        // Consumes double taps so they are not handled as a further gesture.
        override fun onDoubleTap(e: MotionEvent): Boolean {
            return true;
        }

    }

    init {
        mTapDetector = GestureDetector(recyclerView.context, SingleTapDetector())
        mRecyclerView = recyclerView
        mDecor = decor
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    override fun onInterceptTouchEvent(view: RecyclerView, e: MotionEvent): Boolean {
        if (mTapDetector.onTouchEvent(e)) {
            return true
        } else if (e.action == MotionEvent.ACTION_DOWN) {
            // A press that starts on a header is intercepted, which takes the gesture away from
            // the list's child views.
            return if (checkPositionUnder(e.y.toInt()) == -1) false else true
        }
        return false
    }

    override fun onTouchEvent(view: RecyclerView, e: MotionEvent) {}

    /**
     * 检查e中的指定位置是否在HeaderRect上
     *
     * @param y 事件所发生的Y坐标
     * @return 如果在positionHeaderRect上，则返回Rect的锚位置;否则，返回-1
     */
    private fun checkPositionUnder(y: Int): Int {
        // Bounds are inclusive at both ends, and when rects overlap the map's iteration order
        // decides which position wins.
        for ((key, value) in mDecor.mHeaderRectMap) {
            if (value.top <= y && y <= value.bottom) {
                return key
            }
        }
        return -1
    }

}
