/*
 * Hosts the raised-hands screen, passing the wm_activity_inmeeting_handsup_list layout to
 * BaseActivity as the default layoutId.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import androidx.annotation.LayoutRes
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity

@WemeetModule(name = "app")
class HandsupListActivity(@LayoutRes override val layoutId: Int = R.layout.wm_activity_inmeeting_handsup_list) : BaseActivity() {
}
