/*
 * Wraps a platform Toast whose view is a ToastLayout, with show() and cancel() delegating straight
 * to it. The resource-id factory resolves the string and forwards to the String factory, which
 * builds the layout and passes gravity and offsets, centered with zero offset by default. The
 * length value goes unchanged into Toast.duration, so WmToast.LENGTH_SHORT (0) and LENGTH_LONG (1)
 * line up with the platform's short and long lengths.
 */
package com.tencent.wemeet.sdk.uikit.toast

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.Toast
import androidx.annotation.StringRes

class SystemToast private constructor(
    context: Context,
    layout: ToastLayout,
    toastLength: Int,
    gravity: Int,
    xOffset: Int,
    yOffset: Int,
) : WmToast {

    override fun show() {
        toast.show()
    }

    override fun cancel() {
        toast.cancel()
    }

    /**
     * Assigned in init; show() and cancel() can only run on a constructed instance, so they always
     * see it set.
     */
    private val toast: Toast

    init {
        toast = Toast(context)
        toast.view = layout
        toast.duration = toastLength
        // xOffset and yOffset are shifts from the position chosen by gravity, zero by default.
        toast.setGravity(gravity, xOffset, yOffset)
    }

    companion object {
        /**
         * 创建Toast实例
         *
         * @param context 上下文
         * @param text 显示内容
         * @param duration 显示时长 [WmToast.LENGTH_SHORT]: 短时长, [WmToast.LENGTH_LONG]: 长时长
         * @param style toast 样式
         */
        fun makeText(
            context: Context,
            @StringRes text: Int,
            duration: Int = WmToast.LENGTH_SHORT,
            @ToastStyle style: Int = ToastLayout.STYLE_FAT
        ): WmToast {
            val string = context.getString(text)
            // No icon is passed here, so toasts built from a resource id get the String factory's
            // default null icon.
            return makeText(context, string, duration, style)
        }

        /**
         * 创建Toast实例
         *
         * @param context 上下文
         * @param text 显示文本
         * @param duration 显示时长 [WmToast.LENGTH_SHORT]: 短时长, [WmToast.LENGTH_LONG]: 长时长
         * @param style toast 样式
         * @param iconDrawable toast 图标
         */
        fun makeText(
            context: Context,
            text: String,
            duration: Int = WmToast.LENGTH_SHORT,
            @ToastStyle style: Int = ToastLayout.STYLE_FAT,
            iconDrawable: Drawable? = null,
            gravity: Int = Gravity.CENTER,
            offsetX: Int = 0,
            offsetY: Int = 0,
        ): WmToast {
            val layout = ToastLayout(context, iconDrawable, style)
            layout.content = text
            return SystemToast(
                context = context,
                layout = layout,
                toastLength = duration,
                gravity = gravity,
                xOffset = offsetX,
                yOffset = offsetY
            )
        }
    }
}
