/*
 * Declares a single callback, onShow, that receives a Boolean flag.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
interface IBulletShowListener {
    fun onShow(isShow: Boolean)
}
