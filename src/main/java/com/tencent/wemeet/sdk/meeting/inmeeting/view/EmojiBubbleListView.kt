/*
 * Defines the emoji list used by the bubble. getRecyclerViewLayoutManager gives a 4-column grid,
 * and getRecyclerPageViewLayoutManager gives a 3-row by 7-column paged layout. setItemCount stores
 * the total and getItemCount returns it, and EmojiBubble uses that count to choose between the
 * grid, a single page and the paged layout. A click sends the index to the view model flagged as
 * coming from the toolbar, then passes it to the item-click listener.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.emoji_list.WRViewModel.Prop_EmojiList_EmojiItemFields_kBooleanFromToolBar
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.emoji_list.WRViewModel.Prop_EmojiList_EmojiItemFields_kIntegerIndex
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.EmojiList_kActionClickItem
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMBindingOptions
import com.tencent.wemeet.sdk.base.widget.list.PageLayoutManager

/**
 * emoji的rv，支持grid布局，以及按照7*3配置的分页布局
 */
@WemeetModule("app")
@VMBindingOptions(searchSupers = true)
class EmojiBubbleListView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    EmojiListView(context, attrs) {

    /**
     * emoji总数
     */
    var mEmojiCount = 0

    /**
     * These counts also size the action sheet's paged layout, and the 4 and 7 match the bubble's
     * item-decoration column counts.
     */
    companion object {
        const val GRID_LAYOUT_SPAN_COUNT = 4
        const val PAGE_LAYOUT_ROWS_COUNT = 3
        const val PAGE_LAYOUT_COLUMNS_COUNT = 7
    }

    override fun getRecyclerPageViewLayoutManager(): PageLayoutManager {
        return PageLayoutManager(PAGE_LAYOUT_ROWS_COUNT, PAGE_LAYOUT_COLUMNS_COUNT)
    }

    override fun getRecyclerViewLayoutManager(): LinearLayoutManager {
        // Returned as a LinearLayoutManager, which GridLayoutManager extends.
        return GridLayoutManager(context, GRID_LAYOUT_SPAN_COUNT)
    }

    override fun getItemLayout(): Int {
        return R.layout.wm_item_emoji_bubble
    }

    /**
     * Reports horizontal scrollability in both directions at all times, whatever the content or
     * scroll position.
     */
    override fun canScrollHorizontally(direction: Int): Boolean {
        return true
    }

    /**
     * Left empty, so item images keep the sizes set in the bubble item layout.
     */
    override fun setItemLayoutLayoutParams(ivBubbleEmoji: ImageView) {

    }

    /**
     * Follows the same click path as the action sheet list, but the map carries the toolbar flag
     * instead of the action-sheet flag.
     */
    override fun onViewItemClick(item: Variant.Map) {
        val emojiIndex = item[Prop_EmojiList_EmojiItemFields_kIntegerIndex].asInt()
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "EmojiBubbleListView item onclick index : $emojiIndex")
        }
        val map = Variant.newMap()
        map[Prop_EmojiList_EmojiItemFields_kIntegerIndex] = emojiIndex
        map[Prop_EmojiList_EmojiItemFields_kBooleanFromToolBar] = true
        viewModel.handle(EmojiList_kActionClickItem, map)
        mOnItemClickListener?.onItemClick(emojiIndex)
    }

    override fun setItemCount(count: Int) {
        // Only stores the count. The layout is chosen when EmojiBubble's constructor reads it
        // through getItemCount.
        mEmojiCount = count
        WeMeetLog.i("Log", "get emoji count = $mEmojiCount")
    }

    fun getItemCount(): Int {
        return mEmojiCount
    }
}
