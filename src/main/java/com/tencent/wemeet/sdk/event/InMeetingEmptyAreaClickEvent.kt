package com.tencent.wemeet.sdk.event

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 会中页面，点击控件外空白区域事件
 */
@WemeetModule(name = "app")
class InMeetingEmptyAreaClickEvent()
