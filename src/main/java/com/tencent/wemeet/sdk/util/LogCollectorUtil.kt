/*
 * Packages the debug log files into a zip and hands it to another app to open. exportLogFile shows
 * a non-cancellable progress dialog in a main-thread coroutine, deletes earlier archives, builds
 * the zip through zipLogs and passes its path to DebugUtil.openFileByOtherApps. Every archive name
 * starts with SEND_LOG_PREFIX, which is what lets cleanup find it and zipLogs leave it out. Any
 * failure dismisses the dialog, logs a warning and shows the error in a toast.
 */
package com.tencent.wemeet.sdk.util

import android.app.Dialog
import android.content.Context
import android.widget.Toast
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.uikit.dialog.WmProgressDialog
import com.tencent.wemeet.sdk.util.constant.FileConstants
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object LogCollectorUtil {

    private const val TIME_FORMAT = "yyyyMMdd"
    private const val SEND_LOG_PREFIX = "wemeet_sdk_logs_"

    /**
     * Formats a time as an eight-digit year-month-day string in the default locale, matching the
     * date part used in log file names.
     */
    private val simpleDateFormat by lazy {
        SimpleDateFormat(TIME_FORMAT, Locale.getDefault())
    }

    /**
     * Deletes any entry whose name contains the prefix anywhere. Every error is swallowed, so a
     * failed cleanup never stops an export.
     */
    fun ensureOldPackagedLogCleaned() {
        try {
            val dir = FileConstants.getDebugLogDir(AppGlobals.application)
            // list() gives null when the directory is missing or cannot be read, and that case is
            // skipped.
            val filePathArr = dir.list()
            if (filePathArr != null && filePathArr.isNotEmpty()) {
                for (filePath in filePathArr) {
                    if (filePath.contains(SEND_LOG_PREFIX)) {
                        File(dir, filePath).delete()
                    }
                }
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * A timeMills of 0 or less exports every log file; a positive value keeps only the files whose
     * names contain that day's date string.
     */
    fun exportLogFile(context: Context, timeMills: Long = 0L) {
        val dialog = WmProgressDialog(context)
        dialog.setCancelable(false)
        GlobalScope.launch(Dispatchers.Main) {
            try {
                dialog.show()
                ensureOldPackagedLogCleaned()
                sendLogs(context, timeMills)
                dismissDialog(dialog)
            } catch (e: Throwable) {
                dismissDialog(dialog)
                android.util.Log.w("LogCollectorUtil", e)
                Toast.makeText(context, "Error: $e", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun dismissDialog(dlg: Dialog) {
        try {
            dlg.dismiss()
        } catch (e: Throwable) {
            android.util.Log.w("LogCollectorUtil", e)
        }
    }

    private suspend fun sendLogs(context: Context, timeMills: Long = 0L) {
        DebugUtil.openFileByOtherApps(context, zipLogs(timeMills).path)
    }

    /**
     * The output lands in the same directory but starts with the prefix, so the filter leaves it
     * and any older archives out of the zip.
     */
    private suspend fun zipLogs(timeMills: Long = 0L): File {
        val timeStr = if (timeMills > 0L) simpleDateFormat.format(Date(timeMills)) else ""
        val dir = FileConstants.getDebugLogDir(AppGlobals.application)
        val filePathArr = dir.list { dir, name ->
            if (timeMills > 0L) {
                name.contains(timeStr) && !name.startsWith(SEND_LOG_PREFIX)
            } else {
                !name.startsWith(SEND_LOG_PREFIX)
            }
        } ?: arrayOf()
        // Debug output, skipped in the publish_release build
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "filePathArr ${Arrays.toString(filePathArr)}")
        }
        val debugFileList = ArrayList<File>()
        for (fileName in filePathArr) {
            debugFileList.add(File(dir, fileName))
        }
        val output = File(dir, "$SEND_LOG_PREFIX${System.currentTimeMillis()}.zip")
        // The list is checked only after the output name is chosen, but no file exists yet, so
        // throwing here leaves nothing behind.
        if (debugFileList.isEmpty()) {
            throw DebugUtil.SendLogException("Log files is empty")
        }
        try {
            // Suspends until the zip finishes. An IOException is wrapped so exportLogFile reports
            // it like any other send failure.
            DebugUtil.zip(debugFileList, output).await()
        } catch (e: IOException) {
            throw DebugUtil.SendLogException(e)
        }
        return output
    }

}
