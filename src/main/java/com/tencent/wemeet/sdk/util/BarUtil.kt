/*
 * Groups status-bar helpers: the height comes from DeviceUtil, the icon colour from the decor
 * view's system-UI flags and hiding from the window's fullscreen flag. A null activity or window
 * turns the setters into no-ops.
 */
package com.tencent.wemeet.sdk.util

import android.app.Activity
import android.view.View
import android.view.WindowManager

object BarUtil {
    @JvmStatic
    fun getStatusBarHeight(): Int = DeviceUtil.getStatusBarHeight()

    /** light = dark icons on a light status bar. */
    @JvmStatic
    fun setStatusBarLight(activity: Activity?, light: Boolean) {
        val decor = activity?.window?.decorView ?: return
        // Only the light-status-bar bit is set or cleared; every other system-UI flag is kept.
        decor.systemUiVisibility = if (light) decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    @JvmStatic
    fun setStatusBarVisibility(activity: Activity?, visible: Boolean) {
        val window = activity?.window ?: return
        if (visible) window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        else window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
}
