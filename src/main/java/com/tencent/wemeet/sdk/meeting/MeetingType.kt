/*
 * Integer codes for the normal, periodic and WeChat meeting types, numbered 0 to 2 as compile-time
 * constants.
 */
package com.tencent.wemeet.sdk.meeting

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
object MeetingType {
    /**
     * 普通会议类型
     */
    const val MEETING_TYPE_NORMAL = 0

    /**
     * 周期会议类型
     */
    const val MEETING_TYPE_PERIOD = 1

    /**
     * 微信会议类型
     */
    const val MEETING_TYPE_WECHAT = 2
}
