/*
 * Shows the invitees of a scheduled meeting as a vertical list, with each row bound from a
 * Variant.Map that is read for nickname, department and select_status. The owner pushes a whole
 * new list through notifyUserListSetChanged and switches between normal and edit mode with
 * setEditMode, and both calls redraw every row. In normal mode a row can be swiped open to reveal
 * a delete button. In edit mode swiping is turned off and a tap reports selection or unselection.
 * Rows never change the data themselves; they only report positions to the IUserItemListener,
 * which has to update the data and push it back.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewConfiguration
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.list.BindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.meeting.AvatarView

@WemeetModule(name = "app")
class ScheduleInvitedListView(context: Context, attr: AttributeSet) : RecyclerView(context, attr) {

    /**
     * Rows are inflated from the invited-list item layout and wrapped in UserViewHolder; the
     * adapter's data list is what every holder indexes into by adapter position.
     */
    private val mAdapter =
            BindableAdapter({ UserViewHolder(it) }, R.layout.wm_schedule_invited_list_item)

    private var mListener: IUserItemListener? = null
    /**
     * Every row reads this on bind and on tap; only NORMAL_MODE and EDIT_MODE have their own
     * behaviour, and any other value hides the select icon, blocks swiping and ignores taps.
     */
    private var mMode: Int = NORMAL_MODE
    private var mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop

    init {
        // recycler view 属性
        layoutManager = LinearLayoutManager(context)
        setHasFixedSize(true)

        // With no item animator, the full redraws from notifyDataSetChanged apply at once, without
        // change animations.
        itemAnimator = null

        adapter = mAdapter
    }

    fun setUserItemListener(l: IUserItemListener) {
        mListener = l
    }

    /**
     * Replaces the whole list instead of merging, so positions reported earlier refer to the old
     * list; an empty list clears the view.
     */
    fun notifyUserListSetChanged(data: List<Variant.Map>) {
        mAdapter.data.clear()
        mAdapter.data.addAll(data)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Mode is not part of the item data, so every row must be rebound for its swipe flag and
     * select icon to follow the new mode.
     */
    fun setEditMode(mode: Int) {
        mMode = mode;
        mAdapter.notifyDataSetChanged()
    }

    @WemeetModule(name = "app")
    internal inner class UserViewHolder(itemView: View) :
            BindableViewHolder<Variant.Map>(itemView) {

        private val avatarView: AvatarView = itemView.findViewById(R.id.ivAvatar)
        private val ivSelectState: ImageView = itemView.findViewById(R.id.ivSelectState)
        private val tvUserName: TextView = itemView.findViewById(R.id.tvSearchContactsName)
        private val tvDepartment: TextView = itemView.findViewById(R.id.tvSearchContactsDepartment)
        internal val mSwipeMenuLayout: SwipeMenuLayout =
                itemView.findViewById(R.id.swipe_menu_layout)

        init {
            itemView.findViewById<View>(R.id.swipe_content).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mSwipeMenuLayout.isLeftSwipe
                    val position = adapterPosition
                    // adapterPosition is -1 while a row is being removed or is not yet laid out,
                    // so this range check drops taps that would index outside the data.
                    if (position >= 0 && position < mAdapter.data.size) {
                        val item = mAdapter.data[position]
                        onSingleTap(position, item)
                    }
                }
            })
            itemView.findViewById<View>(R.id.del_item).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The swipe menu is closed before reporting, so the row does not stay swiped
                    // open whatever the listener does with the item.
                    mSwipeMenuLayout.quickClose()
                    val position = adapterPosition
                    if (position >= 0 && position < mAdapter.data.size) {
                        mListener?.onInvitedUserItemDeleted(position)
                    }
                }

            })
        }



        /**
         * Acts only in edit mode. A select_status of 0 reports a selection and 1 reports an
         * unselection, so the listener is asked to flip the state; any other value is ignored.
         */
        override fun onSingleTap(pos: Int, item: Variant.Map) {
            if (mMode == EDIT_MODE) {
                when(item.getInt("select_status")) {
                    0 -> {
                        mListener?.onInvitedUserSelected(pos)
                    }
                    1 -> {
                        mListener?.onInvitedUserUnSelected(pos)
                    }
                }
            }
        }

        override fun onBind(pos: Int, item: Variant.Map) {
            // Swiping to delete works only in normal mode, so delete and selection are never both
            // reachable on a row.
            mSwipeMenuLayout.isSwipeEnable = mMode == NORMAL_MODE

            avatarView.load(item)
            avatarView.disableGrayScaleEffect()
            tvUserName.text = item.getString("nickname")
            tvDepartment.text = item.getString("department")
            ivSelectState.visibility = when(mMode) {
                NORMAL_MODE -> {
                    View.GONE
                }
                EDIT_MODE -> {
                    View.VISIBLE
                }
                else -> {
                    View.GONE
                }
            }
            // A select_status of 0 shows the unselected icon and 1 shows the pressed icon; any
            // other value passes resource id 0, which leaves the icon with no drawable.
            ivSelectState.setImageResource(when(item.getInt("select_status")) {
                0 -> {
                    R.drawable.wm_schedule_select_normal
                }
                1 -> {
                    R.drawable.wm_schedule_select_press
                }
                else -> {
                    0
                }
            })
        }
    }

    /**
     * 点击监听器
     */
    @WemeetModule(name = "app")
    interface IUserItemListener {
        /**
         * Every position passed to these callbacks has already been checked against the current
         * data size.
         */
        fun onInvitedUserItemDeleted(pos: Int)
        fun onInvitedUserSelected(pos: Int)
        fun onInvitedUserUnSelected(pos: Int)
    }

    @WemeetModule(name = "app")
    companion object {
        private const val TAG = "ScheduleInvitedListView"
        /**
         * Values for setEditMode; rows compare mMode against these constants.
         */
        const val NORMAL_MODE = 0
        const val EDIT_MODE = 1
    }
}
