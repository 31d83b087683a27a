/*
 * Hosts the chat-mode and record-mode setting views inside one activity using the host-setting
 * layout. Each view gets a callback whose onBack closes the activity. No other state or result
 * passes between the views and the activity.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.os.Bundle
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.meeting.inmeeting.view.ChatSettingView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.RecordSettingView

@WemeetModule(name = "app")
class UserListHostSettingActivity : BaseActivity() {
    /**
     * BaseActivity reads this to choose the layout, so both setting views must exist in it before
     * onCreate runs its lookups.
     */
    override val layoutId: Int get() {
        return R.layout.wm_activity_user_list_host_setting
    }

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        val chatView = findViewById<ChatSettingView>(R.id.user_chat_mode_setting_view)
        // The safe call skips wiring when the layout lacks this id, so the activity opens without
        // a back handler for that view.
        chatView?.let {
            it.setCallBack(object : ChatSettingView.Callback {
                override fun onBack() {
                    finish()
                }
            })

        }

        val recordView = findViewById<RecordSettingView>(R.id.user_record_mode_setting_view)
        recordView?.let {
            it.setCallBack(object : RecordSettingView.Callback {
                override fun onBack() {
                    finish()
                }
            })

        }
    }

}
