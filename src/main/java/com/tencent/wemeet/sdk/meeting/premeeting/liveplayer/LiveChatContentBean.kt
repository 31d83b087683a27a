/*
 * One chat message content item: text plus a type, -1 until set.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.liveplayer

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class LiveChatContentBean {

    var content = ""
    var contentType = -1L
}
