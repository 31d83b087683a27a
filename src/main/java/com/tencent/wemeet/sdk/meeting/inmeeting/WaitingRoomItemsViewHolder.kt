/*
 * Binds one waiting-room entry in a list: the user map goes to the item view and avatar, with
 * optional button and loading labels applied from setupStrings. Taps on the row and on the remove
 * and allow buttons are routed to an IActionCallback.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.text.TextUtils
import android.widget.TextView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.meeting.AvatarView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.waitingroom.WaitingRoomItemView

@WemeetModule(name = "app")
class WaitingRoomItemsViewHolder(
    private val view: WaitingRoomItemView,
    private val callback: IActionCallback
) : BindableViewHolder<Variant.Map>(view) {
    var avatar: AvatarView
    var name: TextView
    var orgName: TextView
    var remark: TextView
    var removeBtn: TextView
    var allowBtn: TextView
    var stateLoadingTV: TextView
    /**
     * These labels stay null until setupStrings runs; onBind keeps the layout's own text while a
     * label is null or empty.
     */
    var removeBtnString: String? = null
    var allowBtnString: String? = null
    var enteringString: String? = null

    init {
        avatar = view.findViewById(R.id.waitingRoomItemAvatar)
        name = view.findViewById(R.id.waitingRoomItemName)
        orgName = view.findViewById(R.id.waitingOrgRoomItemName)
        remark = view.findViewById(R.id.waitingOrgRoomItemRemark)
        removeBtn = view.findViewById(R.id.waitingRoomItemRemove)
        allowBtn = view.findViewById(R.id.waitingRoomItemAllow)
        stateLoadingTV = view.findViewById(R.id.tvWaitingRoomStateLoading)

        // Set once per holder, so it reports whatever item the holder's data holds at click time.
        view.setOnClickListener {
            callback.onClick(data)
        }
    }

    /**
     * Labels apply only on later onBind calls; rows already bound keep their old text until they
     * are rebound.
     */
    fun setupStrings(map: Variant.Map) {
        removeBtnString = map.getString("remove_out_btn_desc")
        allowBtnString = map.getString("allow_in_btn_desc")
        enteringString = map.getString("loading_wording")
    }

    override fun onBind(pos: Int, item: Variant.Map) {
        view.bindUser(item)

        if (!TextUtils.isEmpty(removeBtnString)) {
            removeBtn.text = removeBtnString
        }

        if (!TextUtils.isEmpty(allowBtnString)) {
            allowBtn.text = allowBtnString
        }

        if(!TextUtils.isEmpty(enteringString)){
            stateLoadingTV.text = enteringString
        }

        avatar.load(item)
        // The button listeners are replaced on each bind and capture this item, so a reused holder
        // reports its newest item.
        removeBtn.setOnClickListener {
            callback.onRemove(item)
        }
        allowBtn.setOnClickListener {
            callback.onAllow(item)
        }

    }

    @WemeetModule(name = "app")
    interface IActionCallback {
        /**
         * onClick has an empty default body, so implementers must supply only onRemove and
         * onAllow.
         */
        fun onClick(item: Variant.Map) {}

        fun onRemove(item: Variant.Map)

        fun onAllow(item: Variant.Map)
    }

}
