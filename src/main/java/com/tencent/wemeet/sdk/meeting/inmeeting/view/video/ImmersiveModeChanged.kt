/*
 * Immutable event value holding one flag, with equality by value as a data class.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.video

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
data class ImmersiveModeChanged(
    //true, 代表进入沉浸模式，false，代表退出沉浸模式
    val enterImmersive: Boolean
)
