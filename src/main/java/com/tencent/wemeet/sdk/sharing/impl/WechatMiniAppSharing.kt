/*
 * A share target whose onSend launches nothing and uses no parameters; it only holds a debug log
 * of the activity behind a build-name check. It is declared open, so it can be subclassed.
 */
package com.tencent.wemeet.sdk.sharing.impl

import android.app.Activity
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.sharing.Sharing
import com.tencent.wemeet.sdk.sharing.WebpageSharingParams

open class WechatMiniAppSharing(val params: WebpageSharingParams) : Sharing() {

    override fun onSend(activity: Activity) {
        // Only logs outside publish_release builds
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "no wx sdk $activity")
        }
    }
}
