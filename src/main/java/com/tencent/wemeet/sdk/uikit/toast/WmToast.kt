/*
 * Defines the show/cancel contract for toasts and the factories that choose an implementation.
 * Every makeText overload ends in the icon-type overload: an Activity context gets a DialogToast
 * carrying the icon, any other context logs a warning and gets a SystemToast with no icon.
 * toDurationType maps a millisecond duration onto the two length constants.
 */
package com.tencent.wemeet.sdk.uikit.toast

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.IntDef
import androidx.core.content.res.ResourcesCompat
import com.tencent.wemeet.ktextensions.asActivity
import com.tencent.wemeet.sdk.util.LoggerWrapper
import com.tencent.wemeet.sdk.util.R

/**
 * 腾讯会议自定义Toast 支持自定义样式
 */
interface WmToast {

    /**
     * 显示Toast
     */
    fun show()

    /**
     * 取消Toast
     */
    fun cancel()

    /**
     * Unlike DurationType, Duration and IconType declare no IntDef, so they do not restrict values
     * at all.
     */
    annotation class Duration

    /**
     * Toast图标类型
     */
    annotation class IconType

    /**
     * Toast显示的时长
     */
    @IntDef(LENGTH_SHORT, LENGTH_LONG)
    annotation class DurationType

    companion object {

        /**
         * Only ICON_SUCCESS maps to a drawable in getDrawable; every other icon type yields no
         * icon.
         */
        const val ICON_NONE = 0

        const val ICON_SUCCESS = 1

        const val ICON_INFO = 2

        const val ICON_WARNING = 3

        const val ICON_ERROR = 4

        const val ICON_LOADING = 5

        /**
         * 短时长
         */
        const val LENGTH_SHORT = 0

        /**
         * 长时长
         */
        const val LENGTH_LONG = 1

        /**
         * 短时间 2秒左右
         */
        private const val SHORT_SHOW_DURATION = 2_000L

        /**
         * text is a string resource id resolved through the context.
         */
        fun makeText(
            context: Context,
            text: Int,
            @DurationType duration: Int = LENGTH_SHORT,
            @ToastStyle style: Int = ToastLayout.STYLE_FAT
        ): WmToast {
            val string = context.getString(text)
            return makeText(context, string, duration, style)
        }

        fun makeText(
            context: Context,
            text: String,
            @DurationType duration: Int = LENGTH_SHORT,
            @ToastStyle style: Int = ToastLayout.STYLE_FAT
        ): WmToast {
            return makeText(context, ICON_NONE, text, duration, style)
        }

        /**
         * 在Activity上下文中使用对话框实现，否则退回系统Toast
         */
        fun makeText(
            context: Context,
            @IconType iconType: Int,
            text: String,
            @DurationType duration: Int = LENGTH_SHORT,
            @ToastStyle style: Int = ToastLayout.STYLE_FAT
        ): WmToast {
            val toast: WmToast
            if (context.asActivity() != null) {
                toast = DialogToast.makeText(context, text, duration, style, getDrawable(context, iconType))
            } else {
                LoggerWrapper.w("context is not a activity! Use system toast instead, please check: $context")
                // The icon type is dropped on this path, so no icon is shown.
                toast = SystemToast.makeText(context, text, duration, style)
            }
            return toast
        }

        private fun getDrawable(context: Context, @IconType iconType: Int): Drawable? {
            // For example ICON_ERROR (4) returns null.
            return if (iconType == ICON_SUCCESS) {
                ResourcesCompat.getDrawable(context.resources, R.drawable.wm_ic_toast_success, null)
            } else {
                null
            }
        }

        @DurationType
        fun toDurationType(durationMs: Int): Int {
            // 2000 ms gives LENGTH_SHORT and 2001 ms gives LENGTH_LONG; zero and negative values
            // give LENGTH_SHORT.
            return if (durationMs <= SHORT_SHOW_DURATION) LENGTH_SHORT else LENGTH_LONG
        }
    }
}
