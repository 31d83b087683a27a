package com.tencent.wemeet.sdk.meeting.inmeeting.view.video

import androidx.recyclerview.widget.DiffUtil
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.list.BaseBindableAdapter

/**
 * The read-only list the video pager shows: the big/small headers first, then the tile pages,
 * where every page starts with the self tile ([selfIndex]) and the others fill the remaining
 * [videosPerPage] - 1 places (see [VideoRelateMapUtils]).
 */
@WemeetModule(name = "app")
class VideoList<T>(
    private val bigSmallList: List<T>,
    private val tileList: List<T>,
    val selfIndex: Int,
    val videosPerPage: Int
) : java.util.AbstractList<T>() {

    val headerSize: Int get() = bigSmallList.size

    val tileSize: Int
        get() = if (tileList.isEmpty()) 0 else VideoRelateMapUtils.getExpandSize(tileList.size, videosPerPage)

    override val size: Int get() = headerSize + tileSize

    override fun get(index: Int): T {
        if (index < headerSize) return bigSmallList[index]
        val pos = index - headerSize
        if (pos < 0 || pos >= tileSize) throw IndexOutOfBoundsException("$index of $size")
        return tileList[VideoRelateMapUtils.getRelatedMapPosition(pos, selfIndex, videosPerPage)]
    }

    fun calculateDiff(newList: VideoList<T>, callback: BaseBindableAdapter.DiffCallback<T>): DiffUtil.DiffResult =
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = size
            override fun getNewListSize() = newList.size
            override fun areItemsTheSame(o: Int, n: Int) = callback.areItemsTheSame(get(o), newList[n])
            override fun areContentsTheSame(o: Int, n: Int) = callback.areContentsTheSame(get(o), newList[n])
        }, false)

    fun toSimpleString(): String =
        "VideoList(headers=$headerSize, tiles=${tileList.size}, expanded=$tileSize, self=$selfIndex, perPage=$videosPerPage)"
}
