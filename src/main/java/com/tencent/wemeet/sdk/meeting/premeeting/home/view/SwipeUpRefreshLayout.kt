package com.tencent.wemeet.sdk.meeting.premeeting.home.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * Pull-to-refresh container of the meeting lists (home, history); it also lets the lists style
 * the spinner ([progressDrawable], [circleView], [setCenterRadius]) and the pull distance.
 */
@WemeetModule(name = "app")
open class SwipeUpRefreshLayout(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs) {

    @WemeetModule(name = "app")
    interface OnRefreshListener : SwipeRefreshLayout.OnRefreshListener

    /** The spinner drawable of the refresh circle. */
    val progressDrawable: CircularProgressDrawable
        get() = superField("mProgress") as CircularProgressDrawable

    /** The round view that holds the spinner. */
    val circleView: View
        get() = superField("mCircleView") as View

    fun setCenterRadius(radius: Float) {
        progressDrawable.centerRadius = radius
    }

    /** How far the list must be pulled before a refresh starts. */
    fun setDistanceToPullCircleUp(distance: Int) {
        // The lists clear the circle's background just before this call, while SwipeRefreshLayout
        // fades that background whenever it resets; an empty one keeps the circle bare.
        if (circleView.background == null) circleView.background = ColorDrawable(Color.TRANSPARENT)
        setDistanceToTriggerSync(distance)
    }

    private fun superField(name: String): Any? =
        SwipeRefreshLayout::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this)
}
