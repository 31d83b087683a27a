/*
 * Builds debug log bundles: it picks log files for an hour range from the app's debug log
 * directory, zips them on an IO coroutine, and then either shares the archive through a chooser or
 * copies it to a fixed output file. Both sendLogs and saveLogsToSdCard go through zipLogs, which
 * awaits zip, and failures are raised as SendLogException. The object also holds a heuristic
 * emulator check.
 */
package com.tencent.wemeet.sdk.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.widget.Toast

import com.tencent.wemeet.sdk.BuildConfig
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.fileprovider.WeMeetFileProvider
import com.tencent.wemeet.sdk.util.constant.FileConstants

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

@WemeetModule(name = "app")
object DebugUtil {
    const val TAG = "DebugUtil"
    const val SEND_LOG_PREFIX = "logs_"
    /**
     * Ten digits at hour precision; zipLogs also reads the same strings directly as Long values.
     */
    private const val TIME_FORMAT = "yyyyMMddHH"
    private const val WEMEET_BOX_TEMP_LOG_FILE = "WeMeetBoxLog.zip"

    /**
     * Created on first use and then reused by every sendLogs call.
     */
    private val simpleDateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat(TIME_FORMAT, Locale.getDefault())
    }

    suspend fun sendLogs(context:Context, beginTime:CharSequence, endTime: CharSequence) {

        val beginDate = simpleDateFormat.parse(beginTime.toString())
        val endDate = simpleDateFormat.parse(endTime.toString())

        // The order is checked only when both strings parse, and since after is strict, equal
        // begin and end times are allowed.
        if (beginDate != null && endDate!= null) {
            if (beginDate.after(endDate)) {
                Toast.makeText(context, "Start time must be earlier than end time", Toast.LENGTH_LONG).show()
                return
            }
        }
        // zipLogs does not use the parsed dates; it treats the original strings as numbers.
        val archive = zipLogs(beginTime,endTime)
        openFileByOtherApps(context, archive.path)
    }

    suspend fun saveLogsToSdCard(beginTime:CharSequence, endTime: CharSequence) {
        val archive = zipLogs(beginTime,endTime)
        saveToSdCard(archive)
    }

    suspend fun zipLogs(beginTime:CharSequence, endTime: CharSequence):File {
        // toLong throws NumberFormatException for text that is not all digits.
        val start = beginTime.toString().toLong()
        val end=endTime.toString().toLong()

        // File.list returns null if the directory is missing or cannot be read; the elvis turns
        // that into an empty array, which ends in SendLogException.
        val dir = FileConstants.getDebugLogDir(AppGlobals.application)
        // Log files of the requested hours (excluding earlier archives) plus all imsdk logs
        val filePathArr = dir.list { _, name ->
            for(date in start..end) {
                // Every number in the range is tried as a substring, so with start 10 and end 12 a
                // name containing 10, 11 or 12 matches; earlier logs_ archives are skipped so
                // bundles are not nested.
                if (name.contains(date.toString()) && !name.startsWith(SEND_LOG_PREFIX)) return@list true
            }
            // imsdk files are added whatever the range, even when no hour matches.
            if (name.contains("imsdk")) return@list true

            false
        } ?: emptyArray()

        // The matched names are logged only when the build type is not publish_release.
        if (BuildConfig.BUILD_TYPE != "publish_release") {
            WeMeetLog.d("Log", "filePathArr " + filePathArr.contentToString())
        }
        val filePathList = ArrayList<File>()
        for (filePath in filePathArr) {
            filePathList.add(File(dir, filePath))
        }

        // The archive is written to the same directory with the logs_ prefix, so later zipLogs
        // calls leave it out.
        val archive = File(dir,
            java.lang.StringBuilder()
                .append(SEND_LOG_PREFIX)
                .append(System.currentTimeMillis())
                .append(".zip")
                .toString()
        )
        // Nothing is created when no file matches; the caller gets an exception instead.
        if (filePathList.isEmpty()) {
            throw SendLogException(
                "Log files is empty"
            )
        } else {
            try {
                // await suspends until the IO coroutine finishes and rethrows any failure from it;
                // IOException is wrapped so that callers see one exception type.
                zip(filePathList, archive).await()
            } catch (e: IOException) {
                throw SendLogException(e)
            }
            return archive
        }
    }

    /**
     * Always writes to the same file name, so each call replaces the previous copy.
     */
    private fun saveToSdCard(archive:File) {
        val mContext  = AppGlobals.application
        val mDir = FileConstants.getWeMeetBoxLogOutputDir(mContext)
        if (!mDir.exists()) mDir.mkdirs()
        val file = File(mDir,WEMEET_BOX_TEMP_LOG_FILE)
        // 输入流
        var input: InputStream? = null
        var output: OutputStream? = null
        try {
            input = FileInputStream(archive)
            output = FileOutputStream(file)
            val buf = ByteArray(1024)
            var len: Int
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            while (input.read(buf).also { len = it } > 0) {
                output.write(buf, 0, len)
            }
        } catch (e: IOException) {
            WeMeetLog.e("Log", "IOException: $e")
            throw SendLogException(e)
        } finally {
            if (input != null) {
                input.close()
            }
            if (output != null) {
                output.close()
            }
        }
    }

    /**
     * Exceptions from startActivity, such as no app being able to handle the send, are logged and
     * not rethrown.
     */
    fun openFileByOtherApps(context: Context, path: String) {
        WeMeetLog.i("Log","path $path")
        val contentUri: Uri = WeMeetFileProvider.getUriForFile(context, File(path))
        try {
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the chooser.
            context.startActivity(
                Intent.createChooser(
                    Intent(Intent.ACTION_SEND).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION).putExtra(
                            Intent.EXTRA_STREAM,
                            contentUri
                        ).setDataAndType(contentUri, "application/zip"),
                    context.getString(R.string.wm_shareTo)
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: Exception) {
            WeMeetLog.e("Log", e.toString())
        }
    }


    @Throws(IOException::class)
    fun zip(files: List<File>, target: File): Deferred<Unit> {
        // The work runs in GlobalScope, so exceptions stay inside the Deferred until someone
        // awaits it.
        return GlobalScope.async(Dispatchers.IO) {
            ZipOutputStream(FileOutputStream(target)).use { zipOut ->
                val buffer = ByteArray(2 * 1024)
                for (file in files) {
                    // Entries are named by bare file name, so all files sit flat at the zip root.
                    zipOut.putNextEntry(ZipEntry(file.name))
                    FileInputStream(file).use { zipIn ->
                        while (zipIn.available() > 0) {
                            val bytesRead = zipIn.read(buffer)
                            if (bytesRead > 0) {
                                zipOut.write(buffer, 0, bytesRead)
                            }
                        }
                    }
                    zipOut.closeEntry()
                }
            }
        }
    }

    fun isEmulator(): Boolean {
        Log.i("DEBUG-WCL", "Build.FINGERPRINT: " + Build.FINGERPRINT + ", Build.MODEL: " + Build.MODEL + ", Build.MANUFACTURER: " + Build.MANUFACTURER + ", Build.BRAND: " + Build.BRAND + ", Build.DEVICE: " + Build.DEVICE
                + ", Build.PRODUCT: " + Build.PRODUCT)
        // Returns true if any check matches; && binds tighter than ||, so BRAND and DEVICE must
        // both start with generic to count together.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.toLowerCase().contains("vbox") || Build.FINGERPRINT.toLowerCase().contains("test-keys") || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for x86")|| Build.MANUFACTURER.contains("Genymotion") || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic") || "google_sdk" == Build.PRODUCT
    }

    @WemeetModule(name = "app")
    class SendLogException : IOException {
        constructor(message: String) : super(message)
        constructor(cause: Throwable) : super(cause)
    }
}
