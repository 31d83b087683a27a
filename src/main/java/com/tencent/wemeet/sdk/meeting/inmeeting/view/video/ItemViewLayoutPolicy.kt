/*
 * Computes the rectangle of one video tile inside a parent of a given size, for pages of up to
 * four tiles. getInstance picks a constant from the total item count and the tile's position. That
 * constant's layout then writes the tile bounds into a Rect the caller supplies. Only Count2 reads
 * landscape; the others lay out the same either way.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.video

import android.graphics.Rect
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import kotlin.math.min

@WemeetModule(name = "app")
enum class ItemViewLayoutPolicy {
    Count1 {
        override fun layout(pos: Int, landscape: Boolean, parentW: Int, parentH: Int, gapH: Int, gapV: Int, out: Rect) {
            out.set(0, 0, parentW, parentH)
        }
    },
    Count2 {
        override fun layout(pos: Int, landscape: Boolean, parentW: Int, parentH: Int, gapH: Int, gapV: Int, out: Rect) {
            if (landscape) {
                var w = parentW / 2
                val l = pos * (w + gapH)
                // Side-by-side halves: with parentW 1000 and gapH 10, pos 0 gets 0..490 and pos 1
                // gets 510..1000.
                out.set(l, 0, l + w - gapH, parentH)
            } else {
                var h = parentH / 2
                val t = pos * (h + gapV)
                out.set(0, t, parentW, t + h - gapV)
            }
        }
    },
    Count3 {
        override fun layout(pos: Int, landscape: Boolean, parentW: Int, parentH: Int, gapH: Int, gapV: Int, out: Rect) {
            var pos = pos

            val w = parentW / 2
            val h = parentH / 2
            val ww = w - gapH
            val hh = h - gapV
            pos %= 4
            // Two tiles on the top row and a centred one below: with a 1000x800 parent and gaps of
            // 10, pos 2 becomes (255, 410, 745, 800).
            if (pos <= 1) {
                val l = pos * (w + gapH)
                out.set(l, 0, l + ww, hh)
            } else {
                val l = (parentW - ww) / 2
                val t = h + gapV
                out.set(l, t, l + ww, t + hh)
            }
        }
    },
    Count4 {
        override fun layout(pos: Int, landscape: Boolean, parentW: Int, parentH: Int, gapH: Int, gapV: Int, out: Rect) {
            val w = parentW / 2
            val h = parentH / 2
            val pos = pos % 4
            val l = (w + gapH) * (pos % 2)
            // A 2x2 grid where the column is pos % 2 and the row is pos / 2, so pos 3 in a
            // 1000x800 parent with gaps of 10 is (510, 410, 1000, 800).
            val t = (h + gapV) * (pos / 2)
            out.set(l, t, l + w - gapH, t + h - gapV)
        }
    };

    abstract fun layout(pos: Int, landscape: Boolean, parentW: Int, parentH: Int, gapH: Int, gapV: Int, out: Rect)

    @WemeetModule(name = "app")
    companion object {
        private const val MAX_ITEM_IN_PAGE = 4

        fun getInstance(pos: Int, count: Int): ItemViewLayoutPolicy {
            return when (count) {
                1 -> Count1
                2 -> Count2
                3 -> Count3
                else -> {
                    // This is the number of items on pos's page of four, capped at four. With
                    // count 6, pos 5 sees 6 - 4 = 2 and gets Count3, while pos 2 sees min(6, 4) =
                    // 4 and gets Count4.
                    val indexInPage= min(count - pos / MAX_ITEM_IN_PAGE * MAX_ITEM_IN_PAGE, MAX_ITEM_IN_PAGE)
                    when (indexInPage) {
                        1, 2, 3 -> Count3
                        else -> Count4
                    }
                }
            }
        }
    }
}
