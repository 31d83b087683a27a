/*
 * Hosts the quick-meeting settings layout through the base activity's layoutId and sets the window
 * status bar colour once it is created.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.qiuck

import android.os.Build
import android.os.Bundle

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity

@WemeetModule(name = "app")
class QuickMeetingSettingActivity(override val layoutId: Int = R.layout.wm_activity_quick_meeting_setting) : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window.statusBarColor exists only from API 21 (LOLLIPOP), so older devices skip this
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = -1
        }
    }
}
