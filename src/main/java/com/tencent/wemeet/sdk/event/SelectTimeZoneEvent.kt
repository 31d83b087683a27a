package com.tencent.wemeet.sdk.event

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 选择时区事件（时区列表中的序号）
 */
@WemeetModule(name = "app")
data class SelectTimeZoneEvent(var index: Int)
