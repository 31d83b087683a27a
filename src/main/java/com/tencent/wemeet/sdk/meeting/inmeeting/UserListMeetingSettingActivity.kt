/*
 * An activity whose only customization is its layout, passed through a constructor property with a
 * default value.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity

@WemeetModule(name = "app")
class UserListMeetingSettingActivity(override val layoutId: Int = R.layout.wm_activity_user_list_meeting_setting) : BaseActivity() {
}
