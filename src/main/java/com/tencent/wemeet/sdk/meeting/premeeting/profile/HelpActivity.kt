/*
 * Activity that only shows the wm_activity_help layout, adding nothing to its BaseActivity
 * behaviour.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.profile

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity

@WemeetModule(name = "app")
class HelpActivity : BaseActivity() {
    override val layoutId: Int get() {
        return R.layout.wm_activity_help
    }
}
