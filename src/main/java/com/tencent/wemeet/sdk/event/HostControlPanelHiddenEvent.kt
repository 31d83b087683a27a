/*
 * Event carrying a visibility Int in a mutable field. The constructor does not restrict its value.
 */
package com.tencent.wemeet.sdk.event

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 主持人控制面板的显示隐藏
 */
@WemeetModule(name = "app")
class HostControlPanelHiddenEvent(visibility: Int) {
    var visibility: Int

    init {
        this.visibility = visibility
    }
}
