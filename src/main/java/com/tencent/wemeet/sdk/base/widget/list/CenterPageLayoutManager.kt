/*
 * Centers items within each page of a PageLayoutManager grid by shifting every child's layout
 * rectangle. Both layout entry points add the same offset from calculateOffset. It moves items in
 * the final, partly filled row sideways, and moves each page's rows down to center them in
 * usableHeight.
 */
package com.tencent.wemeet.sdk.base.widget.list

import android.graphics.Point
import android.view.View

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

import kotlin.math.ceil

@WemeetModule(name = "app")
open class CenterPageLayoutManager(rows: Int, columns: Int) : PageLayoutManager(rows, columns) {

    override fun layoutDecoratedWithMargins(child: View, left: Int, top: Int, right: Int, bottom: Int) {
        val offset = calculateOffset(child)
        super.layoutDecoratedWithMargins(
            child,
            left + offset.x, top + offset.y,
            right + offset.x, bottom + offset.y
        )
    }

    override fun layoutDecorated(child: View, left: Int, top: Int, right: Int, bottom: Int) {
        val offset = calculateOffset(child)
        super.layoutDecorated(
            child,
            left + offset.x, top + offset.y,
            right + offset.x, bottom + offset.y
        )
    }

    /**
     * Example with columns 3 and itemCount 7: dif is 1, so only position 6 moves right by (3 - 1)
     * * spanWidth / 2, one spanWidth, which centers the lone item under three columns.
     */
    private fun calculateOffset(child: View): Point {
        // A child being removed can report NO_POSITION (-1), which fails both last-row tests and
        // so gets no horizontal shift and the full-row height.
        val position = recyclerView.getChildAdapterPosition(child)
        var offsetW = 0
        val dif = itemCount % columns
        if (dif != 0) {
            //item有不足一行
            if (itemCount - dif <= position && itemCount > position) {
                //宽度不足的
                offsetW = (columns - dif) * spanWidth / 2
            }
        }
        // On the last partial page the row count is ceil(difItems / columns); with spanPerPage 6,
        // columns 3 and itemCount 7, difItems is 1 and endPosition 6, so position 6 counts one row
        // and positions 0 to 5 count rows. When difItems is 0, every position takes the first
        // branch.
        var offsetH: Int
        val difItems = itemCount % spanPerPage
        val endPosition = itemCount - difItems
        offsetH = if (endPosition > position || itemCount <= position) {
            //不在最后一页的不完整部分，按满行计算
            rows
        } else {
            ceil(difItems.toDouble() / columns).toInt()
        }
        // Half of the unused height goes above the rows, and the offset turns negative when the
        // rows are taller than usableHeight.
        offsetH = (usableHeight - offsetH * spanHeight) / 2
        return Point(offsetW, offsetH)
    }

    @WemeetModule(name = "app")
    companion object {
        private const val TAG = "CenterPageLayoutManager"
    }

}
