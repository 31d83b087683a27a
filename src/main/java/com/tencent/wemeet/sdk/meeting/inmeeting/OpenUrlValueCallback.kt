/*
 * A shared web view value callback that only writes each JavaScript result it receives, including
 * null, to the info log.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import com.tencent.smtt.sdk.ValueCallback
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
internal object OpenUrlValueCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        WeMeetLog.i("Log", "valueCallback:" + value)
    }
}
