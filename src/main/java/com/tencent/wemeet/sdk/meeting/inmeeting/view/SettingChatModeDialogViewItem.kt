/*
 * Shows one chat mode row: it inflates its layout into this RelativeLayout, and setContent fills
 * in a title, a divider toggle and a string tag on the inner row view.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class SettingChatModeDialogViewItem(ctx: Context) : RelativeLayout(ctx) {
    init {
        LayoutInflater.from(context).inflate(R.layout.wm_item_inmeeting_setting_chat_mode_action, this, true)
    }

    fun setContent(title: String, lineVisible: Boolean, tagId: String) {
        findViewById<TextView>(R.id.setting_chat_mode_item_name).text = title
        if (lineVisible)
            findViewById<View>(R.id.setting_chat_mode_item_line).visibility = View.VISIBLE
        else
            findViewById<View>(R.id.setting_chat_mode_item_line).visibility = View.GONE
        // The tag holds the id as a String, not an Int.
        findViewById<LinearLayout>(R.id.setting_chat_mode_item_view).tag = tagId
    }
}
