/*
 * Holder for a member row. It binds only when the item view is an InMeetingUserInfoItemView,
 * otherwise leaving the row as it was, and takes its tap and menu behaviour from
 * BaseMemBerViewHolder.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.viewholder

import android.view.View

import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.meeting.inmeeting.view.memberitemview.InMeetingUserInfoItemView

@WemeetModule(name = "app")
class UserViewHolder(itemView: View) : BaseMemBerViewHolder(itemView) {
    override fun onBind(pos: Int, item: Variant.Map) {
        with(itemView) {
            if (this is InMeetingUserInfoItemView) {
                bindUserInfo(item)
            }
        }
    }
}
