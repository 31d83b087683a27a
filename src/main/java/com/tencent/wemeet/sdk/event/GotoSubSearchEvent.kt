/*
 * Event carrying a mutable inMeeting flag, set from the constructor, for handlers opening the
 * secondary search.
 */
package com.tencent.wemeet.sdk.event

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 跳转二级搜索
 */
@WemeetModule(name = "app")
class GotoSubSearchEvent(inMeeting: Boolean) {
    public var inMeeting: Boolean;

    init {
        this.inMeeting = inMeeting;
    }
}
