/*
 * Key names that UIConfigHolder.fromJson reads: two top-level section keys, each followed by the
 * keys read inside that section.
 */
package com.tencent.wemeet.sdk.config

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
object UiConfigConstant {
    const val KEY_FORE_GROUND_SERVICE = "fore_ground_service_config" // 会议前台服务配置
    const val KEY_SHOW_NOTIFICATION = "show_notification" // 入会通知栏是否显示前台服务
    const val KEY_SMALL_ICON_RES = "small_icon_res_id" // 入会通知栏小图标
    const val KEY_LARGE_ICON_RES = "large_icon_res_id" // 入会通知栏大图标
    /**
     * Read as a boolean, despite the res_id suffix in its value.
     */
    const val KEY_SHOW_LARGE_ICON = "show_large_icon_res_id" // 入会通知栏是否展示大图标

    const val KEY_QUICK_MEETING = "quick_meeting_config" // 快速会议配置
    const val KEY_RING_RES = "ring_res_id" // 会议铃声的resId
}
