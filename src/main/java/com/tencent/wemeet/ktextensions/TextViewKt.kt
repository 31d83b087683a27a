/*
 * Wrappers that set a compound drawable on one side of a TextView and pass 0 for the other three
 * sides, which leaves those sides with no drawable.
 */
package com.tencent.wemeet.ktextensions

import android.widget.TextView
import androidx.annotation.DrawableRes

/**
 * 支持自定义左侧图标
 */
fun TextView.setLeftCompoundDrawablesWithIntrinsicBounds(@DrawableRes leftDrawableRes: Int) {
    // The drawable's bounds come from its intrinsic size, so no explicit setBounds call is needed.
    setCompoundDrawablesWithIntrinsicBounds(leftDrawableRes, 0, 0, 0)
}

/**
 * 支持自定义上方图标
 */
fun TextView.setTopCompoundDrawablesWithIntrinsicBounds(@DrawableRes topDrawableRes: Int) {
    setCompoundDrawablesWithIntrinsicBounds(0, topDrawableRes, 0, 0)
}

/**
 * 支持自定义右侧图标
 */
fun TextView.setRightCompoundDrawablesWithIntrinsicBounds(@DrawableRes rightDrawableRes: Int) {
    setCompoundDrawablesWithIntrinsicBounds(0, 0, rightDrawableRes, 0)
}

/**
 * 支持自定义下方图标
 */
fun TextView.setBottomCompoundDrawablesWithIntrinsicBounds(@DrawableRes bottomDrawableRes: Int) {
    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, bottomDrawableRes)
}
