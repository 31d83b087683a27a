package com.tencent.wemeet.sdk.base.widget.list

import androidx.recyclerview.widget.RecyclerView
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * Moves a paged list (pages laid out by its layout manager) to a position: smoothly
 * ([scrollToPosition]) or at once ([directToPosition]); remembers the last target so
 * [scrollToLastClickPosition] can return to it after a relayout.
 */
@WemeetModule(name = "app")
class RecyclerViewPagingScrollHelper(recyclerView: RecyclerView) {
    private var mRecyclerView: RecyclerView? = recyclerView
    private var mLastPosition = 0

    fun scrollToPosition(position: Int) {
        mLastPosition = position
        mRecyclerView?.smoothScrollToPosition(position)
    }

    fun directToPosition(position: Int) {
        mLastPosition = position
        mRecyclerView?.scrollToPosition(position)
    }

    fun scrollToLastClickPosition() {
        mRecyclerView?.scrollToPosition(mLastPosition)
    }

    fun detach() {
        mRecyclerView?.stopScroll()
        mRecyclerView = null
    }
}
