package com.tencent.wemeet.sdk.meeting.meetingnotify.controller

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 来电提醒的铃声/振动控制器
 */
@WemeetModule(name = "app")
interface IRingtoneController {
    /**
     * 设置铃声资源
     */
    fun setRingRes(resId: Int)

    /**
     * 开始播放
     */
    fun startRing()

    /**
     * 暂停播放
     */
    fun pauseRing()

    /**
     * 释放资源
     */
    fun release()
}
