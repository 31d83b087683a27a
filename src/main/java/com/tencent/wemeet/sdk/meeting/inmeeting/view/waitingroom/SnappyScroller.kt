/*
 * A smooth scroller that ends each scroll with the target's top edge at the list's start, moving
 * at a per-pixel speed tied to screen density.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.waitingroom

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class SnappyScroller(context: Context): LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }

    /**
     * Returns milliseconds per pixel: 400 divided by densityDpi, e.g. 400 / 440 ≈ 0.91 at 440 dpi;
     * without metrics it returns 300.
     */
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
        val defaultSpeed = 300f
        val highSpeed = 100f
        return if (displayMetrics == null) defaultSpeed else {
            (defaultSpeed + highSpeed) / displayMetrics.densityDpi
        }
    }
}
