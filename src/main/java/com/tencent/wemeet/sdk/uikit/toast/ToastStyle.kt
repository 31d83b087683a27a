package com.tencent.wemeet.sdk.uikit.toast

import androidx.annotation.IntDef

/**
 * Toast样式
 *
 * @see WmToast
 * @see ToastLayout
 */
@IntDef(ToastLayout.STYLE_THIN, ToastLayout.STYLE_FAT, ToastLayout.STYLE_SEMICIRCLE)
annotation class ToastStyle
