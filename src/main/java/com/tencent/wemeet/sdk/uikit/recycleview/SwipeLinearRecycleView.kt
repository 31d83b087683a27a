/*
 * Answers the swipe list's visible-position queries through a LinearLayoutManager. The layout
 * manager is cast on each call, so it must be set and be a LinearLayoutManager, or the call
 * throws.
 */
package com.tencent.wemeet.sdk.uikit.recycleview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager

open class SwipeLinearRecycleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyle: Int = 0
) : SwipeRecycleView(context, attrs, defStyle) {

    override fun findFirstVisibleItemPosition(): Int {
        return (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
    }

    override fun findLastVisiblePosition(): Int {
        return (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
    }
}
