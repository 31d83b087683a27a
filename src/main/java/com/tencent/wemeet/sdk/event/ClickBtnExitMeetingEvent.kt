package com.tencent.wemeet.sdk.event

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 点击离会按钮事件
 */
@WemeetModule(name = "app")
object ClickBtnExitMeetingEvent
