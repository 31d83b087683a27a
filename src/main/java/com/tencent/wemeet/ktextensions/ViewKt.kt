/*
 * View helpers for touch-area resizing, device-gated animation, throttled clicks, window and
 * screen positions, a flattened view tree, and margin-inclusive width. The touch helpers post to
 * the parent and install a TouchDelegate there, so the hit rectangle is read when that runnable
 * runs rather than at call time.
 */
package com.tencent.wemeet.ktextensions

import android.app.ActivityManager
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes

fun View.expandTouchArea(size: Int = 20) {
    // The cast throws if the parent is null or is not a View, for example when the view is
    // detached.
    val parent = parent as View
    parent.post {
        val rect = Rect()
        getHitRect(rect)
        rect.top -= size // increase top hit area
        rect.left -= size // increase left hit area
        rect.bottom += size // increase bottom hit area
        rect.right += size // increase right hit area
        // A parent holds only one touchDelegate, so this replaces any delegate set earlier for
        // another child.
        parent.touchDelegate = TouchDelegate(rect, this)
    }
}

fun View.resetTouchArea() {
    val parent = parent as View
    parent.post {
        val rect = Rect()
        getHitRect(rect)
        // Restores the plain hit rectangle by installing a delegate with no expansion.
        parent.touchDelegate = TouchDelegate(rect, this)
    }
}

inline fun View.startAnimatorByDevice(crossinline block: (view: View) -> Unit) {
    val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    val info = ActivityManager.MemoryInfo()
    manager?.getMemoryInfo(info)
    // Converts bytes to GiB. If the ActivityManager is unavailable, totalMem stays 0, so only the
    // core count decides.
    val totalMemory = info.totalMem / (1024 * 1024 * 1024f)

    //CPU核数
    val processors = Runtime.getRuntime().availableProcessors()

    //手机内存大于等于4GB或CPU逻辑核数大于等于4
    val isLevel = totalMemory >= 4 || processors >= 4
    if (isLevel) {
        // On devices that fail the check, the block is silently skipped.
        block(this)
    }
}

fun View.setOnThrottleClickListener(onClickListener: View.OnClickListener, clickInterval: Int = 300) {
    setOnClickListener(OnThrottleClickListener(onClickListener, clickInterval))
}

inline fun View.setOnThrottleClickListener(clickInterval: Int = 300, crossinline func: (clickView: View) -> Unit) {
    val listener = View.OnClickListener {
        func.invoke(it)
    }
    setOnClickListener(OnThrottleClickListener(listener, clickInterval))
}

//获取当前view的相对窗口位置
val View.locationInWindow: Point
    get() {
        val location = IntArray(2)
        getLocationInWindow(location)
        return Point(location[0], location[1])
    }

//获取当前view的绝对位置
val View.locationOnScreen: Point
    get() {
        val location = IntArray(2)
        getLocationOnScreen(location)
        return Point(location[0], location[1])
    }

/**
 * 获取全部子view(包含孙子)
 */
val View.viewTreeChildren: List<View>
    get() {
        val views = ArrayList<View>()
        collectChildren(views, this)
        return views
    }

private fun collectChildren(views: MutableList<View>, view: View) {
    // Pre-order: the view itself is added first, so the list always includes the root.
    views.add(view)
    if (view is ViewGroup) {
        for (child in view.children) {
            collectChildren(views, child)
        }
    }
}

/**
 * 获取view的宽度(包含margin宽度)
 */
val View.widthWithMargin: Int
    get() {
        if (this.visibility == View.GONE)
            return 0
        // Throws ClassCastException if layoutParams are not MarginLayoutParams. For example, width
        // 100 with margins 8 and 12 gives 120.
        return width + (layoutParams as ViewGroup.MarginLayoutParams).rightMargin + (layoutParams as ViewGroup.MarginLayoutParams).leftMargin
    }

fun View.getColor(@ColorRes colorRes: Int): Int {
    return context.getColorCompat(colorRes)
}
