package com.tencent.wemeet.sdk.util

import com.tencent.wemeet.sdk.app.AppGlobals

object DisplayUtil {
    @JvmStatic
    fun dip2px(dp: Float): Int = DimenUtil.dp2px(dp)

    /** dp to px at the density the device reports, truncated. */
    @JvmStatic
    fun dp2FixPx(dp: Float): Int = (dp * AppGlobals.application.resources.displayMetrics.density).toInt()

    /** Screen height without the status bar. */
    @JvmStatic
    fun getDisplayHeight(): Int =
        AppGlobals.application.resources.displayMetrics.heightPixels - DeviceUtil.getStatusBarHeight()
}
