/*
 * Submits the schedule form. It reads the meeting fields from the ScheduleView once, then sends
 * the view model either a modify action or a new-schedule action, chosen by fromModify. For a
 * modify, the value is reshaped by getModifyVariant and tagged with where the edit started. For a
 * new meeting, it is reshaped by getScheduleVariant.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.view.View
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kActionModify
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kActionSchedule
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kModifyFromMeetingInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kModifyFromPeriodList
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel

@WemeetModule(name = "app")
class ScheduleClickListener (
    private val scheduleView: ScheduleView
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val value = scheduleView.getMeetingItemValueFromView()
        if (scheduleView.fromModify) {
            val modifyValue = scheduleView.getModifyVariant(value)
            // An edit opened from the period list is tagged Schedule_kModifyFromPeriodList. Any
            // other modifyTypePeriodFrom value falls back to the meeting-info tag.
            if (scheduleView.modifyTypePeriodFrom == ScheduleView.Companion.ModifyTypePeriodFrom.PERIOD_LIST.type) {
                modifyValue["modify_from"] = Schedule_kModifyFromPeriodList
            } else {
                modifyValue["modify_from"] = Schedule_kModifyFromMeetingInfo
            }
            // 2: 修改会议
            scheduleView.viewModel.handle(Schedule_kActionModify, modifyValue)
            WeMeetLog.i("Log", "Schedule_kActionModify $modifyValue")
        } else {
            // This logs the raw form value, not the reshaped userValue sent to the view model
            // below.
            WeMeetLog.i("Log", "Schedule_kActionSchedule $value")
            val userValue = scheduleView.getScheduleVariant(value)
            // 1: 预定会议
            scheduleView.viewModel.handle(Schedule_kActionSchedule, userValue)
        }
    }
}
