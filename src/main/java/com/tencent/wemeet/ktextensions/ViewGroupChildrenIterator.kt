/*
 * Walks a ViewGroup's children by index. childCount is read on every hasNext call, so adding or
 * removing children mid-walk shifts the results.
 */
package com.tencent.wemeet.ktextensions

import android.view.View
import android.view.ViewGroup

class ViewGroupChildrenIterator(private val viewGroup: ViewGroup) : Iterator<View> {
    private var i = 0

    override fun hasNext(): Boolean {
        return i < viewGroup.childCount
    }

    override fun next(): View {
        if (!hasNext()) throw NoSuchElementException()
        return viewGroup.getChildAt(i++)
    }
}
