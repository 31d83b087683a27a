/*
 * A shared web view value callback for the share-to-third-app JavaScript call that only logs what
 * the page returns, including null.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import com.tencent.smtt.sdk.ValueCallback
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
internal object ShareToThirdAppsValueCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        WeMeetLog.i("Log", "valueCallback from share to third app:" + value)
    }
}
