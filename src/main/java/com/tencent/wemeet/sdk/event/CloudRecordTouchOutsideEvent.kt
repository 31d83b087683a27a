/*
 * Event carrying the rawX and rawY integers of a touch. Its only constructor overwrites their zero
 * defaults.
 */
package com.tencent.wemeet.sdk.event

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 点击 ImmersiveMode 外部区域事件
 */
@WemeetModule(name = "app")
class CloudRecordTouchOutsideEvent {
    var rawX: Int = 0
    var rawY: Int = 0

    constructor(rawX: Int, rawY: Int) {
        this.rawX = rawX
        this.rawY = rawY
    }
}
