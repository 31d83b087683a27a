package com.tencent.wemeet.sdk.event

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 选择重复会议结束时间事件
 */
@WemeetModule(name = "app")
class SelectedFinishRepeatMeetingDateEvent(var selectedDate: Long)
