/*
 * Takes the date picked in the begin-time dialog and passes it to updateBeginTime on the
 * ScheduleView, reached through the click listener that created this callback.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.view.View
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.wheel.listener.OnTimeSelectListener
import java.util.Date

@WemeetModule(name = "app")
class BeginTimeSelectListener (
    private val clickListener: BeginTimeClickListener
) : OnTimeSelectListener {
    override fun onTimeSelect(date: Date, v: View?) {
        // 更新开始日期
        clickListener.scheduleView.updateBeginTime(date)
    }
}
