/*
 * Feeds a mutable list of multi-type items to a RecyclerView with load-more support. Rows are
 * created through the constructor's viewHolderCreator lambda, and each item is bound by handing it
 * to the holder's bind method.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.recycle

import android.view.ViewGroup

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.module.LoadMoreModule
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule("app")
class LoadMoreAdapter<T : MultiItemEntity>(
    private val viewHolderCreator: (parent: ViewGroup, viewType: Int) -> LoadMoreViewHolder<T>,
    data: MutableList<T>? = null
) : BaseMultiItemQuickAdapter<T, LoadMoreViewHolder<T>>(data), LoadMoreModule {

    override fun convert(holder: LoadMoreViewHolder<T>, item: T) {
        holder.bind(item)
    }

    /**
     * The lambda alone chooses which holder type each viewType gets.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int) =
        viewHolderCreator.invoke(parent, viewType)

}
