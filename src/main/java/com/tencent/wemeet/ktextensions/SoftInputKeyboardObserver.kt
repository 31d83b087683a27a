/*
 * Watches one AppCompatActivity's layout passes and tells registered listeners when the height of
 * content hidden below the visible window frame changes, as when the soft keyboard opens or
 * closes. Construction registers the observer with both the lifecycle and the content view's tree
 * observer. On destroy it removes the layout listener and drops itself from the shared
 * softInputKeyboardObservers map.
 */
package com.tencent.wemeet.ktextensions

import android.view.View
import android.view.ViewTreeObserver

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import java.util.concurrent.CopyOnWriteArrayList

internal class SoftInputKeyboardObserver(private val activity: AppCompatActivity) : LifecycleObserver, ViewTreeObserver.OnGlobalLayoutListener {

    private val contentView = activity.findViewById<View>(android.R.id.content)

    /**
     * Copy-on-write lets listeners add or remove themselves during notification without disturbing
     * the loop.
     */
    private val mListeners = CopyOnWriteArrayList<SoftInputKeyboardListener>()

    /**
     * This baseline is read at construction, so only later changes notify listeners.
     */
    private var mContentViewInvisibleHeightPre = activity.contentViewInvisibleHeight

    init {
        activity.lifecycle.addObserver(this)
        contentView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    fun addListener(listener: SoftInputKeyboardListener) {
        mListeners.add(listener)
    }

    fun removeListener(listener: SoftInputKeyboardListener) {
        mListeners.remove(listener)
    }

    /**
     * 内容区域不可见高度发生变化时通知所有监听
     */
    override fun onGlobalLayout() {
        val contentViewInvisibleHeight: Int = activity.contentViewInvisibleHeight
        if (mContentViewInvisibleHeightPre != contentViewInvisibleHeight) {
            for (item in mListeners) {
                item.invoke(contentViewInvisibleHeight)
            }
            mContentViewInvisibleHeightPre = contentViewInvisibleHeight
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        softInputKeyboardObservers.remove(activity)
    }
}
