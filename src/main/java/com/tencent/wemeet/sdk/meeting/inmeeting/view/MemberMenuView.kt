/*
 * Shows a member action menu as a vertical list of groups, where each group row is itself a nested
 * list of tappable items. setMenu hands the groups to the outer adapter, and each
 * MenuGroupViewHolder passes its group's items to an adapter it owns. Taps on an item reach
 * whatever onMenuItemClickListener is set at the moment of the tap.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.wemeet.ktextensions.getColorCompat
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.list.BindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

/**
 * 成员操作菜单View
 */
@WemeetModule(name = "app")
class MemberMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {
    /**
     * Each group row is inflated from this layout, and MenuGroupViewHolder casts its root to
     * RecyclerView, so that root must be a RecyclerView or binding fails with a
     * ClassCastException.
     */
    private val mAdapter = BindableAdapter<MenuGroup>({ MenuGroupViewHolder(it) }, R.layout.wm_member_menu_view_group)

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = mAdapter
        // A transparent divider works only as a gap of the given height between groups.
        addItemDecoration(HorizontalDividerItemDecoration.Builder(context).sizeResId(R.dimen.wm_member_menu_view_group_divider_height).color(Color.TRANSPARENT).build())
    }

    @WemeetModule(name = "app")
    interface OnMenuItemClickListener {
        fun onMenuItemClick(item: MenuItem)
    }

    /**
     * While null, item taps still run the holder's base onSingleTap but notify no one.
     */
    var onMenuItemClickListener: OnMenuItemClickListener? = null

    @WemeetModule(name = "app")
    data class Menu(
            val groups: List<MenuGroup>
    )

    @WemeetModule(name = "app")
    data class MenuGroup(
            val items: List<MenuItem>
    )

    /**
     * textColor is a resolved color int passed straight to setTextColor, not a resource id; null
     * selects the default text color.
     */
    @WemeetModule(name = "app")
    data class MenuItem(
            val id: Int,
            val text: String,
            val textColor: Int? = null,
            val iconResId: Int
    )

    fun setMenu(menu: Menu) {
        /**
         * The whole group list is given to the adapter at once, so an empty groups list leaves the
         * view with no rows.
         */
        mAdapter.notifyDataSetChanged(menu.groups)
    }

    @WemeetModule(name = "app")
    private inner class MenuGroupViewHolder(itemView: View) : BindableViewHolder<MenuGroup>(itemView) {
        private val itemsRecyclerView = itemView as RecyclerView

        /**
         * Each group holder keeps its own item adapter, and it is kept when the holder is recycled
         * for another group.
         */
        private val adapter = BindableAdapter<MenuItem>({ MenuItemViewHolder(it) }, R.layout.wm_item_inmeeting_member_action)

        init {
            itemsRecyclerView.adapter = adapter
            itemsRecyclerView.addItemDecoration(
                    HorizontalDividerItemDecoration.Builder(itemsRecyclerView.context)
                            .sizeResId(R.dimen.wm_member_menu_view_item_divider_height)
                            .margin(itemsRecyclerView.resources.getDimensionPixelSize(R.dimen.wm_member_menu_view_item_divider_margin_left), 0)
                            .colorResId(R.color.wm_member_menu_view_item_divider_color)
                            .build()
            )
        }

        override fun onBind(pos: Int, item: MenuGroup) {
            // The item list is given to this holder's adapter on every bind, so a recycled holder
            // shows the new group's items.
            adapter.notifyDataSetChanged(item.items)
        }
    }

    @WemeetModule(name = "app")
    private inner class MenuItemViewHolder(itemView: View) : BindableViewHolder<MenuItem>(itemView) {
        override fun onBind(pos: Int, item: MenuItem) {
            containerView.findViewById<TextView>(R.id.action_name).apply {
                text = item.text
            }
            containerView.findViewById<TextView>(R.id.action_name).apply {
                // Text color is always set, so a recycled row never keeps a previous item's custom
                // color.
                setTextColor(item.textColor ?: this@MemberMenuView.context.getColorCompat(R.color.wm_text_primary_light))
            }

            // An iconResId of 0 means the item has no icon, so the image view is cleared.
            if (item.iconResId != 0) {
                containerView.findViewById<ImageView>(R.id.action_icon).apply {
                    setImageResource(item.iconResId)
                }
            } else {
                containerView.findViewById<ImageView>(R.id.action_icon).setImageDrawable(null)
            }
        }

        override fun onSingleTap(pos: Int, item: MenuItem) {
            super.onSingleTap(pos, item)
            // The listener is read at tap time, so it can be set before or after setMenu.
            onMenuItemClickListener?.onMenuItemClick(item)
        }
    }
}
