/*
 * Links one toggle control to an expandable text container. A click flips the container. The
 * container reports whether folding is possible, which shows or hides the toggle, and each expand
 * or collapse passes the new state to the text updater.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.view.View

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
internal class ToggleListenerImpl(
    private val toggle: ScheduleInviteOptionViewToggle,
    private val textContainer: ExpandableTextContainer,
    private val updateToggleText: ToggleTextUpdater
) : View.OnClickListener, ExpandableTextContainer.OnExpandStateChangedListener {
    override fun onClick(v: View?) {
        textContainer.toggle()
    }

    override fun onExpandableChanged(isExpandable: Boolean) {
        toggle.setToggleVisible(isExpandable)
    }

    override fun onExpandStateChanged(isExpanded: Boolean) {
        updateToggleText(toggle, isExpanded)
    }
}
