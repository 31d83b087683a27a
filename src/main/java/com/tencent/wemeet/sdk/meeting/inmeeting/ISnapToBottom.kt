/*
 * Single-method callback, onSnapToBottom, for a snap-to-bottom event.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
interface ISnapToBottom {
    fun onSnapToBottom()
}
