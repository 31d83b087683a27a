/*
 * Hosts the join screen as a BaseActivity whose content layout is the constructor's resource id,
 * defaulting to the join layout.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.join

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity

@WemeetModule(name = "app")
class JoinActivity(
    private val layoutResId: Int = R.layout.wm_activity_join
) : BaseActivity() {

    companion object {
        private const val TAG = "JoinActivity"
    }

    override val layoutId: Int = layoutResId

}
