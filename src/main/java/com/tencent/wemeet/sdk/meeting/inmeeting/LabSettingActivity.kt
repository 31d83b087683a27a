/*
 * The lab settings screen inflates its layout through the layoutId constructor default and sets up
 * a header with a title and a back arrow that finishes the activity.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.widget.HeaderView

@WemeetModule(name = "app")
class LabSettingActivity(
    override val layoutId: Int = R.layout.wm_activity_lab_setting
) : BaseActivity() {
    override fun initView() {
        // Both lookups return the same header view.
        findViewById<HeaderView>(R.id.headerView).setMiddleText(R.string.wm_meeting_lab_setting_title)
        val headerView = findViewById<HeaderView>(R.id.headerView)
        headerView.setLeftImage(R.drawable.wm_back_normal)
        headerView.setLeftClickListener { finish() }
    }
}
