/*
 * An (Int) -> Unit callback whose invoke ignores the index and does nothing.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
internal object WaitingRoomTabViewSwitchTabListener : (Int) -> Unit {
    override fun invoke(p1: Int) {

    }
}
