/*
 * A shared web view value callback that discards every value it receives, for calls whose
 * JavaScript result is not used.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import com.tencent.smtt.sdk.ValueCallback
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
internal object PropChangedValueCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String?) = Unit
}
