/*
 * Event carrying an immutable header string for the in-meeting user list, assigned once in init.
 */
package com.tencent.wemeet.sdk.event

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 列表头事件
 */
@WemeetModule(name = "app")
class InMeetingUserListUpdateHeaderEvent(header: String) {
    val header: String

    init {
        this.header = header
    }
}
