/*
 * Receives the outcome of the private chat member picker. On a selection or on back, it dismisses
 * the bottom sheet through the root InMeetingView and restarts bullet sending. Only a selection
 * also sets the private label to the chosen nickname.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class MsgInputMemberSelectListener(private val activity: InMeetingActivity) :
    ISelectPrivateMemberListener {
    override fun onSelect(strNickName: String) {
        activity.updatePrivateLabelName(strNickName)
        activity.findViewById<InMeetingView>(R.id.inMeetingRootView)
            .dismissSelectMemberBottomSheetForSwitch()
        activity.beginSendBullet()

    }

    override fun onBack() {
        activity.findViewById<InMeetingView>(R.id.inMeetingRootView)
            .dismissSelectMemberBottomSheetForSwitch()
        activity.beginSendBullet()
    }

}
