package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * A horizontal scroller that reports its scroll position. [isAutoSmooth] marks a scroll the code
 * started itself; the listener clears it.
 */
@WemeetModule(name = "app")
class CustomHorizontalScrollView(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {

    @WemeetModule(name = "app")
    interface OnScrollListener {
        fun onScroll(scrollX: Int)
    }

    var isAutoSmooth = false
    private var mListener: OnScrollListener? = null

    fun setOnScrollChangeListener(listener: OnScrollListener?) {
        mListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        mListener?.onScroll(l)
    }
}
