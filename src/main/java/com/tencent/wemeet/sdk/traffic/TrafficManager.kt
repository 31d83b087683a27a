/*
 * Measures how much mobile and Wi-Fi data each named scene uses by reading cumulative
 * month-to-date counters at the scene's start and end and subtracting the two readings. startScene
 * opens a scene in meetingSceneMap. switchScene closes the old scene into meetingSceneHistory and
 * opens the new one. endScene closes every open scene and hands the buffer to TrafficReporter.
 * Counters are read in Dispatchers.IO coroutines, which share the concurrent map and the
 * copy-on-write list.
 */
package com.tencent.wemeet.sdk.traffic

import android.content.Context
import android.os.Build
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@WemeetModule(name = "app")
object TrafficManager {
    /**
     * Every public entry point checks this flag through checkSupportTraffic, so enableReport(true)
     * must be called before init or init does nothing.
     */
    private var enableReport: Boolean = false
    /**
     * Once switchScene leaves more than this many closed scenes buffered, the buffer is reported
     * early.
     */
    private const val THRESHOLD_HISTORY_BUFFER = 50
    /**
     * endScene returns without doing anything if the scene was opened less than this many
     * milliseconds earlier.
     */
    private const val THRESHOLD_SCENE_DURATION = 2000L

    /**
     * Open scenes keyed by name; starting a name that is already open replaces its start snapshot.
     */
    private var meetingSceneMap = ConcurrentHashMap<String, TrafficData>()
    private var meetingSceneHistory = CopyOnWriteArrayList<TrafficData>()

    fun init(context: Context) {
        if (!checkSupportTraffic()) {
            return
        }
        TrafficHelper.initService(context)
    }

    fun enableReport(enable: Boolean) {
        enableReport = enable
    }

    fun startScene(scene: String) {
        if (!checkSupportTraffic() || !TrafficHelper.initSuccess()) {
            return
        }
        WeMeetLog.i(
            "Log",
            "traffic scene, start=${scene}"
        )
        // Counters are read off the caller's thread; separate launches are not ordered against
        // each other.
        GlobalScope.launch(Dispatchers.IO) {
            val nowTime = System.currentTimeMillis()
            // Both counters count from the start of the month, so a scene's usage is end minus
            // start, e.g. 1500 at the end minus 1000 at the start gives 500.
            val nowMobile =
                TrafficHelper.getMobileTraffic(TrafficScene.getCurrentMonthStartTime(), nowTime)
            val nowWifi = TrafficHelper.getWifiTraffic(TrafficScene.getCurrentMonthStartTime(), nowTime)
            val data = TrafficData(
                sceneName = scene,
                starTime = nowTime,
                startMonthMobile = nowMobile,
                startMonthWifi = nowWifi
            )
            meetingSceneMap.put(scene, data)
        }

    }

    fun switchScene(oldScene: String, newScene: String) {
        if (!checkSupportTraffic() || !TrafficHelper.initSuccess()) {
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            val nowTime = System.currentTimeMillis()
            val nowMobile =
                TrafficHelper.getMobileTraffic(TrafficScene.getCurrentMonthStartTime(), nowTime)
            val nowWifi = TrafficHelper.getWifiTraffic(TrafficScene.getCurrentMonthStartTime(), nowTime)
            // Closes oldScene with the same readings that open newScene below; nothing happens if
            // oldScene is not open.
            addSceneToHistory(oldScene, nowTime, nowMobile, nowWifi)
            // Flush the buffered scenes once too many have piled up, then restart the meeting scene
            if (meetingSceneHistory.size > THRESHOLD_HISTORY_BUFFER) {
                // reportTraffic clears meetingSceneMap, so "meeting" is closed first and reopened
                // afterwards, while other open scenes are dropped; newScene is added after the
                // flush.
                addSceneToHistory("meeting", nowTime, nowMobile, nowWifi)
                reportTraffic()
                val newMeetingScene = TrafficData(
                    sceneName = "meeting",
                    starTime = nowTime,
                    startMonthMobile = nowMobile,
                    startMonthWifi = nowWifi
                )
                meetingSceneMap.put("meeting", newMeetingScene)
            }
            meetingSceneHistory.forEach {
                WeMeetLog.i(
                    "Log",
                    "traffic switch from=${oldScene} to=${newScene}, buffer=${it.sceneName} ,size=${it.endMonthWifi - it.startMonthWifi}"
                )
            }
            val data = TrafficData(
                sceneName = newScene,
                starTime = nowTime,
                startMonthMobile = nowMobile,
                startMonthWifi = nowWifi
            )
            meetingSceneMap.put(newScene, data)
        }
    }

    private fun addSceneToHistory(
        sceneName: String,
        nowTime: Long,
        nowMobile: Long,
        nowWifi: Long
    ) {
        val data = meetingSceneMap[sceneName]
        data?.run {
            endTime = nowTime
            endMonthMobile = nowMobile
            endMonthWifi = nowWifi
            val trafficDataMobile = endMonthMobile - startMonthMobile
            val trafficDataWifi = endMonthWifi - startMonthWifi
            // Scenes that used nothing on either network are not buffered, but they are still
            // closed below.
            if (trafficDataMobile > 0L || trafficDataWifi > 0) {
                meetingSceneHistory.add(data)
            }
            meetingSceneMap.remove(sceneName)
        }
    }

    fun endScene(scene: String) {
        // The time is read before the checks so the duration check and the end readings use the
        // same instant.
        val nowTime = System.currentTimeMillis()
        if (!checkSupportTraffic() || !TrafficHelper.initSuccess() || !checkSceneDuration(
                scene,
                nowTime
            )
        ) {
            return
        }
        WeMeetLog.i(
            "Log",
            "traffic scene, end=${scene}"
        )
        GlobalScope.launch(Dispatchers.IO) {
            val nowMobile =
                TrafficHelper.getMobileTraffic(TrafficScene.getCurrentMonthStartTime(), nowTime)
            val nowWifi = TrafficHelper.getWifiTraffic(TrafficScene.getCurrentMonthStartTime(), nowTime)
            // Closes every open scene, not only the named one, and gives all of them the same end
            // readings.
            meetingSceneMap.values.forEach {
                WeMeetLog.i(
                    "Log",
                    "traffic end all scene=${it.sceneName}"
                )
                it.endTime = nowTime
                it.endMonthWifi = nowWifi
                it.endMonthMobile = nowMobile
                meetingSceneHistory.add(it)
            }
            reportTraffic()
        }
    }

    private suspend fun reportTraffic() {
        // A copy of the buffer is reported, then only the reported entries are removed, so scenes
        // added while the report runs wait for the next one.
        val reported = CopyOnWriteArrayList(meetingSceneHistory)
        TrafficReporter.handleReportMeeting(reported)
        // TrafficData is a data class, so remove matches by value and takes out the first equal
        // entry.
        reported.forEach { meetingSceneHistory.remove(it) }
        // Clearing also discards open scenes, so a scene must be started again to be measured.
        meetingSceneMap.clear()
    }

    private fun checkSceneDuration(sceneName: String, sceneEndTime: Long): Boolean {
        val data = meetingSceneMap[sceneName]
        // If the scene is not open, the start time falls back to now, the duration comes out near
        // zero and the end is ignored.
        val duration = sceneEndTime - (data?.starTime ?: System.currentTimeMillis())
        if (duration < THRESHOLD_SCENE_DURATION) {
            WeMeetLog.i(
                "Log",
                "traffic report ignore , duration less than 2000 ms , duration=${duration}ms"
            )
            return false
        }
        return true
    }

    private fun checkSupportTraffic(): Boolean {
        // Reporting needs the flag and API level 23 or higher.
        return if (enableReport && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) true else false
    }

    /**
     * Fields are mutable because a snapshot is filled in when it opens and completed in place when
     * it closes.
     */
    @WemeetModule(name = "app")
    data class TrafficData(
        var sceneName: String = "",
        var starTime: Long = 0L,
        var endTime: Long = 0L,
        var startMonthMobile: Long = 0L,
        var startMonthWifi: Long = 0L,
        var endMonthMobile: Long = 0L,
        var endMonthWifi: Long = 0L
    )

}
