/*
 * Reads device and display facts from the application resources in AppGlobals or from system
 * services, and captures an activity's window as a bitmap. Screen size and status bar height feed
 * the status-bar-free capture. getImei caches its first non-blank result in g_imei, so later calls
 * skip the permission check and the telephony query.
 */
package com.tencent.wemeet.sdk.util

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.Surface
import android.view.WindowManager
import com.tencent.wemeet.ktextensions.isPermissionGranted
import com.tencent.wemeet.sdk.app.AppGlobals
import java.io.File

object DeviceUtil {
    /**
     * These are the degree values returned by getCurrentRotation, each equal to the angle of the
     * Surface constant it replaces.
     */
    const val ROTATION_0 = 0
    const val ROTATION_90 = 90
    const val ROTATION_180 = 180
    const val ROTATION_270 = 270

    /**
     * 设备方向
     */
    fun getDeviceOrientation(): Int {
        return AppGlobals.application.resources.configuration.orientation
    }

    /**
     * 设备状态栏高度
     */
    fun getStatusBarHeight(): Int {
        // The height stays 0 when the platform dimen named status_bar_height is not found, because
        // getIdentifier returns 0 for a missing resource.
        var statusBarHeight = 0
        val resources = AppGlobals.application.resources
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId)
        }
        return statusBarHeight
    }

    /**
     * 设备屏幕宽度像素
     */
    fun getScreenWidthPixel(): Int {
        return AppGlobals.application.resources.displayMetrics.widthPixels
    }

    /**
     * 设备屏幕高度像素
     */
    fun getScreenHeightPixel(): Int {
        return AppGlobals.application.resources.displayMetrics.heightPixels
    }

    /**
     * This is a process-wide cache for getImei; a blank value means nothing usable has been cached
     * yet.
     */
    private var g_imei: String = ""
    private var invalidImei: String = "000000000000000"

    /**
     * Crops the decor view's drawing cache from y = statusBarHeight to the screen bottom at full
     * screen width, so a 2400-pixel screen with a 96-pixel bar gives a bitmap 2304 pixels high.
     * The bar height comes from BarUtil, not from getStatusBarHeight above.
     */
    fun shotActivityNoStatusBar(activity: Activity): Bitmap {
        val window = activity.window
        val view = window.decorView
        view.buildDrawingCache()

        val statusBarHeight = BarUtil.getStatusBarHeight()
        val screenWidth = getScreenWidthPixel()
        val screenHeight = getScreenHeightPixel()
        view.isDrawingCacheEnabled = true
        val bmp = Bitmap.createBitmap(view.drawingCache, 0, statusBarHeight, screenWidth, screenHeight - statusBarHeight)
        view.destroyDrawingCache()
        return bmp
    }

    /**
     * 截屏
     *
     * @param context 窗口
     * @return 位图
     */
    fun shotActivity(context: Activity): Bitmap? {
        // 获取屏幕
        val decorView = context.window.decorView
        decorView.isDrawingCacheEnabled = true
        decorView.buildDrawingCache()
        val bitmap = decorView.drawingCache
        // A decor view that has not been measured yet, or a cache that could not be built, gives
        // null instead of a bitmap.
        if (0 == decorView.measuredWidth) return null
        if (0 == decorView.measuredHeight) return null
        if (null == bitmap) return null
        val bp = Bitmap.createBitmap(bitmap, 0, 0, decorView.measuredWidth, decorView.measuredHeight)
        decorView.isDrawingCacheEnabled = false
        decorView.destroyDrawingCache()
        return bp
    }

    fun getDeviceName(): String {
        val defaultAdapter = BluetoothAdapter.getDefaultAdapter()
        // The Bluetooth adapter name is used when there is one; Build.MODEL is the fallback when
        // there is no adapter or its name is null.
        return if (defaultAdapter != null && defaultAdapter.name != null) {
            defaultAdapter.name
        } else {
            Build.MODEL
        }
    }

    fun getManufacture(): String {
        return Build.MANUFACTURER
    }

    fun getDeviceId(context: Context): String {
        return Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    /**
     * Returns the cached value when it is non-blank. With READ_PHONE_STATE granted, a null, blank
     * or throwing telephony lookup becomes invalidImei, which is then cached. Without the
     * permission the result is an empty string, and because blank values fail the cache check, the
     * next call queries again.
     */
    fun getImei(context: Context): String {
        if (g_imei.isNotBlank()) {
            return g_imei
        }
        var imei = ""
        if (context.isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
            try {
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                imei = telephonyManager.deviceId ?: ""
            } catch (e: Throwable) {
                LoggerWrapper.e("get imei failed.", e)
            }
            if (imei.isBlank()) {
                imei = invalidImei
            }
        } else {
            LoggerWrapper.w("no permission to get imei")
        }
        g_imei = imei
        LoggerWrapper.d("imei = $g_imei")
        return g_imei
    }

    private fun getStorageDirectoryFile(): File? {
        // Returns null unless external storage is mounted, which makes both size getters report 0.
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            return null
        }
        return Environment.getExternalStorageDirectory()
    }

    fun getStorageDirectoryTotalSize(): Long = getStorageDirectoryFile()?.totalSpace ?: 0L

    fun getStorageDirectoryFreeSize(): Long = getStorageDirectoryFile()?.usableSpace ?: 0L

    fun getCurrentRotation(context: Context): Int {
        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        return when (display.rotation) {
            Surface.ROTATION_0 -> ROTATION_0
            Surface.ROTATION_90 -> ROTATION_90
            Surface.ROTATION_180 -> ROTATION_180
            Surface.ROTATION_270 -> ROTATION_270
            else -> ROTATION_0
        }
    }
}
