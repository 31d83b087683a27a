/*
 * A stateless click handler that posts an exit-meeting request on the default EventBus; the
 * subscribers registered for ClickBtnExitMeetingEvent carry out the exit.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.view.View
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.event.ClickBtnExitMeetingEvent
import org.greenrobot.eventbus.EventBus

@WemeetModule(name = "app")
internal object ExitMeetingClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        EventBus.getDefault().post(ClickBtnExitMeetingEvent)
    }
}
