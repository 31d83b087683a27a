/*
 * Extensions that count visible children and expose the children as an Iterable backed by
 * ViewGroupChildrenIterator.
 */
package com.tencent.wemeet.ktextensions

import android.view.View
import android.view.ViewGroup

/**
 * 可见子 View 的个数
 */
val ViewGroup.visibleChildCount: Int
    get() {
        var visibleCount = 0

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Only VISIBLE children count; INVISIBLE and GONE children are both excluded.
            if (child.visibility == View.VISIBLE) {
                visibleCount += 1
            }
        }

        return visibleCount
    }

/**
 * 支持使用 ViewGroup.children.forEach 的方式遍历 ViewGroup 的子节点
 */
val ViewGroup.children: Iterable<View>
    get() = object : Iterable<View> {
        // Each iteration creates a fresh iterator that starts at index 0.
        override fun iterator(): Iterator<View> = ViewGroupChildrenIterator(this@children)
    }
