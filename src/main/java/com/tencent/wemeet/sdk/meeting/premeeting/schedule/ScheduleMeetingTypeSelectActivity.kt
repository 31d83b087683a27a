/*
 * Supplies the meeting-type selection layout to BaseActivity as layoutId and adds no behaviour of
 * its own.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule

import androidx.annotation.LayoutRes
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity

@WemeetModule(name = "app")
class ScheduleMeetingTypeSelectActivity(@LayoutRes override val layoutId: Int = R.layout.wm_activity_schedule_meeting_type_select) :
    BaseActivity() {

}
