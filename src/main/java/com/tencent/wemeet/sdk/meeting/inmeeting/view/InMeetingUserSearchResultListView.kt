/*
 * Shows member search results as a list made of an in-meeting section header, in-meeting or
 * inviting users, a waiting-room section header, and waiting-room entries. Each item picks its row
 * kind by "in_meeting_search_ui_type" unless it has "index". Section-header actions go to the
 * Callback held when the header was created. Waiting-room actions go through mWatingRoomCallBack,
 * which reads mCallBack at the moment of each action. setCallBack and setMemberMenuDialogView
 * therefore need to come before rows are created for section and user rows to see them.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.list.BaseBindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.base.widget.list.MultiTypeBindableAdapter
import com.tencent.wemeet.sdk.meeting.inmeeting.WaitingRoomItemsViewHolder
import com.tencent.wemeet.sdk.meeting.inmeeting.view.viewholder.InMeetingSectionViewHolder
import com.tencent.wemeet.sdk.meeting.inmeeting.view.viewholder.InvitingUserViewHolder
import com.tencent.wemeet.sdk.meeting.inmeeting.view.viewholder.UserViewHolder
import com.tencent.wemeet.sdk.meeting.inmeeting.view.waitingroom.WaitingRoomItemView

@WemeetModule(name = "app")
class InMeetingUserSearchResultListView : RecyclerView {

    companion object {
        private const val TAG: String = "InMeetingUserListView"

        // View Type
        private const val VIEW_TYPE_INMEETING_USER = 0
        private const val VIEW_TYPE_INVITING_USER = 1
        private const val VIEW_TYPE_MEETING_SECTION = 2
        private const val VIEW_TYPE_WAITING_SECTION = 3
        private const val VIEW_TYPE_WAITING_DATA = 4
    }


    private val mAdapter: BaseBindableAdapter<Variant.Map>

    private var mMemberMenuDialogView: InMeetingMemberMenuDialogView? = null
    private var mCallBack: Callback? = null

    /**
     * Each action reads mCallBack when it fires, so a callback set after holder creation still
     * receives it. While mCallBack is null, actions are dropped.
     */
    private var mWatingRoomCallBack: WaitingRoomItemsViewHolder.IActionCallback = object : WaitingRoomItemsViewHolder.IActionCallback {
        override fun onAllow(item: Variant.Map) {
            mCallBack?.waitingRoomAllow(item)
        }

        override fun onRemove(item: Variant.Map) {
            mCallBack?.waitingRoomRemove(item)
        }

        override fun onClick(item: Variant.Map) {
            mCallBack?.waitingRoomUserClick(item)
        }
    }



    /**
     * Only the two-argument constructor exists, so the view needs an AttributeSet, as when
     * inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        layoutManager = LinearLayoutManager(context)
        itemAnimator = null
        mAdapter = UserSearchResultListAdapter()
        adapter = mAdapter
    }

    fun notifyDataSetChanged(list: List<Variant.Map>) {
        mAdapter.notifyDataSetChanged(list)
    }

    /**
     * Has the same effect as notifyDataSetChanged(list): both replace the adapter's data.
     */
    fun notifyUserListSetChanged(data: List<Variant.Map>) {
        mAdapter.notifyDataSetChanged(data)
    }

    /**
     * 设置成员菜单Dialog
     */
    fun setMemberMenuDialogView(view: InMeetingMemberMenuDialogView?) {
        mMemberMenuDialogView = view
    }


    fun setCallBack(callback: Callback) {
        mCallBack = callback
    }

    @WemeetModule(name = "app")
    private inner class UserSearchResultListAdapter : MultiTypeBindableAdapter<Variant.Map>() {
        @Override
        override fun getItemViewType(position: Int): Int {
            // An item with "index" is a user row. Otherwise types 0 to 3 map to the in-meeting
            // section, a user, the waiting section, or a waiting entry, and type 1 with nonzero
            // "status" becomes inviting. For example, {in_meeting_search_ui_type: 1, status: 0}
            // gives 0 and {in_meeting_search_ui_type: 3} gives 4. Any other type throws
            // IllegalArgumentException.
            var itemViewType = VIEW_TYPE_INMEETING_USER
            val item = data[position]
            if (item.has("index")) {
                itemViewType = VIEW_TYPE_INMEETING_USER
            } else {
                val inMeetingSearchUiType = item.get("in_meeting_search_ui_type").asInt()
                when (inMeetingSearchUiType) {
                    0 -> {//InMeetingSection
                        itemViewType = VIEW_TYPE_MEETING_SECTION
                    }
                    1 -> {//InMeeting
                        itemViewType = if (item.getInt("status") != 0) {
                            // Inviting User
                            VIEW_TYPE_INVITING_USER
                        } else {
                            VIEW_TYPE_INMEETING_USER
                        }
                    }
                    2 -> {//WaitingRoom
                        itemViewType = VIEW_TYPE_WAITING_SECTION
                    }
                    3 -> {//waiting
                        itemViewType = VIEW_TYPE_WAITING_DATA
                    }
                    else -> throw IllegalArgumentException()
                }
            }
            return itemViewType
        }

        override fun createViewHolder(
            inflater: MultiTypeBindableAdapter.SimpleLayoutInflater,
            viewType: Int
        ): BindableViewHolder<Variant.Map> {
            return when (viewType) {
                VIEW_TYPE_INMEETING_USER -> {
                    val view = inflater.inflate(R.layout.wm_in_meeting_user_info_item)
                    val holder = UserViewHolder(view)
                    // Unlike the inviting row below, this row is given the member menu dialog held
                    // at creation.
                    holder.setMemberMenuDialog(mMemberMenuDialogView)
                    holder
                }

                VIEW_TYPE_INVITING_USER -> {
                    val view = inflater.inflate(R.layout.wm_in_meeting_user_invite_item)
                    InvitingUserViewHolder(view)
                }

                VIEW_TYPE_MEETING_SECTION -> {
                    val view = inflater.inflate(R.layout.wm_in_meeting_section_item)
                    // Both section kinds share one layout and differ only by this flag: true here,
                    // false for the waiting-room section. mCallBack is passed by value, so a
                    // callback set later does not reach existing section rows.
                    InMeetingSectionViewHolder(view, true, mCallBack)
                }
                VIEW_TYPE_WAITING_SECTION -> {
                    val view = inflater.inflate(R.layout.wm_in_meeting_section_item)
                    InMeetingSectionViewHolder(view, false, mCallBack)
                }
                VIEW_TYPE_WAITING_DATA -> {
                    val watingRoomItemView =
                        inflater.inflate(R.layout.wm_item_waiting_room) as WaitingRoomItemView
                    WaitingRoomItemsViewHolder(watingRoomItemView, mWatingRoomCallBack)
                }
                else -> throw IllegalArgumentException()
            }
        }
    }

    /**
     * Implemented by the host. sectionClick is invoked through the section holders, and the other
     * three through mWatingRoomCallBack.
     */
    @WemeetModule(name = "app")
    interface Callback {
        /**
         * 点击SectionView
         * @param inMeeting 是否为会中Section
         */
        fun sectionClick(inMeeting: Boolean)
        fun waitingRoomAllow(item: Variant.Map)
        fun waitingRoomRemove(item: Variant.Map)
        fun waitingRoomUserClick(item: Variant.Map)
    }

}
