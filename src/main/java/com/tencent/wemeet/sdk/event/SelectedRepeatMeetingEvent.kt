package com.tencent.wemeet.sdk.event

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 选择重复会议类型事件
 */
@WemeetModule(name = "app")
class SelectedRepeatMeetingEvent(var selectedType: Long)
