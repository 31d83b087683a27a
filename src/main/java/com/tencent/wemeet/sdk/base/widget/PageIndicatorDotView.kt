/*
 * Draws a horizontal row of dots, one RecyclerView item per page, using one image for the current
 * page and another for the rest. update copies the page count and current page, then rebinds every
 * item. The drawable setters only store ids, so they take effect on the next bind.
 */
package com.tencent.wemeet.sdk.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.list.BindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder

@WemeetModule(name = "app")
class PageIndicatorDotView(ctx: Context, attr: AttributeSet) : RecyclerView(ctx, attr),
    PageIndicator {
    @WemeetModule(name = "app")
    private inner class IndicatorViewHolder(itemView: View) :
        BindableViewHolder<Unit>(itemView) {
        /**
         * Items carry no data; the position alone decides which image is shown.
         */
        override fun onBind(pos: Int, item: Unit) {
            (itemView as ImageView).setImageResource(if (pos == mCurrentPage) mCurrentDrawable else mOtherDrawable)
        }
    }

    private var mCurrentPage = 0
    private var mTotalPages = 0

    private var mCurrentDrawable = 0
    private var mOtherDrawable = 0

    init {


        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {weight = 1.0f}

        adapter = object :
            BindableAdapter<Unit>({ v ->
                IndicatorViewHolder(v)
            }, R.layout.wm_item_page_indicator) {
            // 每个指示点不需要数据
            override fun getItem(position: Int) {
            }

            override fun getItemCount(): Int {
                // One dot per page; zero pages shows nothing.
                return mTotalPages
            }
        }

    }

    override fun update(data: IndicatorData) {
        mTotalPages = data.totalPages
        mCurrentPage = data.currentPage
        // Both the count and the highlighted dot may change, so all items are rebound.
        adapter?.notifyDataSetChanged()
    }

    fun setCurrentPageDrawable(drawableId: Int) {

        // Not applied until the next update or rebind.
        mCurrentDrawable = drawableId

    }

    fun setOtherPageDrawable(drawableId: Int) {

        mOtherDrawable = drawableId

    }

}
