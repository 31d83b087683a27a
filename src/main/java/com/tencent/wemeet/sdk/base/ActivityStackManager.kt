/*
 * Keeps one process-wide, ordered list of BaseActivity instances that callers register with add
 * and drop with remove; the last entry is the top. Lookups scan from the end, and the finish
 * helpers finish activities from a given one upward, or all of them, then trim the list to match.
 */
package com.tencent.wemeet.sdk.base

import android.app.Activity
import android.os.Bundle

import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
object ActivityStackManager {

    /**
     * Insertion order is the stack order; entries stay referenced until remove, clear or a finish
     * helper drops them.
     */
    private val mActivityList = ArrayList<BaseActivity>()

    fun add(activity: BaseActivity) {
        mActivityList.add(activity)
    }

    fun remove(activity: BaseActivity) {
        mActivityList.remove(activity)
    }

    fun clear() {
        mActivityList.clear()
    }

    fun size(): Int {
        return mActivityList.size
    }

    fun isEmpty(): Boolean {
        return mActivityList.isEmpty()
    }

    fun top(): Activity? {
        return if (isEmpty()) null else mActivityList.last()
    }

    /**
     * Scans backwards, so the latest instance of clazz wins: for [A, B, A2] with A2 of A's class,
     * previous() yields A2, nextIndex() is then 2, and A2 is returned; no match gives null.
     */
    fun get(clazz: Class<*>): Activity? {
        var index = -1
        run {
            mActivityList.listIterator(mActivityList.size).run {
                while (hasPrevious()) {
                    if (clazz.isInstance(previous())) {
                        index = nextIndex()
                        return@run
                    }
                }
            }
        }
        return if (index < 0) null else mActivityList[index]
    }

    /**
     * finish并由 mActivityList clear active
     */
    fun Activity.finishAndClearTop() {
        // Matches by equality and does nothing if absent; for [A, B, C] called on B, B and C are
        // finished and the list becomes [A].
        mActivityList.indexOfFirst { it == this@finishAndClearTop }.takeIf { it >= 0 }?.let { index ->
            for (i in index until mActivityList.size) {
                mActivityList[i].finish()
            }
            mActivityList.subList(index, mActivityList.size).clear()
        }
    }

    /**
     * 把activity挪到 mActivityList 的最后
     */
    fun Activity.moveToTop(extras: Bundle?) {
        // Keeps the activity itself: for [A, B, C] called on A, B and C are finished, the list
        // becomes [A], and A gets moveToFront(extras).
        mActivityList.indexOfFirst { it == this@moveToTop }.takeIf { it >= 0 }?.let { index ->
            for (i in index + 1 until mActivityList.size) {
                mActivityList[i].finish()
            }
            mActivityList.subList(index + 1, mActivityList.size).clear()
            mActivityList[index].moveToFront(extras)
        }
    }

    fun Activity.finishAll() {
        for (a in mActivityList) {
            a.finish()
        }
        mActivityList.clear()
    }

    fun finishAll() {
        for (activity in mActivityList) {
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "$activity")
            }
            activity.finish()
        }
        mActivityList.clear()
    }
}
