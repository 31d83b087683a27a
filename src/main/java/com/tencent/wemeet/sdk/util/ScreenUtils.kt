/*
 * Adjusts an activity's display metrics so short screens lay out as if 375 dp wide, restores the
 * system metrics on request, and measures the navigation bar. adaptDisplayMetricsIfNeeded reads
 * the real display size and rewrites the activity's density only when the height is below 960 px.
 * resetDisplayMetrics copies the system density, scaled density and dpi back onto both the
 * activity and the application metrics. getNavigationBarHeight first asks checkNavigationBarShow,
 * which weighs a framework bool resource, a system property read by reflection and several
 * settings keys, and returns 0 whenever the bar is judged absent.
 */
package com.tencent.wemeet.sdk.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics

import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 屏幕显示相关工具类
 */
@WemeetModule(name = "app")
object ScreenUtils {

    private const val TAG = "ScreenUtils"

    // 华为虚拟导航兼容属性
    const val HW_NAVIGATION_GESTURE = "navigationbar_is_min"
    // 虚拟导航属性
    const val QEMU_MAINKEYS_PROP = "qemu.hw.mainkeys"
    // 虚拟导航属性 显示导航栏 取值为 0，隐藏导航栏 取值为 1
    const val QEMU_NAVIGATION_SHOW = "0"
    // 虚拟导航属性 隐藏导航栏 取值为 1
    const val QEMU_NAVIGATION_HIDE = "1"
    // 小米手势属性 取值为 1 时开启手势
    const val XIAOMI_NAVIGATION_GESTURE = "force_fsg_nav_bar"
    // Vivo 手势属性 取值为 1 时开启手势
    const val VIVO_NAVIGATION_GESTURE = "navigation_gesture_on"
    // Vivo R15 手势属性 取值为 1 时开启手势
    const val VIVOR15_GESTURE = "manual_hide_navigationbar"
    // 三星虚拟导航 隐藏导航栏 取值为 1
    const val SAMSUNG_NAV_BAR = "navigationbar_hide_bar_enabled"

    const val DEFAULT_GESTURE_ENABLED = 1
    const val DEFAULT_GESTURE_DISABLED = 0
    /**
     * These are compared with the integer values read for the settings keys above;
     * SAMSUNG_NAVIGATION_HIDDEN is also passed as that key's default value.
     */
    const val SAMSUNG_NAVIGATION_HIDDEN = 1
    // 默认phone的宽度 dp 与高度像素基准
    private const val DEFAULT_PHONE_DP = 375;
    /**
     * Compared against the real display height in pixels; displays at or above this value keep
     * their own metrics untouched.
     */
    private const val DEFAULT_HEIGHT_PX = 960;

    /**
     * Entry point for per-activity scaling; it mutates the activity's resources metrics in place,
     * so it affects views inflated after the call.
     */
    fun adaptDisplayMetricsIfNeeded(activity: Activity) {
        val dm = DisplayMetrics()
        val mWm = activity.windowManager
        // getRealMetrics reports the full physical size, including system decoration areas, so the
        // height test is not reduced by the navigation bar.
        mWm.defaultDisplay.getRealMetrics(dm)
        val density = dm.density
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "density = $density , heightPx = ${dm.heightPixels} ,widthPx = ${dm.widthPixels}, densityDpi = ${dm.densityDpi}")
        }
        //判断是否需要调整屏幕像素
        if (dm.heightPixels >= DEFAULT_HEIGHT_PX) {
            return
        }
        // Uses the defaults: width-based, with a 375 dp target.
        adaptDisplayMetrics(activity)
    }
    /**
     * 按目标 dp 重新计算 activity 的屏幕密度，并按系统字体缩放比例修改 ScaledDensity
     *
     * @param isVertical 为 true 时按屏幕高度计算，否则按宽度计算
     */
    private fun adaptDisplayMetrics(activity: Activity, targetDP: Int = DEFAULT_PHONE_DP, isVertical: Boolean = false) {
        // The system metrics are used only for their font-scale ratio, so the user's text size
        // setting is kept.
        val systemMetrics = Resources.getSystem().displayMetrics
        val activityMetrics = activity.resources.displayMetrics
        if (isVertical) {
            activityMetrics.density = activityMetrics.heightPixels.toFloat() / targetDP
        } else {
            // Example: 720 px wide / 375 dp gives a density of 1.92, so 375 dp then spans the full
            // width.
            activityMetrics.density = activityMetrics.widthPixels.toFloat() / targetDP
        }
        // Keeps the system ratio of scaledDensity to density; with system values 2.2 / 2.0 = 1.1,
        // density 1.92 gives scaledDensity 2.112.
        activityMetrics.scaledDensity = activityMetrics.density * (systemMetrics.scaledDensity / systemMetrics.density)
        // DENSITY_DEFAULT is 160, so density 1.92 gives 307.2, truncated to 307 dpi.
        activityMetrics.densityDpi = (DisplayMetrics.DENSITY_DEFAULT * activityMetrics.density).toInt()
    }

    /**
     * Writes the unmodified system values into both the activity metrics and the application
     * metrics.
     */
    fun resetDisplayMetrics(activity: Activity) {
        val systemMetrics: DisplayMetrics = Resources.getSystem().getDisplayMetrics()
        val appMetrics = AppGlobals.application.resources.displayMetrics
        val activityMetrics = activity.resources.displayMetrics

        activityMetrics.density = systemMetrics.density
        activityMetrics.scaledDensity = systemMetrics.scaledDensity
        activityMetrics.densityDpi = systemMetrics.densityDpi

        appMetrics.density = systemMetrics.density
        appMetrics.scaledDensity = systemMetrics.scaledDensity
        appMetrics.densityDpi = systemMetrics.densityDpi
    }

    /**
     * Returns the framework's navigation_bar_height in pixels, or 0 when the bar is judged absent
     * or the dimen cannot be found.
     */
    fun getNavigationBarHeight(context: Context): Int {
        if (!checkNavigationBarShow(context.resources, context.contentResolver)) {
            return 0
        }
        // getIdentifier returns 0 when the name does not exist, so a missing resource falls
        // through to 0.
        val actionBarHeightId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        if (actionBarHeightId > 0) {
            return context.resources.getDimensionPixelSize(actionBarHeightId)
        }
        return 0
    }

    /**
     * Reads a system property through reflection; any exception is logged and yields an empty
     * string, so callers never receive null.
     */
    private fun getProperty(propName: String): Any {
        var ret: Any? = null
        try {
            val c = Class.forName("android.os.SystemProperties")
            val get = c.getMethod("get", String::class.java)
            ret = get.invoke(null, propName)
        } catch (e: Exception) {
            WeMeetLog.e("Log", "getProperty error:${e.message}")
        }
        return ret ?: ""
    }
    @SuppressLint("PrivateApi", "ObsoleteSdkInt")
    private fun checkNavigationBarShow(resources: Resources, contentResolver: ContentResolver): Boolean {
        // This framework bool is the baseline answer, used only when no override below applies; if
        // the resource is missing, the baseline is false.
        val showId = resources.getIdentifier("config_showNavigationBar", "bool", "android")
        var hasNavigationBar = false
        if (showId > 0) {
            hasNavigationBar = resources.getBoolean(showId)
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "hasNavigationBar: $hasNavigationBar")
            }
        }

        // Its string value is compared below: "1" forces the bar to be treated as hidden, and "0"
        // forces it to be shown.
        val navBarOverride = getProperty(QEMU_MAINKEYS_PROP)
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "navBarOverride: $navBarOverride")
        }

        // 华为新虚拟导航兼容
        val navigationBarIsMin = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Older releases store this key in Settings.System and newer ones in Settings.Global;
            // either way an unset key reads as 0.
            Settings.System.getInt(contentResolver, HW_NAVIGATION_GESTURE, DEFAULT_GESTURE_DISABLED)
        } else {
            Settings.Global.getInt(contentResolver, HW_NAVIGATION_GESTURE, DEFAULT_GESTURE_DISABLED)
        }
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "navigationBarIsMin: $navigationBarIsMin")
        }

        // Vivo 新虚拟导航兼容
        val vivoNavigationGestureEnabled = Settings.Secure.getInt(contentResolver, VIVO_NAVIGATION_GESTURE, DEFAULT_GESTURE_DISABLED) == DEFAULT_GESTURE_ENABLED
        // Vivo R15 虚拟导航兼容
        val vivoR15NavigationGestureEnabled = Settings.Secure.getInt(contentResolver, VIVOR15_GESTURE, DEFAULT_GESTURE_DISABLED) == DEFAULT_GESTURE_ENABLED
        // 三星导航兼容
        val samsungNavigationBarHidden = Settings.Global.getInt(contentResolver, SAMSUNG_NAV_BAR, SAMSUNG_NAVIGATION_HIDDEN) == SAMSUNG_NAVIGATION_HIDDEN
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "vivoNavigationGestureEnabled: $vivoNavigationGestureEnabled, vivoR15NavigationGestureEnabled: $vivoR15NavigationGestureEnabled samsungNavigationBarHidden: $samsungNavigationBarHidden")
        }

        // 任一手势或隐藏导航栏的开关开启时，视为不显示导航栏
        val shown = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
            && Settings.Global.getInt(contentResolver, XIAOMI_NAVIGATION_GESTURE, DEFAULT_GESTURE_DISABLED) == DEFAULT_GESTURE_ENABLED)
            || QEMU_NAVIGATION_HIDE == navBarOverride.toString()
            || DEFAULT_GESTURE_ENABLED == navigationBarIsMin
            || vivoNavigationGestureEnabled
        // Any true flag in shown or hidden makes the method return false before the property or
        // the resource is consulted.
        val hidden = vivoR15NavigationGestureEnabled || samsungNavigationBarHidden
        if (shown || hidden) {
            return false
        }
        // qemu.hw.mainkeys 为 "0" 时视为显示导航栏
        return if (QEMU_NAVIGATION_SHOW == navBarOverride.toString()) {
            // Reached only when no flag fired; the property value "0" overrides a resource that
            // says false.
            true
        } else hasNavigationBar
    }
}
