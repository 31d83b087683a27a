/*
 * A click handler that stops bullet sending and opens the private chat member picker. The listener
 * it passes starts sending again once the picker closes.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.view.View

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
internal class MsgInputClickListener(private val activity: InMeetingActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.endSendBullet()
        activity.jump2MeetingPrivateChatSelectMemberPanel(
            MsgInputMemberSelectListener(activity)
        )
    }
}
