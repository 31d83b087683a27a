/*
 * Collects launch durations on the SystemClock.elapsedRealtime() clock and reports them through
 * Statistics. Callers must set launchStartTime before addFinishTime or reportLaunchTime, or
 * durations count from boot. Task timings gather in mapLaunch until reportLaunchFinish sends them.
 */
package com.tencent.wemeet.sdk.launch

import android.os.SystemClock
import com.tencent.wemeet.sdk.appcommon.Statistics
import java.util.concurrent.ConcurrentHashMap

/**
 * 启动耗时统计
 */
object LaunchTimeRecorder {

    private const val LAUNCH = "launch"
    private const val LAUNCH_TIME = "launch_time"
    const val PREVIEW_WINDOW = "preview_window_time"

    //启动开始时间
    var launchStartTime = 0L

    /**
     * Keys are task names or LAUNCH_TIME; a repeated key overwrites the earlier value.
     */
    private val mapLaunch = ConcurrentHashMap<String, String>()

    fun reportLaunchTime() {
        // For example, a start of 1000 and a now of 3500 sends "2500".
        val launchTime = SystemClock.elapsedRealtime() - launchStartTime

        val map = mutableMapOf<String, String>()
        map["star_up_time"] = launchTime.toString()
        Statistics.stat("start_up_over", map)
    }

    fun reportLaunchFinish() {
        // The map is not cleared, so a second call resends every accumulated entry.
        Statistics.stat(LAUNCH, mapLaunch)
    }

    fun addFinishTime() {
        val launchTime = SystemClock.elapsedRealtime() - launchStartTime
        mapLaunch[LAUNCH_TIME] = launchTime.toString()
    }

    fun addTask(taskName:String,time:String){
        mapLaunch[taskName] = time
    }

    fun setLaunchMap(map: Map<String, String>){
        mapLaunch.putAll(map)
    }
}
