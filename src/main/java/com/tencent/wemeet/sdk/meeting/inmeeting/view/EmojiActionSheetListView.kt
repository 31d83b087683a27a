/*
 * Shows the emoji list as one horizontal strip inside an action sheet. The constructor sizes each
 * item from dimension resources and derives a side margin from the screen width, and
 * setItemLayoutLayoutParams applies both to each emoji image. A click sends the emoji index to the
 * view model with the action-sheet flag set, then passes it to the item-click listener.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.emoji_list.WRViewModel.Prop_EmojiList_EmojiItemFields_kBooleanFromActonSheet
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.emoji_list.WRViewModel.Prop_EmojiList_EmojiItemFields_kIntegerIndex
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.EmojiList_kActionClickItem
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMBindingOptions
import com.tencent.wemeet.sdk.base.widget.list.PageLayoutManager

@WemeetModule("app")
@VMBindingOptions(searchSupers = true)
class EmojiActionSheetListView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    EmojiListView(context, attrs) {
    private val mItemWidth: Int
    private val mItemHeight: Int
    private var mMargin = 0

    init {
        val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        manager.defaultDisplay.getMetrics(outMetrics)
        val width = outMetrics.widthPixels
        mItemWidth = resources.getDimension(R.dimen.wm_emoji_action_sheet_item_width).toInt()
        mItemHeight = resources.getDimension(R.dimen.wm_emoji_action_sheet_item_height).toInt()
        // Spreads the spare width over 11 margins so that 5.5 items fit across the screen, each
        // item having a start and an end margin; for example, 1080 px wide with 150 px items gives
        // (1080 − 825) / 11 = 23 px.
        mMargin = ((width - mItemWidth * 5.5) / 11).toInt()

        // A screen narrower than 5.5 items gives a negative value, which is clamped to zero.
        if (mMargin < 0) {
            mMargin = 0
        }
    }

    /**
     * The paged layout reuses the bubble's 3 rows by 7 columns grid.
     */
    override fun getRecyclerPageViewLayoutManager(): PageLayoutManager {
        return PageLayoutManager(
            EmojiBubbleListView.PAGE_LAYOUT_ROWS_COUNT,
            EmojiBubbleListView.PAGE_LAYOUT_COLUMNS_COUNT
        )
    }

    /**
     * Horizontal orientation keeps every emoji on one scrollable row instead of a grid.
     */
    override fun getRecyclerViewLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
    }

    override fun getItemLayout(): Int {
        return R.layout.wm_item_emoji_action_sheet
    }

    /**
     * Sends the tapped index to the view model under the click action, tagged as coming from the
     * action sheet so it differs from toolbar clicks, and only then tells the listener, if one is
     * set.
     */
    override fun onViewItemClick(item: Variant.Map) {
        val emojiIndex = item[Prop_EmojiList_EmojiItemFields_kIntegerIndex].asInt()
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "EmojiActionSheetListView item onclick index : $emojiIndex")
        }
        val map = Variant.newMap()
        map[Prop_EmojiList_EmojiItemFields_kIntegerIndex] = emojiIndex
        map[Prop_EmojiList_EmojiItemFields_kBooleanFromActonSheet] = true
        viewModel.handle(EmojiList_kActionClickItem, map)
        mOnItemClickListener?.onItemClick(emojiIndex)
    }

    /**
     * Expects the emoji image to sit in a LinearLayout, because the cast fails otherwise. Equal
     * start and end margins give the spacing worked out in the constructor.
     */
    override fun setItemLayoutLayoutParams(ivBubbleEmoji: ImageView) {
        (ivBubbleEmoji.layoutParams as LinearLayout.LayoutParams).apply {
            width = mItemWidth
            height = mItemHeight
            marginStart = mMargin
            marginEnd = mMargin
        }
    }

    /**
     * no need to set count in this class
     */
    override fun setItemCount(count: Int) {
        return
    }
}
