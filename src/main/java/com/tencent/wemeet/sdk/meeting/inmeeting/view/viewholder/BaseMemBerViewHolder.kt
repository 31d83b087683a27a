/*
 * Base holder for member rows in a meeting list. Subclasses bind a row through bindUserInfo. A tap
 * hides the soft keyboard, then opens the member menu dialog given to setMemberMenuDialog. Row
 * data with an "index" key is passed by that index, and other data is passed as the whole map,
 * both when binding and when tapping.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.viewholder

import android.app.Activity
import android.view.View

import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.meeting.inmeeting.view.InMeetingMemberMenuDialogView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.memberitemview.InMeetingMemberItemView
import com.tencent.wemeet.sdk.util.KeyboardUtil

@WemeetModule(name = "app")
abstract class BaseMemBerViewHolder(itemView: View) : BindableViewHolder<Variant.Map>(itemView) {
    var memberMenuViewInviteUser: InMeetingMemberMenuDialogView? = null

    override fun onSingleTap(pos: Int, item: Variant.Map) {
        // With an Activity context the keyboard is hidden only when it is showing; any other
        // context hides it without checking.
        if (itemView.context is Activity) {
            val activity = itemView.context as Activity
            if (KeyboardUtil.isSoftInputVisible(activity)) {
                KeyboardUtil.hideSoftInput(itemView)
            }
        } else {
            KeyboardUtil.hideSoftInput(itemView)
        }
        // Until a menu has been set, a tap does nothing more than hide the keyboard.
        memberMenuViewInviteUser?.run {
            if (itemView is InMeetingMemberItemView) {
                if (item.has("index")) {
                    (itemView as InMeetingMemberItemView).setUserIndexValue(
                            Variant.ofInteger(
                                    item.getInteger(
                                            "index"
                                    )
                            )
                    )
                    // This is read after the index is set, so the menu gets whatever user info the
                    // item view holds after that call.
                    this@run.userInfo = (itemView as InMeetingMemberItemView).userInfo
                } else {
                    this@run.userInfo = item
                }
            }
            // Even with fresh user info, the menu opens only while its own userItemClickable flag
            // is true.
            if (this@run.userItemClickable) {
                this@run.show()
            }
        }

    }


    fun setMemberMenuDialog(menuView: InMeetingMemberMenuDialogView?) {
        this.memberMenuViewInviteUser = menuView
    }

    fun bindUserInfo(item: Variant.Map) {
        with(itemView) {
            if (this is InMeetingMemberItemView) {
                if (item.has("index")) {
                    this.setUserIndexValue(Variant.ofInteger(item.getInteger("index")))
                } else {
                    this.onUserInfoChanged(item)
                }
            }
        }
    }
}
