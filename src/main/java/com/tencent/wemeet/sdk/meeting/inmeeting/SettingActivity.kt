/*
 * Hosts the settings screen: a header with a back arrow and three setting lists stacked in one
 * layout. initView titles the header, makes its left button close the screen, and gives each list
 * a vertical layout manager that does not scroll. onCreate closes the screen at once when the
 * launch intent asks for it. onResume refreshes the lab list and tells the user list whether the
 * app may post notifications.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.LabSettingRecyclerView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.SettingRecyclerView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.UserListSettingRecyclerView

@WemeetModule(name = "app")
class SettingActivity(@LayoutRes override val layoutId: Int = R.layout.wm_activity_setting) :
    BaseActivity() {

    companion object {
        /**
         * Intent extra key. A true boolean under this key makes onCreate finish the activity right
         * after super.onCreate.
         */
        const val IS_FINISH_NOW = "is_finish_now"
    }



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
        // Each list gets its own manager object, because a RecyclerView layout manager can be
        // attached to only one list at a time. All three return false from canScrollVertically, so
        // none of the lists scrolls vertically by itself.
        val normalLayoutManager = object : LinearLayoutManager(this@SettingActivity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        val experimentLayoutManager = object : LinearLayoutManager(this@SettingActivity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        val normalSettingLayoutManager = object : LinearLayoutManager(this@SettingActivity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        findViewById<UserListSettingRecyclerView>(R.id.ulsrNormalSetting).layoutManager =
            normalLayoutManager
        findViewById<LabSettingRecyclerView>(R.id.lsBetaSetting).layoutManager =
            experimentLayoutManager
        findViewById<SettingRecyclerView>(R.id.srSetting).layoutManager = normalSettingLayoutManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra reads as false, so only launches that set it to true close the screen.
        if (intent.getBooleanExtra(IS_FINISH_NOW, false)) {
            finish()
        }

    }

    /**
     * Runs on every return to the screen, so the notification permission is read afresh from the
     * system each time instead of being kept from an earlier visit.
     */
    override fun onResume() {
        super.onResume()

        findViewById<LabSettingRecyclerView>(R.id.lsBetaSetting).updateUI()
        findViewById<UserListSettingRecyclerView>(R.id.ulsrNormalSetting).updateNotificationStates(
            NotificationManagerCompat.from(
                this@SettingActivity
            ).areNotificationsEnabled()
        )
    }

}
