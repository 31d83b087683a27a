/*
 * When a list stops scrolling, snaps it so that an item near the top lines up with the list's
 * start. The snap runs only if the first visible item is partly shown and sits at position 0 or 1.
 * A downward last scroll (positive dy) targets the next item, and an upward one targets the partly
 * shown item itself. One SnappyScroller instance is reused for every snap. A zero lastDy does
 * nothing.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.waitingroom

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class SnappyScrollLogic(context: Context, private val layoutManagerCasted: LinearLayoutManager) {
    private val smoothScroller = SnappyScroller(context)
    fun onScrollStateIdle(lastDy: Int) {
        val firstVisibleItemPosition = layoutManagerCasted.findFirstVisibleItemPosition()
        val firstCompletelyVisibleItemPosition = layoutManagerCasted.findFirstCompletelyVisibleItemPosition()
        // For example, with first visible 1, first completely visible 2 and lastDy 12, the target
        // is 2. When no item is visible, both calls return the same NO_POSITION value, so no snap
        // starts.
        if (firstVisibleItemPosition != firstCompletelyVisibleItemPosition && firstVisibleItemPosition <= 1) {
            if (lastDy > 0) {
                smoothScroller.targetPosition = firstVisibleItemPosition + 1
                layoutManagerCasted.startSmoothScroll(smoothScroller)
                WeMeetLog.i("Log", "startSmoothScroll ${smoothScroller.targetPosition}")
            } else if (lastDy < 0) {
                smoothScroller.targetPosition = firstVisibleItemPosition
                layoutManagerCasted.startSmoothScroll(smoothScroller)
                WeMeetLog.i("Log", "startSmoothScroll ${smoothScroller.targetPosition}")
            }
        }
    }
}
