package com.tencent.wemeet.sdk.meeting.inmeeting.view

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.meeting.inmeeting.view.anim.MeetingAnimationManager

/** Runs [block] once, when the panels finished showing (state 2), then unregisters itself. */
@WemeetModule(name = "app")
class PanelShownCallback(
    private val manager: MeetingAnimationManager,
    private val block: () -> Unit
) : MeetingAnimationManager.Callback {
    override fun onAnimationEnd(animation: MeetingAnimationManager) {
        if (animation.animationState == MeetingAnimationManager.STATE_SHOWN) {
            manager.removeCallback(this)
            block()
        }
    }
}
