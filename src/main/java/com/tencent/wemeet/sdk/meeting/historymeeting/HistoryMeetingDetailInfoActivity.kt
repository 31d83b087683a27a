/*
 * Shows a past meeting's detail screen and passes new intents and activity results on to the
 * HistoryMeetingInfoView with id historyMeetingDetailInfo, so that view handles both. The activity
 * itself only sets a white status bar.
 */
package com.tencent.wemeet.sdk.meeting.historymeeting

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.meeting.historymeeting.view.HistoryMeetingInfoView

@WemeetModule(name = "app")
class HistoryMeetingDetailInfoActivity(
        override val layoutId: Int = R.layout.wm_activity_history_meeting_detail_info
) : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.WHITE
        }
    }


    override fun onNewIntent(intent: Intent?) {
        // A null intent returns before the base call, so neither the activity nor the view sees
        // it.
        super.onNewIntent(intent ?: return)
        findViewById<HistoryMeetingInfoView>(R.id.historyMeetingDetailInfo).onNewIntent(intent ?: return)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on after the base handling, whatever its request code.
        findViewById<HistoryMeetingInfoView>(R.id.historyMeetingDetailInfo).onActivityResult(requestCode, resultCode, data)
    }
}
