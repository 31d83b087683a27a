/*
 * Event carrying one mutable Boolean for cloud-record immersive mode, set by its only constructor.
 */
package com.tencent.wemeet.sdk.event

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class CloudRecordImmersiveModeEvent {
    var newValue: Boolean = false

    constructor(newValue: Boolean) {
        this.newValue = newValue
    }
}
