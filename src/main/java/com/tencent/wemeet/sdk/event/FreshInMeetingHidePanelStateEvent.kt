package com.tencent.wemeet.sdk.event

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 刷新会中隐藏面板状态事件。
 */
@WemeetModule(name = "app")
class FreshInMeetingHidePanelStateEvent()
