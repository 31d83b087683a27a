/*
 * Builds a toast from a Variant map's flags, content and duration entries, plus an icon entry in
 * one case, and shows it at once.
 */
package com.tencent.wemeet.sdk.util

import android.content.Context

import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.uikit.toast.SystemToast
import com.tencent.wemeet.sdk.uikit.toast.WmToast

@WemeetModule(name = "app")
object ToastUtil {

    fun show(ctx: Context, param: Variant.Map) {
        val flags = param.getInt("flags")
        val content = param.getString("content")
        val length = param.getInt("duration")

        // Bit 0 of flags selects the plain system toast; when it is clear, the icon toast is used,
        // and only then is icon read.
        val toast = if ((flags and 0x00000001) != 0) {

            SystemToast.makeText(ctx, content, WmToast.toDurationType(length))
        } else {
            val icon = param.getInt("icon")

            WmToast.makeText(ctx, icon, content, WmToast.toDurationType(length))
        }
        toast.show()
    }
}
