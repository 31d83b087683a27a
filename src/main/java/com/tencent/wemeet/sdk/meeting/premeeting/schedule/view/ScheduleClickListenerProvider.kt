/*
 * A function object that builds a new ScheduleClickListener bound to the same ScheduleView each
 * time it is invoked.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.view.View
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class ScheduleClickListenerProvider (
    private val scheduleView: ScheduleView
) : () -> View.OnClickListener {
    override fun invoke(): View.OnClickListener {
        return ScheduleClickListener(scheduleView)
    }
}
