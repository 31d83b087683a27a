/*
 * Opens the begin-time picker when its view is clicked. It installs a fresh TimePickerBuilder on
 * the ScheduleView whose select callback is a BeginTimeSelectListener wrapping this listener. It
 * then asks the ScheduleView to show the dialog on the begin-time field with the current, minimum
 * and maximum begin calendars.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.view.View
import android.widget.TextView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.wheel.builder.TimePickerBuilder

@WemeetModule(name = "app")
class BeginTimeClickListener (
    val scheduleView: ScheduleView
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // 开始日期
        scheduleView.timeBuilder = TimePickerBuilder(scheduleView.context, BeginTimeSelectListener(this))
        scheduleView.findViewById<TextView>(R.id.etScheduleBeginTime).let {
            val beginCalendar = scheduleView.beginCalendar
            val beginMinCalendar = scheduleView.beginMinCalendar
            val beginMaxCalendar = scheduleView.beginMaxCalendar
            // 弹出选择日期对话框
            scheduleView.showTimeSelectDialog(it, beginCalendar, beginMinCalendar, beginMaxCalendar)
        }
    }
}
