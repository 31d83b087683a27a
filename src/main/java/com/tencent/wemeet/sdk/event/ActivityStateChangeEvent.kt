/*
 * Event carrying an activity lifecycle state as an Int code, one of the six constants below.
 */
package com.tencent.wemeet.sdk.event

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class ActivityStateChangeEvent(state: Int) {
    val state: Int

    init {
        this.state = state
    }

    @WemeetModule(name = "app")
    companion object {
        /**
         * Codes run 1 to 6 in this order, and the constructor does not check that a state is one
         * of them.
         */
        const val ACTIVITY_CREATED: Int = 0x01
        const val ACTIVITY_PAUSED: Int = 0x02
        const val ACTIVITY_RESUMED: Int = 0x03
        const val ACTIVITY_STARTED: Int = 0x04
        const val ACTIVITY_DESTROYED: Int = 0x05
        const val ACTIVITY_STOPPED: Int = 0x06
    }
}
