/*
 * Shows users with raised hands in a RecyclerView, binding each row's nickname and avatar from a
 * Variant.Map. A tap on a row's accept or reject button becomes a view-model action carrying that
 * row's user_id. setHandsupList replaces the rows and forces a full rebind, and setHandsupVm
 * supplies the view model the buttons report to; until it is set, button taps do nothing.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.handsup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Handsup_kActionAcceptHandsup
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Handsup_kActionRejectHandsup
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.meeting.AvatarView

@WemeetModule(name = "app")
class HandsupListAdapter : RecyclerView.Adapter<HandsupListAdapter.HandsupUserViewHolder>() {

    /**
     * Row data in display order; indices here match adapter positions, which the click handlers
     * rely on when they look up the tapped row.
     */
    private val mHandsupList: MutableList<Variant.Map> = ArrayList()

    /**
     * 处理举手同意/拒绝事件的ViewModel
     */
    private var mHandsupVm: StatefulViewModel? = null

    fun setHandsupVm(handsupVm: StatefulViewModel) {
        this.mHandsupVm = handsupVm
    }

    /**
     * Clears before adding so the list mirrors data exactly with no leftover rows; passing an
     * empty list empties the view.
     */
    fun setHandsupList(data: List<Variant.Map>) {
        this.mHandsupList.clear()
        this.mHandsupList.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HandsupUserViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.wm_inmeeting_handsup_list_item, parent, false)

        // Listeners are attached once per holder, not on each bind, so each one looks up its row
        // at click time from the holder's current position rather than capturing an item.
        return HandsupUserViewHolder(view).apply {
            btnAccept.setOnClickListener {
                // adapterPosition is -1 for a holder with no position, and getOrNull returns null
                // for that or for any index past the end, so such a tap is dropped instead of
                // throwing.
                val item = mHandsupList.getOrNull(adapterPosition) ?: return@setOnClickListener
                acceptHandsup(item)
            }
            btnReject.setOnClickListener {
                val item = mHandsupList.getOrNull(adapterPosition) ?: return@setOnClickListener
                rejectHandsup(item)
            }
        }
    }

    private fun rejectHandsup(item: Variant.Map) {
        val userId = item["user_id"].asString()
        // With no view model set, the ?. call skips the action silently.
        mHandsupVm?.handle(
            Handsup_kActionRejectHandsup, Variant.ofPair("user_id", userId)
        )

    }

    private fun acceptHandsup(item: Variant.Map) {
        val userId = item["user_id"].asString()
        mHandsupVm?.handle(
            Handsup_kActionAcceptHandsup, Variant.ofPair("user_id", userId)
        )
    }

    override fun getItemCount(): Int {
        return mHandsupList.size
    }

    override fun onBindViewHolder(holder: HandsupUserViewHolder, position: Int) {
        val item = mHandsupList[position]
        val nickName = item["nickname"].asString()
        holder.userName.text = nickName
        holder.avatar.load(item)

    }

    @WemeetModule(name = "app")
    class HandsupUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val userName: TextView = itemView.findViewById(R.id.userName)
        val avatar: AvatarView = itemView.findViewById(R.id.ivAvatar)
        val btnReject: View = itemView.findViewById(R.id.btnReject)
        val btnAccept: View = itemView.findViewById(R.id.btnAccept)
    }

    @WemeetModule(name = "app")
    companion object {
        private const val TAG = "HandsupListAdapter"
    }
}
