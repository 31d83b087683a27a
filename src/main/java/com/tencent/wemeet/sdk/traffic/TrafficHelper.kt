/*
 * Counts the kilobytes this app's own UID received and sent over mobile or Wi-Fi within a time
 * window, using the platform network statistics service. initService must run first to obtain the
 * service and the app's UID; until then the manager stays null, no query runs and the result is 0.
 * Both public getters go through getTraffic, which sums matching buckets, reports query failures
 * and converts the byte total to KB.
 */
package com.tencent.wemeet.sdk.traffic

import android.app.usage.NetworkStats
import android.app.usage.NetworkStatsManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build

import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.util.AppUtil

@WemeetModule(name = "app")
object TrafficHelper {

    private const val B_TO_KB = 1024

    private var networkStatsManager: NetworkStatsManager? = null

    /**
     * Stays -1 until initService looks up the UID for the package name.
     */
    private var uid = -1

    fun initService(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        networkStatsManager = context.getSystemService(Context.NETWORK_STATS_SERVICE) as NetworkStatsManager
        uid = AppUtil.getUidByPackageName(context.packageName, context.applicationContext)
        WeMeetLog.i("Log", "traffic init result success=${networkStatsManager != null}")
    }

    fun initSuccess() = networkStatsManager != null

    fun getMobileTraffic(startTime: Long, endTime: Long) =getTraffic(ConnectivityManager.TYPE_MOBILE, startTime, endTime)

    fun getWifiTraffic(startTime: Long, endTime: Long) =getTraffic(ConnectivityManager.TYPE_WIFI, startTime, endTime)

    private fun getTraffic(networkType: Int, startTime: Long, endTime: Long): Long {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return 0
        var summaryTotal: Long = 0
        val bucket = NetworkStats.Bucket()
        var networkStats: NetworkStats? = null
        try {
            // The summary holds buckets for every UID, which is why each bucket's UID is checked
            // below.
            networkStats = networkStatsManager?.querySummary(networkType, null, startTime, endTime)
            if (networkStats != null) {
                // The do-while reads a bucket before hasNextBucket is checked.
                do {
                    networkStats.getNextBucket(bucket)
                    val rxBytes = bucket.rxBytes
                    val txBytes = bucket.txBytes
                    if (uid == bucket.uid) {
                        summaryTotal += rxBytes + txBytes
                    }
                } while (networkStats.hasNextBucket())
            }
        } catch (e: Exception) {
            WeMeetLog.e("Log", "traffic networkStatsManager querySummary failed,networkType=${networkType} , message=${e.message}")
            // Whatever was summed before the exception is still returned as the result.
            TrafficReporter.handleReportGetTrafficError(e.message ?: "networkStatsManager querySummary failed")
        } finally {
            // Closing in finally releases the stats object even when iteration throws.
            networkStats?.close()
        }
        //B to KB
        val result = summaryTotal / B_TO_KB
        WeMeetLog.i("Log", "traffic result, networkType=${networkType}, summaryTotal=${result}KB")
        // The integer division truncates, so 2047 bytes gives 1 KB and anything under 1024 bytes
        // gives 0.
        return result
    }
}
