/*
 * A swipeable linear list that zeroes RecyclerView's private scroll offset array, through
 * reflection, each time nested scrolling stops. The field is looked up once in init; if the lookup
 * fails it stays null and every reset does nothing. Dragging is switched on at construction.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.home.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.uikit.recycleview.SwipeLinearRecycleView
import java.lang.reflect.Field

@WemeetModule(name = "app")
class MeetingRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : SwipeLinearRecycleView(context, attrs, defStyle) {

    /**
     * This holds null when the reflective lookup failed, and resets are then skipped.
     */
    private val mScrollOffset: Field?

    /**
     * Clears RecyclerView's private scroll offset once nested scrolling stops.
     */
    private fun resetScrollOffset() {
        mScrollOffset?.let { field ->
            runCatching {
                val offset = field[this@MeetingRecyclerView] as IntArray
                offset[0] = 0
                offset[1] = 0
            }
        }
    }

    override fun stopNestedScroll() {
        super.stopNestedScroll()
        resetScrollOffset()
    }

    /**
     * Both stopNestedScroll overloads reset the offset, so a stop through either path clears it.
     */
    override fun stopNestedScroll(type: Int) {
        super.stopNestedScroll(type)
        resetScrollOffset()
    }

    init {
        var field: Field? = null
        try {
            field =
                RecyclerView::class.java.getDeclaredField("mScrollOffset")
            field?.isAccessible = true
        } catch (e: Exception) {
            e.printStackTrace()
            field = null
        }
        // Assigned exactly once, after the try, so the val holds either the usable field or null.
        mScrollOffset = field

        setDragEnable(true)
    }
}
