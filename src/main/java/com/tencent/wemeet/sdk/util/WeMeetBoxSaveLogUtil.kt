/*
 * Counts taps and, on the fifth tap within three seconds of the first, saves the last day's logs
 * from a coroutine on the main dispatcher. Tap timing state lives in this object between calls.
 * Its ERROR deprecation level makes any Kotlin reference to the object a compile error.
 */
package com.tencent.wemeet.sdk.util

import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@WemeetModule(name = "app")
@Deprecated("No Use", level = DeprecationLevel.ERROR)
object WeMeetBoxSaveLogUtil {

    private const val TAG = "WeMeetBoxSaveLogUtil"

    private var mLastSendLogByTouchTimeMs = 0L
    private var mSendLogByTouchTimes = 0

    fun trySaveLog() {
        val currentTimeMs = System.currentTimeMillis()
        // As with the touch check, the window is measured from its first tap, so taps two to five
        // raise the count to 4.
        if (currentTimeMs - mLastSendLogByTouchTimeMs > 3000) {
            mLastSendLogByTouchTimeMs = currentTimeMs
            mSendLogByTouchTimes = 0
        } else {
            mSendLogByTouchTimes++
        }
        if (mSendLogByTouchTimes >= 4) {
            mLastSendLogByTouchTimeMs = 0L
            mSendLogByTouchTimes = 0
            saveLog()
        }
    }

    private fun saveLog() {
        val endTime = Date()
        // The start is 86,400,000 ms before the end, and both are cut to the hour, giving a range
        // from this hour yesterday to this hour today.
        val startTime = Date(endTime.time - 1000 * 60 * 60 * 24)
        val sdf = SimpleDateFormat("yyyyMMddHH")
        val endTimeFmt = sdf.format(endTime)
        val startTimeFmt = sdf.format(startTime)
        GlobalScope.launch(Dispatchers.Main) {
            WeMeetLog.i("Log", "interactKP: save the log by manual")
            DebugUtil.saveLogsToSdCard(startTimeFmt, endTimeFmt)
        }
    }

}
