/*
 * Activity whose only code supplies the repeat-frequency setting layout through a JvmOverloads
 * default, so Android can construct it without arguments.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity

@WemeetModule(name = "app")
class MeetingRepeatFrequencyChooseActivity @JvmOverloads constructor(
    override val layoutId: Int = R.layout.wm_activity_meeting_repeat_frequency_setting
) : BaseActivity()
