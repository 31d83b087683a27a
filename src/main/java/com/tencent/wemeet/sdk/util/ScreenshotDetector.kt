/*
 * Watches the external image store and passes newly added images whose path contains "screenshots"
 * to a listener. startDetection registers a ContentObserver only when read-external-storage
 * permission is held, and stopDetection unregisters it only after a successful start. On each
 * change the observer queries the newest image by DATE_ADDED and skips a path equal to the last
 * one reported. The observer's no-argument Handler binds to the constructing thread's Looper, so
 * the detector must be created on a thread that has one.
 */
package com.tencent.wemeet.sdk.util

import android.Manifest
import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore

import com.tencent.wemeet.ktextensions.isPermissionGranted
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

import java.util.Locale

/**
 * 截图检测类
 */
@WemeetModule(name = "app")
class ScreenshotDetector (
  private val appContext: Context,
  private val listener: ScreenshotDetectionListener
) {

  /**
   * Holds the last path returned; a later change whose newest image has the same path produces no
   * callback.
   */
  private var screenshotPath: String = ""
  private var detectorStarted = false

  fun startDetection() {
    if (!appContext.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
      WeMeetLog.w("Log", "screenshot detector start failed, no read external storage permission.")
      return
    }
    detectorStarted = true
    // The true flag also delivers changes for item URIs beneath the images collection.
    appContext.contentResolver.registerContentObserver(
      MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mContentObserver
    )
  }

  /**
   * The flag guard makes a stop call without a successful start a no-op.
   */
  fun stopDetection() {
    if (!detectorStarted) {
      return
    }
    detectorStarted = false
    appContext.contentResolver.unregisterContentObserver(mContentObserver)
  }


  private fun onScreenCaptured(path: String) {
    listener.onScreenCaptured(path)
  }

  @WemeetModule(name = "app")
  interface ScreenshotDetectionListener {
    fun onScreenCaptured(path: String)
  }

  private fun isScreenshotPath(path: String?): Boolean {
    // The match ignores case and looks anywhere in the path; a null path is never a screenshot.
    return (path != null) && (path.lowercase(Locale.getDefault()).contains("screenshots"))
  }

  private fun getFilePathFromContentResolver(
    context: Context,
    uri: Uri
  ): String? {
    val projection = arrayOf(
      MediaStore.Images.Media.DATA,
      MediaStore.Images.Media.DATE_ADDED
    )
    var cursor: Cursor? = null
    try {
      // Android 11 and newer reject a limit clause in the sort order; they take it as a query
      // argument.
      cursor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        context.contentResolver.query(uri, projection, Bundle().apply {
          putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, arrayOf(MediaStore.Images.Media.DATE_ADDED))
          putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING)
          putInt(ContentResolver.QUERY_ARG_LIMIT, 1)
        }, null)
      } else {
        context.contentResolver.query(
          uri, projection, null, null,
          "${MediaStore.Images.Media.DATE_ADDED} desc limit 1"
        )
      }
      // A null cursor or an empty result means there is nothing to report.
      if (cursor == null || !cursor.moveToFirst()) {
        return null
      }
      val path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
      // 避免重复通知
      if (screenshotPath == path) {
        return null
      }
      // Updated before returning, so each new path is reported once.
      screenshotPath = path
      return path
    } catch (e: IllegalStateException) {
      WeMeetLog.e("Log", "IllegalStateException:$e")
    } finally {
      // Runs on every exit, including the early returns above.
      cursor?.close()
    }
    return null
  }

  private val mContentObserver: ContentObserver = object : ContentObserver(Handler()) {

    override fun onChange(selfChange: Boolean, uri: Uri) {
      super.onChange(selfChange, uri)
      // The changed uri is queried, and only its newest row is read.
      val path = getFilePathFromContentResolver(appContext, uri)
      if (isScreenshotPath(path)) {
        // The non-null assertion holds because isScreenshotPath returns false for null.
        onScreenCaptured(path!!)
      }
    } }
}
