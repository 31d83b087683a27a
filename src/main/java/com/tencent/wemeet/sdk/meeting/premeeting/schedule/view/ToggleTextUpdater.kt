/*
 * Picks the toggle label from the expand state: the fold text while expanded, the expand text
 * while collapsed.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
internal class ToggleTextUpdater(
    private val foldText: String,
    private val expandText: String
) : (ScheduleInviteOptionViewToggle, Boolean) -> Unit {
    override fun invoke(toggle: ScheduleInviteOptionViewToggle, isExpanded: Boolean) {
        toggle.setToggleText(if (isExpanded) foldText else expandText)
    }
}
