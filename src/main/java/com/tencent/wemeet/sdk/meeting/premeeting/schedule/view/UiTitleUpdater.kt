/*
 * Sets an option view's title, then shows its invite count and hides its add-member icon, on every
 * call.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
internal object UiTitleUpdater : (ScheduleInviteOptionViewWeWork, String) -> Unit {
    override fun invoke(optionView: ScheduleInviteOptionViewWeWork, title: String) {
        optionView.setTitle(title)
        optionView.setInviteCountVisible(true)
        optionView.setAddMemberIconVisible(false)
    }
}
