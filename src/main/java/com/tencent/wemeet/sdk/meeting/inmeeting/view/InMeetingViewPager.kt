/*
 * Gates every touch event through one check before the base ViewPager sees it: the allow flag must
 * be set and the optional callback must not veto swiping. Both the intercept step and the handling
 * step use this check. Any IllegalArgumentException the base class throws in either step is
 * printed and reported as "not handled", so it does not propagate up the touch dispatch.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 捕获 ViewPager 处理触摸事件时抛出的 IllegalArgumentException.
 */
@WemeetModule(name = "app")
class InMeetingViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {
    @WemeetModule(name = "app")
    interface CheckToggleCallback {
        fun canSwipe(): Boolean
    }

    var checkToggleCallback: CheckToggleCallback? = null

    // 如果设置为不允许拦截，则ViewPager既不拦截也不处理触摸事件
    // 如果设置为允许拦截，则在回调允许滑动时由ViewPager处理事件
    var isAllowInterceptOnDownEvent = true

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // A null callback counts as permission, because only an explicit false blocks. When the
        // gate is closed, short-circuiting means super.onTouchEvent is never called, so the pager
        // tracks no drag at all.
        return if (isAllowInterceptOnDownEvent && (checkToggleCallback?.canSwipe() != false) && onFixOnTouchEvent(ev)) {
            true
        } else {
            false
        }
    }

    private fun onFixOnTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            // Returning false marks the event as unconsumed, so dispatch continues as if the pager
            // had ignored it.
            false
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (isAllowInterceptOnDownEvent && (checkToggleCallback?.canSwipe() != false) && onFixInterceptTouchEvent(ev)) {
            true
        } else {
            false
        }
    }

    private fun onFixInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            false
        }
    }
}
