/*
 * Defines the three video layouts as enum constants, each giving the diff rules, the set of
 * visible video entries and the on-screen rectangle for items of that layout. BigSmall and
 * SecondBigSmall fill the whole parent. Tile places each item in a grid: it adds padding when
 * there are more than two tiles and hands the placement to an ItemViewLayoutPolicy. The companion
 * stores a layout in a Variant.Map by its ordinal and reads it back, falling back to Tile when no
 * type is stored.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.video

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.util.Size

@WemeetModule(name = "app")
enum class VideoViewType {
    BigSmall {
        // Always true, so a diff treats any old and new item as the same item and decides changes
        // only from areContentsTheSame.
        override fun areItemsTheSame(oldItem: Variant, newItem: Variant): Boolean {
            return true
        }

        override fun areContentsTheSame(oldItem: Variant, newItem: Variant): Boolean {
            return oldItem == newItem
        }

        override fun collectVisibleVideo(result: Variant.List, data: Variant, view: View) {
            // Collects the big view first, then every entry of the small_view list, in that order.
            val map = data.asMap()
            result.add(map.get("big_view"))
            result.addAll(map.get("small_view").asList())

        }

        override fun layout(
            parent: ViewGroup,
            videoList: VideoList<Variant>,
            isLandscape: Boolean,
            position: Int,
            itemSize: Size,
            rect: Rect
        ) {
            rect.set(0, 0, parent.width, parent.height)
        }

    },
    SecondBigSmall {
        override fun areItemsTheSame(oldItem: Variant, newItem: Variant): Boolean {
            return true
        }

        override fun areContentsTheSame(oldItem: Variant, newItem: Variant): Boolean {
            return oldItem == newItem
        }

        override fun collectVisibleVideo(result: Variant.List, data: Variant, view: View) {
            (view as InMeetingTwoMemberLayout).collectVisibleVideo(result)
        }

        override fun layout(
            parent: ViewGroup,
            videoList: VideoList<Variant>,
            isLandscape: Boolean,
            position: Int,
            itemSize: Size,
            rect: Rect
        ) {
            rect.set(0, 0, parent.width, parent.height)
        }

    },
    Tile {
        // These gap and padding values are read once from the application resources when the Tile
        // constant is created, and are not re-read on later configuration changes.
        private val titlesGapH =
            AppGlobals.application.resources.getDimensionPixelOffset(R.dimen.wm_in_meeting_video_tiles_gap_h)
        private val titlesGapV =
            AppGlobals.application.resources.getDimensionPixelOffset(R.dimen.wm_in_meeting_video_tiles_gap_v)

        //横向（左右）间距
        private val tilesPaddingH = AppGlobals.application.resources.getDimensionPixelOffset(
            R.dimen.wm_in_meeting_video_tiles_padding_h
        )

        //纵向（上下）间距
        private val tilesPaddingV = AppGlobals.application.resources.getDimensionPixelOffset(
            R.dimen.wm_in_meeting_video_tiles_padding_v
        )

        override fun areItemsTheSame(oldItem: Variant, newItem: Variant): Boolean {
            // Items are matched by user_id, so a tile keeps its identity while the rest of that
            // user's state changes.
            return oldItem.asMap().getString("user_id") ==
                    newItem.asMap().getString("user_id")
        }

        override fun areContentsTheSame(oldItem: Variant, newItem: Variant): Boolean {
            return oldItem == newItem
        }

        override fun collectVisibleVideo(result: Variant.List, data: Variant, view: View) {
            result.add(data)
        }


        override fun layout(
            parent: ViewGroup,
            videoList: VideoList<Variant>,
            isLandscape: Boolean,
            position: Int,
            itemSize: Size,
            rect: Rect
        ) {
            val tileSize = videoList.tileSize
            // The position is converted to a tile index by subtracting the header items that come
            // before the tiles.
            val index = position - videoList.headerSize

            val isMoreThanTwoPeople = tileSize > 2
            //大于等于3个item且横屏时有左右间距
            val paddingH: Int = if (isLandscape and isMoreThanTwoPeople) {
                tilesPaddingH
            } else {
                0
            }
            val paddingV: Int = if (isMoreThanTwoPeople and !isLandscape) {
                //大于等于3个item且竖屏时有上下间距
                tilesPaddingV
            } else {
                0
            }
            val wanted_width = parent.width - paddingH * 2
            val wanted_height = parent.height - paddingV * 2
            val policy = ItemViewLayoutPolicy.getInstance(index, tileSize)
            policy.layout(index, isLandscape, wanted_width, wanted_height, titlesGapH, titlesGapV, rect)
            // The policy lays out inside the padded area starting at 0,0, so the rect is shifted
            // by the padding afterwards.
            rect.offset(paddingH, paddingV)
        }
    };

    abstract fun areItemsTheSame(oldItem: Variant, newItem: Variant): Boolean

    abstract fun areContentsTheSame(oldItem: Variant, newItem: Variant): Boolean

    abstract fun collectVisibleVideo(result: Variant.List, data: Variant, view: View)

    abstract fun layout(
        parent: ViewGroup,
        videoList: VideoList<Variant>,
        isLandscape: Boolean,
        position: Int,
        itemSize: Size,
        rect: Rect
    )

    @WemeetModule(name = "app")
    companion object {
        private const val VIEW_TYPE_KEY = "video_view_type"

        // Depends on the declaration order of the constants; reordering them changes what stored
        // ints mean, and an ordinal out of range throws ArrayIndexOutOfBoundsException.
        fun getViewType(ordinal: Int): VideoViewType {
            return values()[ordinal]
        }

        // A map without a stored type is treated as Tile.
        fun getViewType(map: Variant.Map): VideoViewType {
            if (map.has(VIEW_TYPE_KEY)) {
                return getViewType(map.getInt(VIEW_TYPE_KEY))
            }
            return Tile
        }

        // Writes into the given map and returns that same map, so the call can be chained.
        fun setViewType(map: Variant.Map, type: VideoViewType): Variant.Map {
            map.set(VIEW_TYPE_KEY, type.ordinal)
            return map
        }

    }
}
