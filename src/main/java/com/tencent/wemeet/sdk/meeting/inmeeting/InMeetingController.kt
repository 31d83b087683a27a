/*
 * Declares one operation that turns floating microphone suppression on or off.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
interface InMeetingController {
    fun setFloatingMicSuppressed(suppressed: Boolean)
}
