/*
 * Shows a vertical list of membership options that a view model supplies, and sends the tapped row
 * back to that view model. Each time the membership-list property arrives, updateMemberShipList
 * rebuilds mData, which is the list the adapter reads, and redraws every row. A tap on a row sends
 * that row's entry map back as the select action. The back button and the optional close button
 * only report to listeners the host sets through setCallBack and setCloseListener.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelMeetingControlMembership
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.MembershipMenu_kActionSelect_MembershipType
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.RProp.MeetingControlMembershipVm_kMembershipList
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel

import kotlinx.android.synthetic.main.wm_layout_membership_setting.view.*

@WemeetModule(name = "app")
class MembershipMenuView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs), MVVMView<StatefulViewModel> {
    // Receives back-button taps; stays null until setCallBack is called, and taps before then are
    // ignored.
    private var mCallBack: MembershipMenuView.Callback? = null
    private var mAdapter: MembershipMenuView.MembershipAdapter?=null
    private var mModeList = Variant.CREATOR.newList()
    // The adapter holds this same list instance, so it must be changed in place with clear and
    // add; assigning a new list would leave the adapter showing the old rows.
    val mData: MutableList<MembershipMenuView.MembershipItem> = ArrayList()

    // Works on copies of the list and of each entry map, rebuilds mData from scratch, then redraws
    // all rows because any entry's title or check state may have changed.
    @VMProperty(name = MeetingControlMembershipVm_kMembershipList)
    fun updateMemberShipList(vList: Variant.List) {
        mModeList = vList.copy()
        mData.clear()
        mModeList.forEach {
            mData.add(MembershipMenuView.MembershipItem(it.asMap().copy()))
        }
        mAdapter?.notifyDataSetChanged()
    }

    init {
        // attachToRoot is true, so the layout's children become children of this ConstraintLayout,
        // and back, close and rv_membership_setting resolve against it.
        LayoutInflater.from(context).inflate(R.layout.wm_layout_membership_setting, this, true)
        back.setOnClickListener {
            mCallBack?.onBack()
        }
        // The adapter is given mData itself rather than a copy; that sharing is what lets
        // updateMemberShipList refresh it with only notifyDataSetChanged.
        mAdapter = MembershipAdapter(mData)
        rv_membership_setting.adapter = mAdapter
        rv_membership_setting.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    override val viewModelType: Int get() {
        return kViewModelMeetingControlMembership
    }

    @WemeetModule(name = "app")
    internal class MembershipHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.item_title)
        val line: View = itemView.findViewById(R.id.divider)
        val checkView: ImageView = itemView.findViewById(R.id.item_checked)
    }

    @WemeetModule(name = "app")
    internal inner class MembershipAdapter(private val data: List<MembershipItem>) : RecyclerView.Adapter<MembershipHolder>() {

        /**
         * Every row uses the same layout, so there is a single view type.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
            = MembershipHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wm_item_chat_mode, parent, false))

        override fun getItemCount() = data.size

        override fun onViewRecycled(holder: MembershipHolder) {
            super.onViewRecycled(holder)
            holder.itemView.tag = null
        }

        /**
         * A partial rebind with a non-empty payload only sets the selected state from the first
         * payload element, treating a non-Boolean value as false; it leaves the title, check mark
         * and divider as they were. An empty payload falls back to the full bind below.
         */
        override fun onBindViewHolder(holder: MembershipHolder, position: Int, payloads: MutableList<Any>) {
            if (payloads.isNotEmpty()) {
                holder.itemView.isSelected = payloads.first() as? Boolean ?: false
            } else {
                super.onBindViewHolder(holder, position, payloads)
            }
        }

        override fun onBindViewHolder(holder: MembershipHolder, position: Int) {
            val item = data[position]
            holder.title.setText(item.strTitle)
            // Only entries whose "checked" flag is true show the mark; GONE, rather than
            // INVISIBLE, also frees its space.
            if (item.isCheck) {
                holder.checkView.setVisibility(View.VISIBLE)
            } else {
                holder.checkView.setVisibility(View.GONE)
            }
            // Every row shows a divider except the last. With 3 rows: rows 0 and 1 show it, row 2
            // hides it. With 1 row, row 0 is also the last row and shows no divider.
            if (position == 0 && data.size > 1) {
                holder.line.setVisibility(View.VISIBLE)
            } else {
                if (position == data.size - 1) {
                    holder.line.setVisibility(View.GONE)
                } else {
                    holder.line.setVisibility(View.VISIBLE)
                }
            }


            // Sends the row's whole entry map, not only its title, as the action argument; mData
            // and data are the same list. The check mark is not changed here and only moves when a
            // new list arrives.
            holder.itemView.setOnClickListener { v: View? ->
                this@MembershipMenuView.viewModel.handle(MembershipMenu_kActionSelect_MembershipType, mData.get(position).info)
            }
        }
    }

    @WemeetModule(name = "app")
    interface Callback {
        fun onBack()
    }

    // Replaces any callback set earlier.
    fun setCallBack(callback: MembershipMenuView.Callback) {
        mCallBack = callback
    }

    // Title and check state are read from "content" and "checked" once, at construction. As a data
    // class, equality and hashCode use only info, because strTitle and isCheck are declared in the
    // body.
    @WemeetModule(name = "app")
    data class MembershipItem(val info: Variant.Map) {
        var strTitle= ""
        var isCheck = false
        init {
            strTitle= info.getString("content")
            isCheck = info.getBoolean("checked")
        }
    }

    // A null listener hides the close button and clears its click handler; a non-null listener
    // shows it.
    fun setCloseListener(l: OnClickListener?) {
        close.visibility = (if (l != null) VISIBLE else GONE)
        close.setOnClickListener(l)
    }
}
