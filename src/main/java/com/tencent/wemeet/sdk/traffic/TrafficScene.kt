/*
 * Maps numeric scene codes to the scene names that TrafficReporter uses as key prefixes. It also
 * computes the local-time timestamp, in milliseconds, for midnight on the first day of the current
 * month.
 */
package com.tencent.wemeet.sdk.traffic

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import java.util.Calendar

@WemeetModule(name = "app")
object TrafficScene {
    private const val SCENE_MEETING_NONE = "meeting_none"
    private const val SCENE_MEETING_AUDIO = "meeting_audio"
    private const val SCENE_MEETING_VIDEO = "meeting_video"
    private const val SCENE_MEETING_AUDIO_VIDEO = "meeting_audio_video"
    private const val SCENE_MEETING_SCREEN = "meeting_screen"
    private const val SCENE_MEETING_SCREEN_AUDIO = "meeting_screen_audio"
    private const val SCENE_MEETING_SCREEN_VIDEO = "meeting_screen_video"
    private const val SCENE_MEETING_SCREEN_AUDIO_VIDEO = "meeting_screen_audio_video"
    const val SCENE_IN_MEETING = "meeting"


    fun getSceneName(sceneCode: Int): String {
        // Codes 0 to 7 map in order; any other code, including a negative one, falls back to the
        // none scene, the same as 0.
        return when (sceneCode) {
            0 -> SCENE_MEETING_NONE
            1 -> SCENE_MEETING_AUDIO
            2 -> SCENE_MEETING_VIDEO
            3 -> SCENE_MEETING_AUDIO_VIDEO
            4 -> SCENE_MEETING_SCREEN
            5 -> SCENE_MEETING_SCREEN_AUDIO
            6 -> SCENE_MEETING_SCREEN_VIDEO
            7 -> SCENE_MEETING_SCREEN_AUDIO_VIDEO
            else -> SCENE_MEETING_NONE
        }
    }

    /**
     * 获取当月第一天零点的时间戳
     */
    fun getCurrentMonthStartTime(): Long {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // Keeps today's date but sets hour, minute and second to zero; milliseconds are cleared
        // next, so the time lands exactly on midnight.
        calendar[year, month, day, 0, 0] = 0
        calendar[Calendar.MILLISECOND] = 0
        // Moving to the month's minimum day keeps the midnight time; for example, the 17th at
        // 15:20 becomes the 1st at 00:00:00.000 local time.
        val start: Int = calendar.getActualMinimum(Calendar.DAY_OF_MONTH)
        calendar[Calendar.DAY_OF_MONTH] = start
        return calendar.timeInMillis
    }
}
