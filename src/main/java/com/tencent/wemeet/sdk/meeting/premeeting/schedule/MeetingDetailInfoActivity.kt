/*
 * Hosts the meeting detail screen: it sets the status bar color on Lollipop and later, then passes
 * new intents, activity results and moveToFront extras to the MeetingInfoView in its layout,
 * calling the base class first each time.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule

import android.content.Intent
import android.os.Build
import android.os.Bundle

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.view.MeetingInfoView

@WemeetModule(name = "app")
class MeetingDetailInfoActivity @JvmOverloads constructor(override val layoutId: Int = R.layout.wm_activity_meeting_detail_info) :
    BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 这里强迫状态栏颜色为白色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            // 0xffffffff is a Long literal; toInt() keeps the low 32 bits, giving -1, which as an
            // ARGB color is opaque white.
            window.statusBarColor = 0xffffffff.toInt()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        findViewById<MeetingInfoView>(R.id.viewMeetingDetailInfo).onNewIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        findViewById<MeetingInfoView>(R.id.viewMeetingDetailInfo).onActivityResult(
            requestCode,
            resultCode,
            data
        )
    }

    override fun moveToFront(extras: Bundle?) {
        super.moveToFront(extras)
        findViewById<MeetingInfoView>(R.id.viewMeetingDetailInfo).moveToFront(extras)
    }
}
