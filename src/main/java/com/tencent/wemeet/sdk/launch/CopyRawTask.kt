/*
 * Copies the asset files named in AssetsFileManifest into the app's raw directory, at most once
 * for each pair of app version and Tinker id, which is stored under app_version in default shared
 * preferences. The copies run in parallel on a thread pool, and any worker failure clears the
 * shared copyComplete flag. run blocks until the pool ends and saves the new version key only if
 * every copy succeeded, so a failed run is retried on the next launch.
 */
package com.tencent.wemeet.sdk.launch

import androidx.preference.PreferenceManager
import com.tencent.wemeet.sdk.AppInitializer
import com.tencent.wemeet.sdk.AssetsFileManifest
import com.tencent.wemeet.sdk.VersionInfo
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.util.FileUtil
import com.tencent.wemeet.sdk.wmlaunch.Task
import com.tencent.wemeet.sdk.wmp.PlatformExt
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * 拷贝 assets 中的 raw 文件到内部存储空间
 */
class CopyRawTask(name: String = "CopyRawTask") : Task(name) {

    /**
     * Written by worker threads and read by the launching thread once the pool has terminated; it
     * starts true and is only ever set to false.
     */
    @Volatile
    private var copyComplete = true

    private val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppGlobals.application)

    override fun run() {
        // For example, appVersion 1.0 with Tinker id 7 gives "1.0_7"; a change in either part
        // forces a full recopy.
        val newVersionCode = "${PlatformExt.appVersion}_${VersionInfo.getTinkerId}"
        if (sharedPreferences.getString("app_version", "") != newVersionCode) {
            val context = AppGlobals.application
            val rawDir = AppInitializer.getAppDir(context, AppInitializer.DIR_RAW)
            if (!rawDir.exists()) {
                rawDir.mkdirs()
            }

            // The pool size is the processor count but never less than 2, so a one-core device
            // still gets two threads.
            val executorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors().coerceAtLeast(2))
            // Keeps only paths that contain a dot, so "raw/a/b.png" passes and "raw/README" is
            // dropped.
            AssetsFileManifest.assetsManifest.filter {
                // 过滤给定文件
                !it.startsWith("raw/.DS_Store") && it.split(".").size >= 2
            }.forEach { entry ->
                executorService.execute {
                    try {
                        // Drops the first path segment, so "raw/a/b.png" becomes rawDir/a/b.png;
                        // an entry with no separator keeps its whole name.
                        val toFile = File(rawDir, entry.substringAfter(File.separatorChar))
                        val toFileDir = toFile.parentFile
                        if (toFileDir != null && !toFileDir.exists()) {
                            if ("publish_release" != "publish_release") {
                                WeMeetLog.d("Log", "mkdirs ${toFileDir.path}")
                            }
                            toFileDir.mkdirs()
                        }
                        if ("publish_release" != "publish_release") {
                            WeMeetLog.d("Log", "copy: toFile = $toFile")
                        }
                        FileUtil.copy(
                            BufferedInputStream(context.assets.open(entry)),
                            BufferedOutputStream(FileOutputStream(toFile))
                        )
                        if ("publish_release" != "publish_release") {
                            WeMeetLog.d("Log", "copy success: toFile = $toFile")
                        }
                    } catch (e: Exception) {
                        // Marks the whole run as failed so the version key is not saved, then
                        // hands the exception to AppGlobals.post to be rethrown there instead of
                        // being lost in the pool.
                        copyComplete = false
                        WeMeetLog.e("Log", "threadId ${Thread.currentThread()}", e)
                        AppGlobals.post { throw e }
                    }
                }
            }

            // shutdown accepts no new work but lets queued copies finish; the wait then lasts up
            // to Int.MAX_VALUE ms (about 24.8 days), in effect until every copy ends.
            executorService.shutdown()
            try {
                executorService.awaitTermination(Int.MAX_VALUE.toLong(), TimeUnit.MILLISECONDS)
            } catch (e: InterruptedException) {
                copyComplete = false
                WeMeetLog.fault("Log", "$e")
            }
            // Returning here keeps the old stored version, so every manifest file is copied again
            // on the next launch.
            if (!copyComplete) {
                WeMeetLog.fault("Log", "copy failed")
                return
            }
            // commit writes synchronously and returns false on failure; a failure is only logged,
            // and the files are copied again next time.
            if (!sharedPreferences.edit().putString("app_version", newVersionCode).commit()) {
                WeMeetLog.e("Log", "refresh version_code failed")
            }
        }
    }
}
