/*
 * Hosts the in-meeting settings screen: a header whose back arrow closes it, and a single
 * AllSettingRecyclerView list. initView sets the title and back action and attaches a vertical
 * linear layout manager. onResume asks the list to refresh each time the screen comes back to the
 * front.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.AllSettingRecyclerView

@WemeetModule(name = "app")
class SettingInMeetingActivity(@LayoutRes override val layoutId: Int = R.layout.wm_activity_setting_in_meeting) :
    BaseActivity() {



    override fun initView() {
        findViewById<HeaderView>(R.id.headerView).setMiddleText(R.string.wm_meeting_setting_title)
        findViewById<HeaderView>(R.id.headerView).apply {
            setLeftImage(R.drawable.wm_back_normal)
            setLeftClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }

            })
        }
        // Unlike the three lists in SettingActivity, this single list keeps vertical scrolling on
        // by returning true.
        val normalLayoutManager = object : LinearLayoutManager(this@SettingInMeetingActivity) {
            override fun canScrollVertically(): Boolean {
                return true
            }
        }

        findViewById<AllSettingRecyclerView>(R.id.allSetting).layoutManager =
            normalLayoutManager
    }

    override fun onResume() {
        super.onResume()
        findViewById<AllSettingRecyclerView>(R.id.allSetting).updateUI()
    }
}
