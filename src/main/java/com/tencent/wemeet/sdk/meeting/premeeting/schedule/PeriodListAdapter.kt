/*
 * Turns a list of Variant.Map rows into period-list view holders. Rows that carry a "more" key
 * become loading rows, and all other rows become info rows. Each info row receives the context, an
 * internal callback and the month-recurrence flag when it is created, so setContext and
 * setRecurringTypeMonth must be called before holders are built. Rows are grouped by their "title"
 * string, and isItemHeader, getMainTitle and getSubTitle expose those groups to the sticky-header
 * decoration.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule

import android.content.Context

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.base.widget.list.MultiTypeBindableAdapter
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.view.viewholder.PeriodListItemViewHolder
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.view.viewholder.PeriodListLoadingViewHolder

@WemeetModule(name = "app")
class PeriodListAdapter: MultiTypeBindableAdapter<Variant.Map>() {

    private var context: Context?=null

    private var mIsRecurringMonthType =false

    private var mListItemListener:PeriodSubItemCallBack? = null

    fun setContext(ctx: Context){
        context=ctx
    }

    companion object{
        private const val TAG = "PeriodListAdapter"
        private const val VIEW_TYPE_INFO = 0
        private const val VIEW_TYPE_LOADING = 1
    }

    override fun getItemViewType(position: Int): Int {
        val item = data[position]
        return if (item.has("more")) {
            VIEW_TYPE_LOADING
        } else {
            VIEW_TYPE_INFO
        }
    }

    override fun createViewHolder(
        inflater: MultiTypeBindableAdapter.SimpleLayoutInflater,
        viewType: Int
    ): BindableViewHolder<Variant.Map> {
        return when{
            // Every view type other than VIEW_TYPE_INFO gets the loading layout. The context
            // passed here is null until setContext has been called.
            viewType != VIEW_TYPE_INFO -> PeriodListLoadingViewHolder(context, inflater.inflate(R.layout.wm_item_period_list_loading))
            else -> PeriodListItemViewHolder(context,inflater.inflate(R.layout.wm_item_period_list_sub),mItemCallBack,mIsRecurringMonthType)
        }
    }

    /**
     * A row starts a group when it is the first row or when its title differs from the previous
     * row's title. For example, titles A, A, B give true, false, true.
     */
    fun isItemHeader(position:Int):Boolean{
        return if (position == 0) {
            true
        } else getItem(position - 1).getString("title") != getItem(position).getString("title")
    }

    fun getMainTitle(position:Int):String{
        return getItem(position).getString("title")
    }

    fun getSubTitle(position:Int):String{
        return getItem(position).getString("subtitle")
    }

    /**
     * onClick forwards clicks to the listener given to setItemClickListener and drops them when
     * none is set. getNextOne lets a holder read the following row and returns null past the last
     * item.
     */
    private var mItemCallBack=object :PeriodListItemViewHolder.PeriodItemCallBack{
        override fun onClick(pos: Int,item:Variant.Map) {
            mListItemListener?.onClick(pos,item)
        }

        override fun getNextOne(current:Int): Variant.Map? {
            val next=current+1
            if (next>=itemCount) return null
            return getItem(next)
        }
    }

    fun setItemClickListener(listener: PeriodSubItemCallBack) {
        mListItemListener=listener
    }

    fun setRecurringTypeMonth(isMonth: Boolean){
        this.mIsRecurringMonthType=isMonth
    }

    @WemeetModule(name = "app")
    interface PeriodSubItemCallBack{
        fun onClick(pos: Int,item:Variant.Map)
    }

}
