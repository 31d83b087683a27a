/*
 * A borderless dialog that fills the screen over a transparent window background. It shows the two
 * constructor strings as title and content, and closes on a tap anywhere on its root layout.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

//全屏Dialog
@WemeetModule(name = "app")
class FullScreenDialog(context: Context, title: String, content: String) : Dialog(context) {
    /**
     * These are read only in onCreate. Changing user_id or user_org_info after the dialog has been
     * created does not update the shown texts.
     */
    var user_id: String = title
    var user_org_info: String = content
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setContentView, because Android rejects window feature requests
        // once content has been added.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(context).inflate(R.layout.wm_full_dialog_layout, null)
        setContentView(view)
        findViewById<TextView>(R.id.full_title).text = user_id
        findViewById<TextView>(R.id.full_content).text = user_org_info


        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT
        )
        view.setOnClickListener {
            dismiss()
        }
    }

}
