/*
 * Shows the account information screen from a fixed layout; the only behaviour added is that the
 * header's left button closes the screen.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.widget.HeaderView

/**
 * 账号信息
 */
@WemeetModule(name = "app")
class AccountInfoActivity : BaseActivity() {

    override val layoutId: Int get() {
        return R.layout.wm_activity_account_info
    }

    override fun initView() {
        super.initView()
        // The left header button acts as back: finish() closes this activity and sets no result.
        findViewById<HeaderView>(R.id.accountInfoHeaderView).setLeftClickListener {
            finish()
        }
    }
}
