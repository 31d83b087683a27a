/*
 * Holder for a row of a user being invited. It binds only when the item view is an
 * InMeetingUserInviteItemView, and takes its tap and menu behaviour from BaseMemBerViewHolder.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.viewholder

import android.view.View

import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.meeting.inmeeting.view.memberitemview.InMeetingUserInviteItemView

@WemeetModule(name = "app")
class InvitingUserViewHolder(itemView: View) : BaseMemBerViewHolder(itemView) {

    override fun onBind(pos: Int, item: Variant.Map) {
        with(itemView) {
            if (this is InMeetingUserInviteItemView) {
                bindUserInfo(item)
            }
        }
    }
}
