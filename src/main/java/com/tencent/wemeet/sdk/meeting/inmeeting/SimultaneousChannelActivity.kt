/*
 * Shows the layout named by layoutId. initView adds nothing beyond calling the inherited initView.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import androidx.annotation.LayoutRes
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity

@WemeetModule(name = "app")
class SimultaneousChannelActivity(
    @LayoutRes override val layoutId: Int = R.layout.wm_activity_simulateneou_channel
) : BaseActivity() {


    override fun initView() {
        super.initView()
    }
}
