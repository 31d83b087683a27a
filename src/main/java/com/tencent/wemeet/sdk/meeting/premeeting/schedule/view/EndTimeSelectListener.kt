/*
 * Takes the date picked in the end-time dialog and passes it to updateEndTime on the ScheduleView,
 * reached through the EndTimeClickListener that created this callback.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.view.View
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.wheel.listener.OnTimeSelectListener
import java.util.Date

@WemeetModule(name = "app")
class EndTimeSelectListener (
    private val clickListener: EndTimeClickListener
) : OnTimeSelectListener {
    override fun onTimeSelect(date: Date, v: View?) {
        clickListener.scheduleView.updateEndTime(date)
    }
}
