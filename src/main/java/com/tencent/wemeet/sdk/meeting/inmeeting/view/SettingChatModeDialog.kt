/*
 * Builds a dialog that lists chat permission modes from a list of maps, each giving a wording and
 * an integer id. Every entry becomes a SettingChatModeDialogViewItem. Tapping a row passes its id
 * to the authority view, if that view is found, and then dismisses the dialog; the close icon only
 * dismisses.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.LayoutRes

import com.tencent.wemeet.ktextensions.asActivity
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.BaseDialog

@WemeetModule(name = "app")
class SettingChatModeDialog(ctx: Context, themeStyle: Int, list: Variant.List) : BaseDialog(ctx, themeStyle) {

    /**
     * Declared before the init block so it is assigned before init calls setContentView, which
     * reads it.
     */
    private val modeList: Variant.List = list
    /**
     * Stays null unless the context resolves to a BaseActivity; each row is created with it as its
     * context.
     */
    private var mActivity: BaseActivity? = null

    init {
        val activity: Activity? = ctx.asActivity()
        if (activity is BaseActivity) {
            mActivity = activity
        }
        setContentView(R.layout.wm_dialog_setting_chat_mode)
    }

    override fun setContentView(@LayoutRes layoutResID: Int) {
        super.setContentView(layoutResID)
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "SettingChatModeDialog")
        }

        val iterator = modeList.iterator()

        // Clearing the container first means a repeated setContentView rebuilds the list instead
        // of adding duplicates.
        findViewById<LinearLayout>(R.id.setting_chat_mdoe_list_container)!!.removeAllViews()

        while (iterator.hasNext()) {
            val map: Variant.Map = iterator.next().asMap()
            val wording = map.getString("wording")
            val id = map.getInt("id")
            val item = SettingChatModeDialogViewItem(mActivity as Context)
            // hasNext after next tells whether another entry follows: with three modes, the first
            // two rows show the divider and the last hides it.
            item.setContent(wording, iterator.hasNext(), id.toString())
            item.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val data = Variant.newMap()
                    // The click map carries only the id captured for this row.
                    data["id"] = id

                    findViewById<PrivateChatAuthorityView?>(R.id.privateChatAuthorityView)?.selectAllowChat(data)
                    dismiss()
                }
            })

            findViewById<LinearLayout>(R.id.setting_chat_mdoe_list_container)!!.addView(item)
        }

        findViewById<ImageView>(R.id.setting_chat_mode_close)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })

    }
}
