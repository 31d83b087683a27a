/*
 * Shows the WeChat unbinding screen from wm_activity_unbind_wechat and, unlike the other profile
 * screens, attaches no header listener of its own.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.profile

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity

@WemeetModule(name = "app")
class ProfileUnbindWeChatActivity: BaseActivity() {

    override val layoutId: Int get() {
        return R.layout.wm_activity_unbind_wechat
    }
}
