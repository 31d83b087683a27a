/*
 * Holds process-wide settings for the in-meeting foreground service notification and the meeting
 * ringtone. They start at built-in resource defaults, and fromJson overwrites them from a JSON
 * string whose keys come from UiConfigConstant.
 */
package com.tencent.wemeet.sdk.config

import android.text.TextUtils
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.xcast.Log
import org.json.JSONObject

@WemeetModule(name = "app")
object UIConfigHolder {
    private var TAG = "UIConfig"

    // 入会通知栏小图标
    var inMeetingForeServiceSmallIconResId: Int = R.mipmap.wm_notification_small_icon

    // 入会通知栏大图标
    var inMeetingForeServiceLargeIconResId: Int = R.mipmap.ic_logo
        set(value) {
            field = value
            showInMeetingForeServiceLargeIcon = true
        }

    // 入会通知栏是否展示大图标
    var showInMeetingForeServiceLargeIcon: Boolean = true

    // 入会通知栏是否显示前台服务
    var showInMeetingForegroundService: Boolean = true

    // 会议铃声的ResId
    var ringResId = -1

    fun fromJson(json: String) {
        // A null or empty string leaves every field as it is.
        if (TextUtils.isEmpty(json)) {
            return
        }

        try {
            val obj = JSONObject(json)
            // A missing foreground section throws here, and the error is only logged below, so
            // every field stays unchanged.
            val foreServiceJson = obj.getJSONObject(UiConfigConstant.KEY_FORE_GROUND_SERVICE)
            showInMeetingForegroundService =
                foreServiceJson.optBoolean(UiConfigConstant.KEY_SHOW_NOTIFICATION, true)
            inMeetingForeServiceSmallIconResId = foreServiceJson.optInt(
                UiConfigConstant.KEY_SMALL_ICON_RES, R.mipmap.wm_notification_small_icon
            )
            inMeetingForeServiceLargeIconResId = foreServiceJson.optInt(
                UiConfigConstant.KEY_LARGE_ICON_RES, R.mipmap.ic_logo
            )
            showInMeetingForeServiceLargeIcon = foreServiceJson.optBoolean(
                UiConfigConstant.KEY_SHOW_LARGE_ICON, true
            )

            // A missing quick-meeting section throws after the foreground values were applied, so
            // those keep their new values and ringResId keeps its old one.
            val quickMeetingJson = obj.getJSONObject(UiConfigConstant.KEY_QUICK_MEETING)
            ringResId = quickMeetingJson.optInt(UiConfigConstant.KEY_RING_RES, -1)
        } catch (e: Throwable) {
            Log.e(TAG, e.toString())
        }
    }
}
