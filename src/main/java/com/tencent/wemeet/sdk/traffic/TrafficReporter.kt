/*
 * Builds one statistics event from per-scene traffic samples and sends a separate error event at
 * most once. handleReportMeeting adds up each scene's mobile and wifi deltas under string-valued
 * keys. The in-meeting entry, checked by checkNeedReport, decides whether anything is sent at all.
 * The event is then posted on the main dispatcher. handleReportGetTrafficError uses the
 * hasReportTrafficError flag, so its event goes out only on the first call while this object
 * lives.
 */
package com.tencent.wemeet.sdk.traffic

import com.tencent.wemeet.sdk.appcommon.Statistics
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 流量上报
 */
@WemeetModule(name = "app")
object TrafficReporter {

    private const val EVENT_CODE_MEETING_TRAFFIC = "meeting_traffic_detail"
    private const val EVENT_CODE_MEETING_TRAFFIC_GET_FAIL = "meeting_traffic_fail_info"
    /**
     * The in-meeting entry is reported only if its mobile or wifi total reaches this value; for
     * example, mobile 150 and wifi 199 are both below it, so nothing is sent.
     */
    private const val REPORT_LIMIT = 200L
    private const val TYPE_MOBILE = "mobile"
    private const val TYPE_WIFI = "wifi"

    /**
     * Read and set only inside the main-dispatcher coroutine below, so the check and the set run
     * on one thread.
     */
    private var hasReportTrafficError = false


    /**
     * 上报meeting场景流量
     * @param sceneDetail 流量信息列表
     */
    suspend fun handleReportMeeting(sceneDetail: CopyOnWriteArrayList<TrafficManager.TrafficData>) {

        val reportMap = mutableMapOf<String, String>()
        sceneDetail.forEach {
            val mobileKey = "${it.sceneName}_${TYPE_MOBILE}"
            // Adds this entry's delta to any total already stored under the same key, so repeated
            // scenes accumulate: deltas of 100 and 50 give 150. Totals that are zero or below are
            // not stored.
            val mobileSize = ((reportMap[mobileKey]?.toLong() ?: 0L) + (it.endMonthMobile - it.startMonthMobile))
            if (mobileSize > 0) {
                reportMap[mobileKey] = "$mobileSize"
            }
            val wifiKey = "${it.sceneName}_${TYPE_WIFI}"
            val wifiSize = ((reportMap[wifiKey]?.toLong() ?: 0L) + (it.endMonthWifi - it.startMonthWifi))
            if (wifiSize > 0) {
                reportMap[wifiKey] = "$wifiSize"
            }
            // This check uses the running totals for the in-meeting scene. If it fails, return
            // leaves the whole method, and no scene is reported.
            if (it.sceneName == TrafficScene.SCENE_IN_MEETING) {
                if (!checkNeedReport(mobileSize, wifiSize, it.starTime, it.endTime)) {
                    return
                }
                // Converts millisecond timestamps to whole seconds; for example, 125400 ms gives
                // 125.
                reportMap["meeting_duration"] = "${((it.endTime - it.starTime) / 1000)}"
            }
        }

        WeMeetLog.i("Log", "traffic report =${reportMap}")
        // Only the stat call runs on the main dispatcher; the summing above runs in the caller's
        // context.
        withContext(Dispatchers.Main) {
            Statistics.stat(EVENT_CODE_MEETING_TRAFFIC, reportMap)
        }
    }

    /**
     * 上报获取流量失败的信息（只上报一次）
     * @param msg 需要上报的错误信息
     */
    fun handleReportGetTrafficError(msg: String) {
        GlobalScope.launch(Dispatchers.Main) {
            if (!hasReportTrafficError) {
                val reportMap = mutableMapOf<String, String>().also {
                    it["msg"] = msg
                }
                Statistics.stat(EVENT_CODE_MEETING_TRAFFIC_GET_FAIL, reportMap)
                hasReportTrafficError = true
            }
        }
    }

    private fun checkNeedReport(mobileSize: Long, wifiSize: Long, starTime: Long, endTime: Long): Boolean {
        if (mobileSize < REPORT_LIMIT && wifiSize < REPORT_LIMIT) {
            WeMeetLog.i("Log", "traffic report ignore ,  size less than 200KB , mobile=${mobileSize}KB | wifi=${wifiSize}KB")
            return false
        }
        val duration = endTime - starTime
        // A negative span means the end comes before the start; a zero span is accepted.
        if (duration < 0) {
            WeMeetLog.i("Log", "traffic report ignore ,  duration=$duration")
            return false
        }
        return true
    }

}
