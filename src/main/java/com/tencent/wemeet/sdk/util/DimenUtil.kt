/*
 * Converts between dp and pixels using the application's display density, or reads a dimension
 * resource as pixels.
 */
package com.tencent.wemeet.sdk.util

import com.tencent.wemeet.sdk.app.AppGlobals
import kotlin.jvm.JvmStatic

object DimenUtil {

    @JvmStatic
    fun dp2px(dpValue: Float): Int {
        val scale = AppGlobals.application.resources.displayMetrics.density
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (dpValue * scale + 0.5f).toInt()
    }

    fun dp2px(resId: Int) : Int {
        return AppGlobals.application.resources.getDimensionPixelSize(resId)
    }

    fun px2dp(pxValue: Float): Int {
        val scale = AppGlobals.application.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }
}
