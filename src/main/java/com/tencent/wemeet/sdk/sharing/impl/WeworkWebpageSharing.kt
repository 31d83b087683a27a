/*
 * A share target whose onSend starts no activity and sends nothing; its body is only a debug log
 * of the activity guarded by a build-name check.
 */
package com.tencent.wemeet.sdk.sharing.impl

import android.app.Activity
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.sharing.Sharing
import com.tencent.wemeet.sdk.sharing.WebpageSharingParams

class WeworkWebpageSharing(val params: WebpageSharingParams) : Sharing() {

    override fun onSend(activity: Activity) {
        // Only logs outside publish_release builds
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "no ww sdk $activity")
        }
    }
}
