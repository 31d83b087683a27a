/*
 * Lists contact search results vertically, and each row shows an avatar, a nickname, a department
 * and a selection-state icon. notifyUserListSetChanged hands the new list to the adapter. Row
 * clicks go to the listener registered through setOnItemClickListener, which is passed straight to
 * the adapter. Rows keep no state, and every bind reads the fields again from its Variant.Map
 * item.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.list.BaseBindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.BindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.meeting.AvatarView

@WemeetModule(name = "app")
class ScheduleInviteUserSearchListView(context: Context, attrs: AttributeSet) :
    RecyclerView(context, attrs) {
    companion object {
        private const val TAG = "InMeetingUserListView"
    }

    private val mAdapter: BindableAdapter<Variant.Map>

    fun setOnItemClickListener(listener: BaseBindableAdapter.OnItemClickListener<Variant.Map>) {
        mAdapter.setOnItemClickListener(listener)
    }

    fun notifyUserListSetChanged(data: List<Variant.Map>) {
        // The whole list goes to the adapter's notifyDataSetChanged overload, rather than being
        // cleared and refilled here as in ScheduleInviteUserListView.
        mAdapter.notifyDataSetChanged(data)

        // Logs only outside the release build
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "app uids = " + data.joinToString { it.getString("app_uid") })
        }
    }

    @WemeetModule(name = "app")
    private inner class UserViewHolder(itemView: View) : BindableViewHolder<Variant.Map>(itemView) {
        /**
         * These child views are looked up once per holder and then reused on each bind.
         */
        private val avatarView = itemView.findViewById<AvatarView>(R.id.ivAvatar)
        private val ivSelectState = itemView.findViewById<ImageView>(R.id.ivSelectState)
        private val tvUserName = itemView.findViewById<TextView>(R.id.tvSearchContactsName)
        private val tvDepartment = itemView.findViewById<TextView>(R.id.tvSearchContactsDepartment)

        override fun onBind(pos: Int, item: Variant.Map) {
            avatarView.load(item)
            avatarView.disableGrayScaleEffect()
            tvUserName.text = item.getString("nickname")
            tvDepartment.text = item.getString("department")
            ivSelectState.visibility = View.VISIBLE
            // select_status picks the icon: 0 gives normal, 1 gives pressed and 2 gives disabled.
            // Any other value passes 0 instead of a drawable id.
            ivSelectState.setImageResource(
                when (item.getInt("select_status")) {
                    0 -> R.drawable.wm_schedule_select_normal
                    1 -> R.drawable.wm_schedule_select_press
                    2 -> R.drawable.wm_schedule_select_disable
                    else -> 0
                }
            )
        }
    }

    init {
        // LinearLayoutManager defaults to vertical orientation, so this list scrolls vertically,
        // unlike the horizontal invite strip.
        layoutManager = LinearLayoutManager(context)
        itemAnimator = null
        mAdapter =
            BindableAdapter<Variant.Map>({ itemView -> UserViewHolder(itemView) }, R.layout.wm_search_contacts_list_item)
        adapter = mAdapter
    }
}
