/*
 * Hosts the after-meeting guide screen as an activity whose only own setting is its layout.
 */
package com.tencent.wemeet.sdk.meeting.aftermeeting

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity

@WemeetModule(name = "app")
class FinishGuideActivity(override val layoutId: Int = R.layout.wm_activity_finishguide) : BaseActivity() {
}
