package com.tencent.wemeet.sdk.event

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 分享会议信息
 */
@WemeetModule(name = "app")
data class MeetingInfoEvent(
    val meetingCode: String,
    val subject: String,
    val startTime: Long,
    val endTime: Long,
    val meetingUrl: String,
    val meetingType: Int
)
