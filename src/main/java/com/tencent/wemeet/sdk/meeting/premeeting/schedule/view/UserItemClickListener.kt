/*
 * Forwards a click on a member row's content to that holder's onSingleTap, with the item at the
 * holder's current adapter position.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.view.View
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
internal class UserItemClickListener(val list: ScheduleCorporateInvitedListView, val holder: ScheduleCorporateInvitedListView.UserViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        holder.mSwipeMenuLayout.isLeftSwipe
        holder.adapterPosition.run {
            // A position of -1, as for a detached or pending row, or one past the data ends the
            // click without a callback.
            if (this < 0 || this >= list.mAdapter.data.size) return
            val map = list.mAdapter.data[this]
            holder.onSingleTap(this, map)
        }
    }
}
