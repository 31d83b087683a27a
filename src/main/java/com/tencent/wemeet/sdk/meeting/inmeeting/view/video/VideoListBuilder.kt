/*
 * Holds the latest big view, small views, tile views, self index, second-page type and small-view
 * visibility, and turns them into a VideoList handed to a VideoListHolder together with a DiffUtil
 * result. Each setter stores its value and calls updateVideoList. That call either rebuilds
 * synchronously, or runs one coroutine at a time that snapshots with commit, diffs on
 * Dispatchers.Default and then calls holder.updateList. Changes that arrive while that coroutine
 * runs only set needUpdate, so they collapse into one follow-up rebuild from the newest state.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.video

import android.os.SystemClock
import androidx.recyclerview.widget.DiffUtil
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video.ViewModelDefine.Video_kMobileSecondPageBigSmallView
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video.ViewModelDefine.Video_kMobileSecondPageHidden
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.list.BaseBindableAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Launches in updateVideoList run in the delegated scope's context; only calcDiff is moved to
 * Dispatchers.Default.
 */
@WemeetModule(name = "app")
internal class VideoListBuilder(
    private val videosPerPage: Int,
    private val holder: VideoListHolder,
    scope: CoroutineScope
) : CoroutineScope by scope {

    companion object {
        const val TAG = "VideoListBuilderKeyLog"
        const val BIG_VIEW_KEY = "big_view"
        const val SMALL_VIEW_KEY = "small_view"
        private val EMPTY_LIST = Variant.newList()
    }

    private var hideSmallView = false

    /**
     * Set when a change arrives while an asynchronous update is pending, so the finishing job runs
     * one more rebuild.
     */
    private var needUpdate = false

    private data class Updater(
        var job: Job? = null,
        var listInfo: String = ""
    )

    /**
     * Non-null while an asynchronous update is in flight; this is what makes later calls coalesce
     * instead of starting a second job.
     */
    private var updater: Updater? = null

    private var bigView = Variant.newMap()

    private var smallViews: Variant.List = EMPTY_LIST

    /**
     * Copies only the first small view, or returns a new empty map when there is none.
     */
    fun copySmallView(): Variant.Map {
        return if (smallViews.isNotEmpty()) {
            smallViews[0].copy().asMap()
        } else {
            Variant.newMap()
        }
    }

    private val secondView = VideoViewType.setViewType(Variant.newMap(), VideoViewType.SecondBigSmall)

    private var tileViews: Variant.List = EMPTY_LIST

    private var selfIndex = 0

    // 0: no second page, 1: second big/small page, other values keep the tile views
    private var secondPageType = Video_kMobileSecondPageHidden

    fun setSmallViewHidden(hidden: Boolean) {
        hideSmallView = hidden
        updateVideoList()
    }

    /**
     * With hideSmallView set, the small list is emptied but the big view stays.
     */
    private fun makeBigSmallMap(): Variant.Map {
        val smallViews = if (hideSmallView) {
            EMPTY_LIST
        } else {
            smallViews
        }

        val map = Variant.ofMap(
            BIG_VIEW_KEY to bigView, SMALL_VIEW_KEY to smallViews
        )
        return VideoViewType.setViewType(map, VideoViewType.BigSmall)
    }

    internal fun commit(): VideoList<Variant> {
        val bigSmallList = arrayListOf<Variant>()
        if (bigView.isNotEmpty()) {
            bigSmallList.add(makeBigSmallMap().variant)
        }

        var tileList = tileViews
        // Example: with a non-empty bigView and Video_kMobileSecondPageBigSmallView, the big/small
        // part holds two items (the BigSmall map, then secondView) and the tiles are empty.
        when (secondPageType) {
            Video_kMobileSecondPageHidden -> {
                tileList = EMPTY_LIST
            }
            Video_kMobileSecondPageBigSmallView -> {
                bigSmallList.add(secondView.variant)
                tileList = EMPTY_LIST
            }
        }

        // Example: 4 tiles and selfIndex 5 logs "5 not in [0, 4)" and falls back to 0; with no
        // tiles the fallback to 0 is silent.
        val selfIndex = if (this.selfIndex in tileList.indices) {
            this.selfIndex
        } else {
            if (tileList.size > 0) {
                WeMeetLog.e(
                    "Log",
                    "$TAG ${this.selfIndex} not in [0, ${tileList.size})"
                )
            }
            0
        }
        return VideoList(bigSmallList, tileList, selfIndex, videosPerPage)
    }

    /**
     * The sync path cancels any pending job and diffs on the calling thread, so the holder is
     * updated before this returns; clearing updater and needUpdate lets the next change start a
     * fresh job.
     */
    private fun updateVideoList(isSync: Boolean = false) {
        if (isSync) {
            updater?.job?.cancel()
            WeMeetLog.i("Log", "$TAG sync cancel $updater")
            val oldList = holder.currentList
            val newList = commit()
            val newUpdater = Updater().apply {
                listInfo = newList.toSimpleString()
            }
            val diffResult = calcDiff(oldList, newList, newUpdater)
            holder.updateList(newList, diffResult)
            updater = null
            needUpdate = false
        } else {
            if (updater != null) {
                needUpdate = true
                return
            }

            val newUpdater = Updater()
            newUpdater.job = launch {
                // oldList and commit are taken before switching to Dispatchers.Default, so the
                // diff works on fixed snapshots while the fields may keep changing.
                val oldList = holder.currentList
                val newList = commit()
                newUpdater.listInfo = newList.toSimpleString()
                WeMeetLog.i("Log", "$TAG pre calcDiff $newUpdater")
                val result = withContext(Dispatchers.Default) {
                    calcDiff(oldList, newList, newUpdater)
                }
                WeMeetLog.i("Log", "$TAG post calcDiff needUpdate=${needUpdate} $newUpdater")
                holder.updateList(newList, result)
                // Cleared before the follow-up call so that call passes the pending check and
                // launches its own job.
                updater = null
                if (needUpdate) {
                    updateVideoList()
                }
            }
            WeMeetLog.i("Log", "$TAG start $newUpdater")
            updater = newUpdater
            needUpdate = false
        }

    }

    /**
     * Items match only when both carry the same VideoViewType and that type's own comparison
     * agrees, so an item whose type changed is treated as a different item; the elapsed uptime is
     * logged.
     */
    private fun calcDiff(
        oldList: VideoList<Variant>,
        newList: VideoList<Variant>,
        newUpdater: Updater
    ): DiffUtil.DiffResult {
        val currentTime = SystemClock.uptimeMillis()
        WeMeetLog.i("Log", "$TAG start calcDiff $newUpdater")
        val diffResult = oldList.calculateDiff(
            newList,
            object : BaseBindableAdapter.DiffCallback<Variant> {
                override fun areItemsTheSame(oldItem: Variant, newItem: Variant): Boolean {
                    val oldViewType = VideoViewType.getViewType(oldItem.asMap())
                    val newViewType = VideoViewType.getViewType(newItem.asMap())
                    return oldViewType == newViewType && oldViewType.areItemsTheSame(
                        oldItem,
                        newItem
                    )
                }

                override fun areContentsTheSame(oldItem: Variant, newItem: Variant): Boolean {
                    val oldViewType = VideoViewType.getViewType(oldItem.asMap())
                    val newViewType = VideoViewType.getViewType(newItem.asMap())
                    return oldViewType == newViewType && oldViewType.areContentsTheSame(
                        oldItem,
                        newItem
                    )
                }
            }
        )
        WeMeetLog.i(
            "Log",
            "$TAG end calcDiff spent ${SystemClock.uptimeMillis() - currentTime} $newUpdater"
        )
        return diffResult
    }

    /**
     * The first big view (bigView was empty) is applied synchronously so it appears at once,
     * unless the holder reports it is computing layout, in which case the asynchronous path is
     * used.
     */
    fun setBigView(map: Variant.Map) {
        val isFirst = bigView.isEmpty()
        bigView = map.copy()
        val inComputingLayout = holder.isInComputingLayout
        updateVideoList(isFirst && !inComputingLayout)
    }

    fun setSmallViews(array: Variant.List) {
        // An empty array, or a first entry with a missing or empty user_id, resets the small views
        // to EMPTY_LIST.
        smallViews = if (array.firstOrNull()?.asMap()?.getString("user_id").isNullOrEmpty()) {
            EMPTY_LIST
        } else {
            array.copy()
        }
        updateVideoList()
    }

    fun setTileViews(array: Variant.List) {
        tileViews = array.copy()
        updateVideoList()
    }

    fun setSelfIndex(selfIndex: Int) {
        this.selfIndex = selfIndex
        updateVideoList()
    }

    fun setSecondPageType(pageType: Int) {
        secondPageType = pageType
        updateVideoList()
    }

}
