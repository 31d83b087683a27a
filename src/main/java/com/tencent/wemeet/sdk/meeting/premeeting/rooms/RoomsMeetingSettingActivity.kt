/*
 * Activity shell for the Rooms code screen; it adds no logic of its own and only overrides
 * layoutId with the rooms meeting setting layout.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.rooms

import androidx.annotation.LayoutRes
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity

@WemeetModule(name = "app")
class RoomsMeetingSettingActivity(@LayoutRes override val layoutId: Int = R.layout.wm_activity_rooms_meeting_setting) :
    BaseActivity() {
}
