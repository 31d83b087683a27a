/*
 * Hosts the personal meeting setting screen and passes back presses and bring-to-front events on
 * to the PersonalMeetingSettingView found at rootView in the layout.
 */
package com.tencent.wemeet.sdk.meeting.settings

import android.os.Bundle
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.meeting.settings.view.PersonalMeetingSettingView

@WemeetModule(name = "app")
class PersonalMeetingSettingActivity : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.wm_activity_personal_meeting_setting

    override fun onBackPressed() {
        // The view returns true when it has consumed the back press. Only on false does
        // BaseActivity's default back handling run.
        val handle = findViewById<PersonalMeetingSettingView>(R.id.rootView).onBackPressed()

        if (handle) {
            return
        } else {
            return super.onBackPressed()
        }
    }


    override fun moveToFront(extras: Bundle?) {
        // The base handling runs first, then the same extras, possibly null, are handed to the
        // view.
        super.moveToFront(extras)

        findViewById<PersonalMeetingSettingView>(R.id.rootView).run {
            this.onMoveToFront(extras)
        }
    }


}
