package com.tencent.wemeet.sdk.event

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 选择重复会议结束规则事件（0 按日期结束，1 按次数结束）
 */
@WemeetModule(name = "app")
data class SelectedFinishRepeatMeetingRuleEvent(var type: Int)
