/*
 * Abstract RecyclerView that renders the emoji list pushed by the emoji-list view model.
 * Subclasses supply the layout manager, the item layout, the image sizing, the item-count handling
 * and the tap handling. Each EmojiListVm_kEmojiList update copies the entries into a list and
 * installs a new BindableAdapter, whose holders decode each item's image from the file path in
 * that item. On attach, the view sends the entrance type and then an explore report to the view
 * model.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelEmojiList
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.emoji_list.WRViewModel.Prop_EmojiList_EmojiItemFields_kIntegerIndex
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.emoji_list.WRViewModel.Prop_EmojiList_EmojiItemFields_kStringPath
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.EmojiListVm_kEmojiList
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.EmojiList_kActionReportExplore
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.EmojiList_kActionSetEntranceType
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.widget.list.BindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.base.widget.list.PageLayoutManager

@WemeetModule(name = "app")
abstract class EmojiListView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs), MVVMView<StatefulViewModel> {
    /**
     * Set through setOnItemClickListener and protected so that subclasses can invoke it.
     */
    protected var mOnItemClickListener: OnItemClickListener? = null

    init {
        // Runs during the superclass constructor, before the subclass's own property initializers,
        // so getRecyclerViewLayoutManager must not depend on subclass fields.
        setLayoutManager(getRecyclerViewLayoutManager())
    }

    abstract fun getRecyclerViewLayoutManager(): LinearLayoutManager

    abstract fun getRecyclerPageViewLayoutManager(): PageLayoutManager

    abstract fun getItemLayout(): Int

    abstract fun onViewItemClick(item: Variant.Map)

    override val viewModelType: Int get() {
        return kViewModelEmojiList
    }

   override fun onViewModelCreated(vm: StatefulViewModel) {
        super.onViewModelCreated(vm)
        // Notifies the view model once the base class has finished its own creation handling.
        viewModel.attached()
    }

    @VMProperty(name = EmojiListVm_kEmojiList)
    fun onEmojiList(newValue: Variant.List) {
        // 初始化数据
        initData(newValue)
    }

    private fun initData(value: Variant.List) {
        // An empty list returns early and leaves any earlier adapter and count in place.
        if (value.sizeDeprecated() == 0) {
            return
        }
        val itemList: MutableList<Variant.Map> = ArrayList<Variant.Map>()
        for (i in value) {
            // Each element is turned into a map with asMap().copy() before it goes into the
            // adapter's list.
            itemList.add(i.asMap().copy())
        }
        // The subclass is told the new count before the replacement adapter is installed.
        setItemCount(itemList.size)
        // A new adapter is built on every non-empty update rather than updating the old one.
        setAdapter(BindableAdapter({ itemView -> EmojiViewHolder(itemView) }, getItemLayout(), itemList))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The entrance type is sent before the explore report on every attach.
        setEntranceType()
        reportExplore()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    abstract fun setItemCount(count: Int)

    // 曝光上报
    private fun reportExplore() {
        viewModel.handle(EmojiList_kActionReportExplore)
    }

    private fun setEntranceType() {
        // Sends ENTRANCE_TYPE (4) as an integer Variant.
        viewModel.handle(EmojiList_kActionSetEntranceType, Variant.ofInt(ENTRANCE_TYPE))
    }

    @WemeetModule(name = "app")
    private inner class EmojiViewHolder(itemView: View) : BindableViewHolder<Variant.Map>(itemView) {
        private val ivBubbleEmoji: ImageView

        init {
            ivBubbleEmoji = itemView.findViewById(R.id.iv_bubble_emoji)
        }

        override fun onBind(pos: Int, item: Variant.Map) {
            val recpath: String = item.get(Prop_EmojiList_EmojiItemFields_kStringPath).asString()
            val index: Int = item.get(Prop_EmojiList_EmojiItemFields_kIntegerIndex).asInt()
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "bullet res list index : $index , imagePath : $recpath")
            }
            // The subclass sizes the image view before any bitmap is set.
            setItemLayoutLayoutParams(ivBubbleEmoji)
            // decodeFile returns null for a missing or undecodable file, and in that case the
            // image view is left unchanged and the failure is only logged.
            val bitmap = BitmapFactory.decodeFile(recpath)
            if (bitmap != null) {
                ivBubbleEmoji.setImageBitmap(bitmap)
            } else {
                WeMeetLog.e("Log", "bullet res image file not exist, imagePath : $recpath")
            }
        }

        override fun onSingleTap(pos: Int, item: Variant.Map) {
            // The whole item map, including its path and index fields, goes to the subclass.
            onViewItemClick(item)
        }
    }

    abstract fun setItemLayoutLayoutParams(ivBubbleEmoji: ImageView)

    @WemeetModule(name = "app")
    interface OnItemClickListener {
        fun onItemClick(index: Int)
    }

    companion object {
        const val ENTRANCE_TYPE = 4
    }
}
