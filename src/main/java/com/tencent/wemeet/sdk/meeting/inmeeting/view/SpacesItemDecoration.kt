package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * Grid spacing from a map of "top_space", "bottom_space", "left_space", "right_space" (pixels).
 * With [includeEdge] false the first row gets no top space.
 */
@WemeetModule(name = "app")
class SpacesItemDecoration(
    private val spanCount: Int,
    private val spaces: Map<String, Int>,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = spaces["left_space"] ?: 0
        outRect.right = spaces["right_space"] ?: 0
        outRect.bottom = spaces["bottom_space"] ?: 0
        outRect.top = if (!includeEdge && position in 0 until spanCount) 0 else spaces["top_space"] ?: 0
    }
}
