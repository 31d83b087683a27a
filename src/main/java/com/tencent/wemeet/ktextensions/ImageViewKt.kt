/*
 * Toggles a grayscale look on an ImageView. Saturation 0 strips color, and imageAlpha maps the
 * 0..1 value onto 0..255, so the default 0.5 gives 127. Disabling the effect restores both.
 */
package com.tencent.wemeet.ktextensions

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.widget.ImageView

/**
 * 灰度效果，并按 alphaValue 设置图片透明度
 */
fun ImageView.enableGrayScaleEffect(alphaValue: Float = 0.5f) {
    val cm = ColorMatrix()
    cm.setSaturation(0f)
    colorFilter = ColorMatrixColorFilter(cm)
    imageAlpha = (255 * alphaValue).toInt()
}

/**
 * 取消灰度效果
 */
fun ImageView.disableGrayScaleEffect() {
    colorFilter = null
    imageAlpha = 255
}
