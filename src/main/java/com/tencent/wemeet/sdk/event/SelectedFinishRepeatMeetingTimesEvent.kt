package com.tencent.wemeet.sdk.event

import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 选择重复会议结束次数事件
 */
@WemeetModule(name = "app")
class SelectedFinishRepeatMeetingTimesEvent(var selectedTimes: Variant.Map)
