package com.tencent.wemeet.sdk.view.discretescrollview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * A vertical list inside a horizontal gallery: it takes a drag only when it is mostly vertical,
 * so sideways swipes still move the gallery.
 */
class SlideOptimiRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private var mDownX = 0f
    private var mDownY = 0f

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = e.x
                mDownY = e.y
            }
            MotionEvent.ACTION_MOVE -> if (abs(e.x - mDownX) > abs(e.y - mDownY)) return false
        }
        return super.onInterceptTouchEvent(e)
    }
}
