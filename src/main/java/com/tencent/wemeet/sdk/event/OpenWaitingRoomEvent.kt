package com.tencent.wemeet.sdk.event

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 待接入用户列表是否开启事件
 */
@WemeetModule(name = "app")
class OpenWaitingRoomEvent(var openWaitingRoom: Boolean)
