/*
 * Activity extensions that paint the status bar from a color resource and fade the whole content
 * frame.
 */
package com.tencent.wemeet.ktextensions

import android.app.Activity
import android.view.View
import android.view.WindowManager

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun Activity.setStatusBarColor(@ColorRes color: Int) {
    // The statusBarColor set below only shows once translucent status is cleared and the window
    // draws system bar backgrounds.
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = ContextCompat.getColor(this, color)
}

/**
 * 调整内容区域透明度
 */
fun Activity.setContentAlpha(alpha: Float) {
    findViewById<View>(android.R.id.content).alpha = alpha
}
