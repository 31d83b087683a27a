/*
 * A vertical menu list built on RecyclerView, whose rows are drawn from MenuItem objects. Every
 * constructor calls init, which builds a multi-type adapter that picks a view holder from each
 * item's itemType, uses positions as stable ids and adds a horizontal divider between rows.
 * Callers push rows through setMenuItems and receive taps through itemOnClickListener, which each
 * holder's onSingleTap forwards with the row's position and item. Holders read MenuItem fields on
 * every bind, so a row shows whatever state its item holds at that moment.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.login.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.wemeet.ktextensions.setRightCompoundDrawablesWithIntrinsicBounds
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.list.BaseBindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.base.widget.list.MultiTypeBindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.WMBindableViewHolder
import com.tencent.wemeet.sdk.reddot.RedDotView
import com.tencent.wemeet.sdk.uikit.multiply.WmMultiplyChoiceView
import com.tencent.wemeet.sdk.util.DisplayUtil
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

@WemeetModule(name = "app")
class MenuView :
    RecyclerView {
    /**
     * Assigned only in init, which every constructor calls, so it is ready before any caller can
     * reach setMenuItems.
     */
    private lateinit var mAdapter: BaseBindableAdapter<MenuItem>

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init()
    }

    /**
     * While this is null, taps reach no caller; stateful rows still click their red dot.
     */
    var itemOnClickListener: ((pos: Int, item: MenuItem) -> Unit)? = null

    fun setMenuItems(list: List<MenuItem>) {
        // Replaces the adapter's data with list and redraws every row; getItemViewType indexes
        // this same data.
        mAdapter.notifyDataSetChanged(list)
    }

    private fun init() {
        mAdapter = object : MultiTypeBindableAdapter<MenuItem>() {

            override fun getItemViewType(position: Int): Int {
                // The layout comes from the item itself, so one list can mix row kinds.
                return data[position].itemType
            }

            override fun createViewHolder(
                inflater: MultiTypeBindableAdapter.SimpleLayoutInflater,
                viewType: Int
            ): BindableViewHolder<MenuItem> {
                // Unknown types fall back to the stateful row, and ITEM_TYPE_MARGIN_TOP reuses the
                // stateful holder with a different layout.
                return when (viewType) {
                    ITEM_TYPE_STATE_FULL -> MenuItemStatefulViewHolder(inflater.inflate(R.layout.wm_item_menu_stateful_view))
                    ITEM_TYPE_UNDER_LINE -> MenuItemUnderLineViewHolder(inflater.inflate(R.layout.wm_item_menu_underline))
                    ITEM_TYPE_CHECK_UPDATE -> MenuItemCheckUpdateViewHolder(inflater.inflate(R.layout.wm_item_check_update))
                    ITEM_TYPE_MARGIN_TOP -> MenuItemStatefulViewHolder(inflater.inflate(R.layout.wm_item_menu_margin_top))
                    else -> MenuItemStatefulViewHolder(inflater.inflate(R.layout.wm_item_menu_stateful_view))
                }
            }

            override fun getItemId(position: Int): Long {
                // Ids are positions, so they stay tied to a row only while the order holds; after
                // a reordered list is set, id 2 names whatever row is now third.
                return position.toLong()
            }
        }
        // RecyclerView throws if stable ids are switched on after the adapter has observers, so
        // this must stay before the adapter is attached.
        mAdapter.setHasStableIds(true)
        adapter = mAdapter
        setLayoutManager(LinearLayoutManager(context))
        addItemDecoration(
            HorizontalDividerItemDecoration.Builder(context).sizeResId(R.dimen.wm_divider_size)
                .colorResId(R.color.wm_k5).build()
        )
    }

    @WemeetModule(name = "app")
    data class MenuItem(val itemType: Int) {
        var iconRes: Int = 0
        var labelStr: CharSequence? = null
        var content: CharSequence? = null
        /**
         * Passed as is as a text colour; the default 0 is a fully transparent colour.
         */
        var contentColor: Int = 0
        var hasRedDot: Boolean = false
        var isNew: Boolean = false
        var isClickable: Boolean = false
        var cellType: Int = 0
        /**
         * Applied only when above 0.
         */
        var viewId: Int = 0
        var url: String? = null
        /**
         * Null or blank hides the row's RedDotView.
         */
        var redDotPath: String? = null
    }

    @WemeetModule(name = "app")
    private inner class MenuItemUnderLineViewHolder(itemView: View) :
        BindableViewHolder<MenuItem>(itemView) {
        /**
         * Underline rows show only their layout and bind nothing.
         */
        override fun onBind(pos: Int, item: MenuItem) {
        }

        override fun onSingleTap(pos: Int, item: MenuItem) {
            itemOnClickListener?.invoke(pos, item)
        }
    }

    @WemeetModule(name = "app")
    private inner class MenuItemStatefulViewHolder(itemView: View) :
        WMBindableViewHolder<MenuItem, WmMultiplyChoiceView>(itemView) {

        override fun onBind(pos: Int, item: MenuItem) {

            // An id of 0 or below leaves the row's current id in place.
            if (item.viewId > 0) {
                this.itemView.id = item.viewId
            }
            wmItemView.isEnabled = item.isClickable

            // A null label or content leaves whatever text the view already shows.
            item.labelStr?.let {
                wmItemView.setTitle(it)
            }

            item.content?.let {
                wmItemView.setArrowDescTxt(it)
            }

            // The title's right drawable is the new badge or 0, which clears it, with 3 dp of
            // padding.
            val tvLabel: TextView = wmItemView.getTitleView()
            tvLabel.setRightCompoundDrawablesWithIntrinsicBounds(
                if (item.isNew) R.drawable.wm_new_version else 0
            )
            tvLabel.compoundDrawablePadding = DisplayUtil.dip2px(3f)

            val drawable = if (item.hasRedDot) R.drawable.wm_item_profile_red_dot else 0
            wmItemView.setDescTextLeftDrawable(drawable)

            wmItemView.setArrowDescTextColor(item.contentColor)

            // Clickable rows keep the arrow their layout gives them.
            if (!item.isClickable) {
                wmItemView.setArrowDescRightDrawable(0)
            }

            // Both branches set visibility and path, so a recycled row never keeps the previous
            // item's dot.
            if (item.redDotPath.isNullOrBlank()) {
                this.wmItemView.findViewById<RedDotView>(R.id.redDot).visibility = View.GONE
                this.wmItemView.findViewById<RedDotView>(R.id.redDot).setRedDotPath(null)
            } else {
                this.wmItemView.findViewById<RedDotView>(R.id.redDot).visibility = View.VISIBLE
                this.wmItemView.findViewById<RedDotView>(R.id.redDot).setRedDotPath(item.redDotPath)
            }
        }

        override fun onSingleTap(pos: Int, item: MenuItem) {
            // The red dot gets its click before the listener runs.
            this.wmItemView.findViewById<RedDotView>(R.id.redDot).performClick()
            itemOnClickListener?.invoke(pos, item)
        }
    }

    @WemeetModule(name = "app")
    private inner class MenuItemCheckUpdateViewHolder(itemView: View) :
        BindableViewHolder<MenuItem>(itemView) {

        /**
         * Views are looked up in containerView by id on each bind; null label or content is
         * written too, which empties the text.
         */
        override fun onBind(pos: Int, item: MenuItem) {

            if (item.viewId > 0) {
                this.itemView.id = item.viewId
            }

            val tvLabel: TextView = containerView.findViewById<TextView>(R.id.tvTitle)
            tvLabel.text = item.labelStr

            val tvTitle = containerView.findViewById<TextView>(R.id.tvArrowDes)
            tvTitle.text = item.content
            containerView.findViewById<TextView>(R.id.tvArrowDes).setTextColor(item.contentColor)

            val drawable = if (item.hasRedDot) R.drawable.wm_item_profile_red_dot else 0
            val desc = containerView.findViewById<TextView>(R.id.tvDesc)
            // In these rows the red dot sits to the right of tvDesc instead of left of the
            // description text.
            desc.setRightCompoundDrawablesWithIntrinsicBounds(drawable)

        }

        override fun onSingleTap(pos: Int, item: MenuItem) {
            itemOnClickListener?.invoke(pos, item)
        }
    }

    @WemeetModule(name = "app")
    companion object {
        const val TAG = "MenuView"
        /**
         * These values must match the itemType given to each MenuItem.
         */
        const val ITEM_TYPE_STATE_FULL = 0
        const val ITEM_TYPE_UNDER_LINE = 1
        const val ITEM_TYPE_CHECK_UPDATE = 2
        const val ITEM_TYPE_MARGIN_TOP = 3
    }
}
