/*
 * Shows the network detection settings layout with a header whose back arrow closes the activity.
 * initView only wires up that header and leaves the title and the rest of the layout as inflated.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.view.View
import androidx.annotation.LayoutRes
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.widget.HeaderView

@WemeetModule(name = "app")
class SettingNetworkDetectorActivity(@LayoutRes override val layoutId: Int = R.layout.wm_activity_setting_network_detector) :
    BaseActivity() {



    override fun initView() {
        findViewById<HeaderView>(R.id.headerView).apply {
            setLeftImage(R.drawable.wm_back_normal)
            setLeftClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }

            })
        }
    }
}
