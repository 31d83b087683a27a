/*
 * Formats a color resource as "#" plus ARGB hex with no zero padding, so 0x0A112233 gives
 * "#a112233".
 */
package com.tencent.wemeet.sdk.util

import android.content.Context
import androidx.core.content.ContextCompat

object ColorUtil {
    /**
     * 根据resId获取颜色值字符串
     */
    fun getColorString(context: Context, resId: Int) =
        "#${Integer.toHexString(ContextCompat.getColor(context, resId))}"
}
