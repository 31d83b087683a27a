package com.tencent.wemeet.sdk.view

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.Job

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/** Shown and at least partly on screen. */
val View.visibleToUser: Boolean
    get() = isShown && getGlobalVisibleRect(Rect())

private inline fun View.updateMargins(block: ViewGroup.MarginLayoutParams.() -> Unit) {
    val lp = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    lp.block()
    layoutParams = lp
}

// The setter gets its own JVM name: setMarginTop below already has that one.
@set:JvmName("assignMarginTop")
var View.marginTop: Int
    get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
    set(value) = updateMargins { topMargin = value }

fun getMarginLeft(view: View): Int = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0

fun getMarginRight(view: View): Int = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0

fun View.setMarginLeft(margin: Int) = updateMargins { leftMargin = margin }

fun View.setMarginTop(margin: Int) = updateMargins { topMargin = margin }

fun View.setMarginRight(margin: Int) = updateMargins { rightMargin = margin }

fun View.setMarginBottom(margin: Int) = updateMargins { bottomMargin = margin }

fun View.setHeight(height: Int) {
    val lp = layoutParams ?: return
    lp.height = height
    layoutParams = lp
}

/** Places the view at (left, top) with the given size inside a margin-based parent. */
fun View.setLayout(left: Int, top: Int, width: Int, height: Int) {
    val lp = layoutParams as? ViewGroup.MarginLayoutParams ?: ViewGroup.MarginLayoutParams(width, height)
    lp.leftMargin = left
    lp.topMargin = top
    lp.width = width
    lp.height = height
    layoutParams = lp
}

/** The job (launched or deferred) is cancelled when the view leaves the window. */
fun <T : Job> T.asAutoDisposable(view: View): T {
    view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}

        override fun onViewDetachedFromWindow(v: View) {
            v.removeOnAttachStateChangeListener(this)
            cancel()
        }
    })
    return this
}
