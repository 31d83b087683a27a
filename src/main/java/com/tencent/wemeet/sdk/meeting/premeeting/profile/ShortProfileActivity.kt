/*
 * Shows a short profile screen from wm_activity_short_profile; the left button of
 * shortProfileHeaderView finishes the activity.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.profile

import android.view.View
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.widget.HeaderView

@WemeetModule(
    name = "app"
)
class ShortProfileActivity : BaseActivity() {

    override val layoutId: Int get() {
        return R.layout.wm_activity_short_profile
    }
    override fun initView() {
        super.initView()
        // The layout must contain a HeaderView with id shortProfileHeaderView, or this lookup
        // fails when the view is set up.
        findViewById<HeaderView>(R.id.shortProfileHeaderView).setLeftClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
    }
}
