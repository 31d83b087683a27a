/*
 * Index arithmetic for paged grids where the first slot of every page maps to the self item and
 * the other slots map to the remaining items in order.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.video

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
internal object VideoRelateMapUtils {
    /**
     * Example with 4 per page and selfIndex 2: positions 0 to 5 map to 2, 0, 1, 3, 2, 4.
     */
    fun getRelatedMapPosition(position: Int, selfIndex: Int, videoCountPerPageCount: Int): Int {
        var reverseRelate = selfIndex

        if (position % videoCountPerPageCount != 0) {
            val pageIndex = position / videoCountPerPageCount
            reverseRelate = position - if (position <= selfIndex + selfIndex / (videoCountPerPageCount - 1)) {
                pageIndex + 1
            } else {
                pageIndex
            }
        }
        return reverseRelate
    }

    /**
     * Example: 5 items at 4 per page give extendSize (4+2)/3 = 2 and a size of 6, matching the
     * positions above; a single item stays 1.
     */
    fun getExpandSize(size: Int, videosPerPage: Int): Int {
        val extendSize = (size - 1 + videosPerPage - 2) / (videosPerPage - 1)
        return  if (extendSize != 0) {
            size - 1 + extendSize
        } else {
            size
        }
    }
}
