/*
 * Per-activity soft keyboard listening, where a weakly keyed map holds one
 * SoftInputKeyboardObserver per activity. The observer is created lazily the first time a listener
 * is added or removed, and contentViewInvisibleHeight supplies the measurement each observer
 * compares across layouts.
 */
package com.tencent.wemeet.ktextensions

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import java.util.WeakHashMap

/**
 * 软键盘监听，参数为内容区域不可见部分的高度
 */
typealias SoftInputKeyboardListener = (Int) -> Unit

internal val softInputKeyboardObservers = WeakHashMap<Activity, SoftInputKeyboardObserver>()

/**
 * [Activity] 内容 View 底部超出窗口可见区域的高度
 */
val Activity.contentViewInvisibleHeight: Int
    get() {
        val contentWrapper = findViewById<ViewGroup>(android.R.id.content)
        val mChildOfContent: View = contentWrapper.getChildAt(0)
        val visibleFrame = Rect()
        mChildOfContent.getWindowVisibleDisplayFrame(visibleFrame)
        // The result is positive when the visible frame ends above the content child's bottom. For
        // example, a child bottom of 2000 and a frame bottom of 1200 give 800.
        return mChildOfContent.bottom - visibleFrame.bottom
    }

/**
 * 添加自定义软键盘监听
 */
fun AppCompatActivity.addSoftInputKeyboardListener(listener: SoftInputKeyboardListener) {
    softInputKeyboardObserver?.addListener(listener = listener)
}

/**
 * 删除自定义软键盘监听
 */
fun AppCompatActivity.removeSoftInputKeyboardListener(listener: SoftInputKeyboardListener) {
    softInputKeyboardObserver?.removeListener(listener)
}

private val AppCompatActivity.softInputKeyboardObserver: SoftInputKeyboardObserver?
    get() {
        var observer = softInputKeyboardObservers[this]
        // A destroyed or finishing activity gets no new observer, so adding or removing listeners
        // does nothing for it.
        if (observer == null && !(isDestroyed || isFinishing)) {
            observer = SoftInputKeyboardObserver(this)
            softInputKeyboardObservers[this] = observer
        }
        return observer
    }
