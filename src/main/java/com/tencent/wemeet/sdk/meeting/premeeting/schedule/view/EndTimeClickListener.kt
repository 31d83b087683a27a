/*
 * Opens the end-time picker when its view is clicked. It installs a new TimePickerBuilder on the
 * ScheduleView whose callback is an EndTimeSelectListener wrapping this listener. It then shows
 * the dialog on the end-time field, bounded by the ScheduleView's end minimum and maximum
 * calendars.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.view.View
import android.widget.TextView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.wheel.builder.TimePickerBuilder

@WemeetModule(name = "app")
class EndTimeClickListener (
    val scheduleView: ScheduleView
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // This overwrites any builder left by the begin-time listener, so a pick here updates the
        // end time.
        scheduleView.timeBuilder = TimePickerBuilder(scheduleView.context, EndTimeSelectListener(this))
        scheduleView.findViewById<TextView>(R.id.etScheduleEndTime).let {
            val endCalendar = scheduleView.endCalendar
            val endMinCalendar = scheduleView.endMinCalendar
            val endMaxCalendar = scheduleView.endMaxCalendar
            // 弹出选择日期对话框
            scheduleView.showTimeSelectDialog(it, endCalendar, endMinCalendar, endMaxCalendar)
        }
    }
}
