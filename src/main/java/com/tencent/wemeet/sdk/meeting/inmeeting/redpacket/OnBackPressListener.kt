/*
 * Lets a view react when its host activity handles back.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.redpacket

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
interface OnBackPressListener {
    fun onBackPressed()
}
