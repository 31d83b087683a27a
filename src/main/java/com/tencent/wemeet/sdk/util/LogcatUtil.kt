/*
 * Keeps one logcat child process writing the device log to a file in the debug log directory,
 * named by the current hour. mProcess is shared by the two synchronized methods, so start and stop
 * cannot interleave.
 */
package com.tencent.wemeet.sdk.util

import android.content.Context
import android.os.Build
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.util.constant.FileConstants
import java.io.File
import java.io.IOException
import java.util.Calendar

@WemeetModule(name = "app")
object LogcatUtil {

    private const val LOGCAT_LOG_PREFIX = "logcat_"

    private val logDir: File
        get() {
            return FileConstants.getDebugLogDir(AppGlobals.application)
        }

    private var mProcess: Process? = null

    /**
     * Pads one-digit values, so 7 becomes "07" and 12 stays "12".
     */
    private fun timeAppendZero(time: Int) : String {
        return if (time < 10) {
            "0$time"
        } else {
            time.toString();
        }
    }

    private fun formatDateTime() : String {
        val calendar = Calendar.getInstance()
        // Calendar.MONTH is zero-based, hence the +1: month index 0 becomes "01".
        return StringBuilder(
            calendar[Calendar.YEAR].toString()
        ).append(timeAppendZero(calendar[Calendar.MONTH] + 1))
            .append(timeAppendZero(calendar[Calendar.DAY_OF_MONTH]))
            .toString()
    }

    /**
     * Gives yyyyMMddHH, so each file is "logcat_" plus ten digits plus ".log".
     */
    private fun formatHourTime() : String {
        val calendar: Calendar = Calendar.getInstance()
        val date: StringBuilder = StringBuilder(formatDateTime())
        date.append(timeAppendZero(calendar[Calendar.HOUR_OF_DAY]))
        return date.toString()
    }

    private fun getLogcatFile(): String {
        return File(logDir, LOGCAT_LOG_PREFIX + formatHourTime() + ".log").path
    }

    @Synchronized
    fun startLogcatWriterProcess() {
        try {
            val process = mProcess
            // Process.isAlive needs API 26. Below that, a known process is always destroyed and
            // restarted; from 26 a live one is reused.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                process != null &&
                process.isAlive) {
                return
            }
            process?.destroy()
            val command = "logcat -f ${getLogcatFile()}\n"
            mProcess = Runtime.getRuntime().exec(command)
        } catch (e: IllegalAccessError) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    @Synchronized
    fun stopLogcatWriterProcess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // destroyForcibly also needs API 26; older versions fall back to destroy.
            mProcess?.destroyForcibly()
        } else {
            mProcess?.destroy()
        }
    }

}
