/*
 * Shows a horizontally paging list of images loaded from local file paths, one item per page, with
 * PagerSnapHelper snapping each fling to a single page. Callers replace the data through
 * notifyListSetChanged. When a scroll comes to rest on a new first visible position, the
 * page-change listener gets that index and the item count. A tap on any item sends the position it
 * was bound at to the item-click listener. mPosition, the last reported page, is read and written
 * only by the scroll listener.
 */
package com.tencent.wemeet.sdk.splash

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.list.BindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.util.FileUtil
import com.tencent.wemeet.sdk.util.ImageLoader

@WemeetModule(name = "app")
class NewUserGuideRecycleView(
    ctx: Context,
    attr: AttributeSet
) : RecyclerView(ctx, attr) {

    private val mAdapter: BindableAdapter<Variant.Map>
    /**
     * Last page index reported to mPageChangeListener; starting at 0 means coming to rest on the
     * first page reports nothing.
     */
    private var mPosition = 0
    /**
     * Because the snap leaves exactly one page in view, the first visible position after the
     * scroll goes idle is the page on screen.
     */
    private val mPageSnapHelper = PagerSnapHelper()
    /**
     * Set by the owning view; while null, item taps are ignored.
     */
    var mItemCLickListener: OnItemClickListener? = null
    var mPageChangeListener: OnPageChangeListener? = null

    init {
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mAdapter = BindableAdapter(
            { itemView: View -> NewUserGuideViewHolder(itemView) }, R.layout.wm_item_page_new_user_guide
        )
        adapter = mAdapter
        mPageSnapHelper.attachToRecyclerView(this)
        this.addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisibleItemPosition: Int =
                    layoutManager.findFirstVisibleItemPosition()
                // Scroll logging is disabled in the publish_release build
                if ("publish_release" != "publish_release") {
                    WeMeetLog.d("Log", "userGuide pageScroll, firstVisibleItemPosition=" + firstVisibleItemPosition)
                }
                // Reports only on idle and only on an actual change: paging 0→1→0 gives two
                // reports, while a drag that snaps back to page 0 gives none.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mPosition != firstVisibleItemPosition) {
                    mPosition = firstVisibleItemPosition
                    WeMeetLog.i("Log", "userGuide pageChange, index=$mPosition")
                    mPageChangeListener?.onPageSelected(mPosition, mAdapter.itemCount)
                }
            }
        })
    }

    /**
     * Replaces the whole list and rebinds every item; mPosition is left as it was.
     */
    fun notifyListSetChanged(data: ArrayList<Variant.Map>) {
        mAdapter.data.clear()
        mAdapter.data.addAll(data)
        mAdapter.notifyDataSetChanged()
    }

    @WemeetModule(name = "app")
    interface OnPageChangeListener {
        fun onPageSelected(position: Int, total: Int)
    }

    @WemeetModule(name = "app")
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    @WemeetModule(name = "app")
    inner class NewUserGuideViewHolder(itemView: View) : BindableViewHolder<Variant.Map>(itemView) {

        override fun onBind(pos: Int, item: Variant.Map) {
            val filePath = item.getString("path")
            WeMeetLog.i("Log", "userGuide path=$filePath")
            // For an invalid path nothing is loaded and the view is left untouched, so the page
            // may show whatever it held before.
            if (FileUtil.isValidFile(filePath)) {
                // Casts the item root to ImageView, so the item layout's root must be an ImageView
                // or binding throws ClassCastException.
                ImageLoader.loadInto("file://$filePath", itemView as ImageView)
            } else {
                WeMeetLog.e("Log", "userGuide path invalid")
            }
            // A fresh listener is set on every bind, so a tap reports the position from the latest
            // binding of this view.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    mItemCLickListener?.onItemClick(pos)
                }
            })
        }
    }
}
