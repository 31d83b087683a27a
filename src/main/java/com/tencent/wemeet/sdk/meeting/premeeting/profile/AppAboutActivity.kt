/*
 * Shows the about screen from wm_activity_abouts and closes the activity when the header's left
 * button is tapped.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.profile

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.widget.HeaderView

@WemeetModule(name = "app")
class AppAboutActivity : BaseActivity() {
    override val layoutId: Int get() {
        return R.layout.wm_activity_abouts
    }

    override fun initView() {
        super.initView()
        findViewById<HeaderView>(R.id.aboutHeaderView).setLeftClickListener {
            finish()
        }
    }
}
