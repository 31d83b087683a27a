/*
 * Decides once whether the device screen has a notch or cutout and caches the answer in
 * SCREEN_TYPE. It tries several vendor-specific checks in turn, plus one model-name match. The
 * vendor checks call hidden system classes by reflection or ask the package manager for a feature,
 * and any check that fails or does not apply reports false.
 */
package com.tencent.wemeet.sdk.util

import android.content.Context
import android.os.Build
import android.text.TextUtils
import java.util.Locale

/**
 * 该类是市面上全面屏手机外观的汇总类
 */
object ConcaveUtil {

    /**
     * 默认状态
     */
    private const val UNDEFINED_SCREEN = -1

    /**
     * 普通屏
     */
    private const val NORMAL_SCREEN = 0

    /**
     * 挖孔屏
     */
    private const val CONCAVE_SCREEN = 1

    /**
     * 判断是否有异形屏幕
     */
    fun isConcaveScreen(context: Context): Boolean {
        // Only the first call runs the checks, and later calls read the cached value; a Throwable
        // from Build.MODEL falls back to an empty model, so the name match then fails.
        if (SCREEN_TYPE == UNDEFINED_SCREEN) {
            val model = try {
                Build.MODEL
            } catch (e: Throwable) {
                // should not fail
                ""
            }
            SCREEN_TYPE =
                if (isOppoConcaveScreen(context) || isVivoConcaveScreen() || isXiaomiConcaveScreen() || isHuaweiConcaveScreen() || "ONEPLUS A6000".equals(
                        model,
                        true
                    )
                ) CONCAVE_SCREEN else NORMAL_SCREEN
        }
        return SCREEN_TYPE == CONCAVE_SCREEN
    }

    /**
     * 判断小米刘海屏
     */
    fun isXiaomiConcaveScreen(): Boolean {
        var ret = false
        try {
            val cls = Class.forName("android.os.SystemProperties")
            val method = cls.getDeclaredMethod(
                "getInt",
                String::class.java,
                Int::class.javaPrimitiveType
            )
            // The property is read with default 0, so a device without it counts as having no
            // notch; only a value of exactly 1 counts.
            ret = (method.invoke(cls, "ro.miui.notch", 0) == 1)
        } catch (e: Throwable) {
            // ignore
        }
        return ret
    }

    /**
     * 判断oppo刘海屏是否存在
     */
    fun isOppoConcaveScreen(context: Context): Boolean {
        var brand: String? = Build.BRAND
        if (!TextUtils.isEmpty(brand)) {
            // The brand is lowercased with the default locale before the exact comparison, and a
            // null or empty brand never matches.
            brand = brand!!.toLowerCase(Locale.getDefault())
        }
        return if (TextUtils.equals("oppo", brand)) {
            context.packageManager?.let {
                it.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
            } ?: false
        } else {
            false
        }
    }

    /**
     * 判断vivo刘海屏是否存在
     */
    fun isVivoConcaveScreen(): Boolean {
        try {
            val cls = Class.forName("android.util.FtFeature")
            val method = cls.getDeclaredMethod("isFeatureSupport", Int::class.java)
            // A non-Boolean or null result makes the cast throw, which is caught like a missing
            // class and gives false.
            return method.invoke(cls, 0x00000020) as Boolean
        } catch (e: Throwable) {
            // should not fail
        }
        return false
    }

    /**
     * 判断华为刘海屏是否存在
     */
    fun isHuaweiConcaveScreen(): Boolean {
        try {
            val cls = Class.forName("com.huawei.android.util.HwNotchSizeUtil")
            val method = cls.getDeclaredMethod("hasNotchInScreen")
            return method.invoke(cls) as Boolean
        } catch (e: Throwable) {
            // should not fail
        }
        return false
    }

    /**
     * Starts as UNDEFINED_SCREEN and is set to NORMAL_SCREEN or CONCAVE_SCREEN by the first
     * isConcaveScreen call; it is never reset.
     */
    private var SCREEN_TYPE = UNDEFINED_SCREEN
}
