/*
 * Shows contact search results as a vertical list. Each row displays a map's nickname and
 * department plus an avatar. Callers push a new result list through notifyListSetChanged, which
 * hands it to the single adapter created at construction, and each row's holder binds one
 * Variant.Map. A tap on a row hides the soft keyboard and reports only the row position to the
 * registered select listener. The listener must therefore resolve that index against the list it
 * last passed in.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.list.BindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.meeting.AvatarView
import com.tencent.wemeet.sdk.util.KeyboardUtil

@WemeetModule(name = "app")
/**
 * 搜索联系人结果列表
 */
class SearchContactsListView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {
    companion object {
        private const val TAG = "InMeetingUserListView"
    }

    private var contactsViewModel: StatefulViewModel? = null

    /**
     * 设置 StatefulViewModel
     */
    fun setViewModel(contactsViewModel: StatefulViewModel) {
        this.contactsViewModel = contactsViewModel
    }

    /**
     * Runs before the adapter property below is initialised, so the linear layout manager is
     * already in place when the adapter is attached; item animations are switched off.
     */
    init {
        layoutManager = LinearLayoutManager(context)
        itemAnimator = null
    }

    /**
     * Built once and attached to this RecyclerView through also; the row holder factory and the
     * row layout are fixed here.
     */
    private val mAdapter: BindableAdapter<Variant.Map> =
        BindableAdapter({ itemView: View -> UserListViewHolder(itemView) }, R.layout.wm_search_contacts_list_item)
            .also { adapter = it }

    /**
     * Replaces the whole displayed list, and rows are rebound from the given maps.
     */
    fun notifyListSetChanged(data: List<Variant.Map>) {
        mAdapter.notifyDataSetChanged(data)
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "app uids = ${data.joinToString { it.getString("english_name") }}")
        }
    }

    /**
     * 设置点击选中搜索结果监听
     */
    private var mOnSelectItemListener: OnSelectItemListener? = null

    fun setOnSelectItemListener(listener: OnSelectItemListener) {
        mOnSelectItemListener = listener
    }

    @WemeetModule(name = "app")
    interface OnSelectItemListener {
        fun onSelectItem(index: Int)
    }

    @WemeetModule(name = "app")
    private inner class UserListViewHolder(itemView: View) : BindableViewHolder<Variant.Map>(itemView) {
        private val contactsName: TextView = itemView.findViewById(R.id.tvSearchContactsName)
        private val contactsDepartment: TextView = itemView.findViewById(R.id.tvSearchContactsDepartment)
        private val avatarView = itemView.findViewById<AvatarView>(R.id.ivAvatar)

        /**
         * With no listener set, the tap only hides the keyboard.
         */
        override fun onSingleTap(pos: Int, item: Variant.Map) {
            KeyboardUtil.hideSoftInput(this@SearchContactsListView)
            mOnSelectItemListener?.onSelectItem(pos)
        }

        override fun onBind(pos: Int, item: Variant.Map) {
            contactsName.text = item.getString("nickname")
            contactsDepartment.text = item.getString("department")
            // Writes the english_name value under app_uid in the bound map before that map is
            // handed to avatarView.load.
            item.set("app_uid", item.getString("english_name"))
            avatarView.load(item)
        }
    }
}
