/*
 * Shows the account email screen from wm_activity_account_email, with the header view's left
 * button closing the activity through finish() and no result returned.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.profile

import android.view.View
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.widget.HeaderView

@WemeetModule(name = "app")
class ProfileEmailActivity: BaseActivity() {

    override val layoutId: Int get() {
        return R.layout.wm_activity_account_email
    }

    override fun initView() {
        super.initView()
        // The anonymous listener ignores its nullable view argument.
        findViewById<HeaderView>(R.id.profileEmailHeaderView).setLeftClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
    }

}
