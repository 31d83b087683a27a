/*
 * Event carrying one mutable Boolean, show, set from the constructor.
 */
package com.tencent.wemeet.sdk.event

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class KeyboardShowHideEvent(show: Boolean) {
    public var show: Boolean;

    init {
        this.show = show;
    }
}
