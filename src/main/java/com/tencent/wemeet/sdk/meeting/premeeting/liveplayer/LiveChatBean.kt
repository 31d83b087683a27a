/*
 * Holds one chat message: sender name, own-message flag, integer type and its content item list.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.liveplayer

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class LiveChatBean {

    var isSelf = false
    var type: Int = 0
    var name: String = ""
    var contentBeanList: MutableList<LiveChatContentBean> = mutableListOf()
}
