/*
 * Converts between density-independent and pixel sizes using the application's display metrics,
 * except Float.dp, which uses the system metrics.
 */
@file:WemeetModule(name = "app")

package com.tencent.wemeet.sdk.ktextensions

import android.content.res.Resources
import android.util.TypedValue

import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * This truncates: at density 2.75, 10.dp gives 27.5 and becomes 27, while 10.px adds 0.5 first and
 * gives 28.
 */
val Int.dp: Int
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        AppGlobals.application.resources.displayMetrics
    ).toInt()

val Int.px: Int
    get() = (this * AppGlobals.application.resources.displayMetrics.density + 0.5f).toInt()

val Float.dp: Float
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        Resources.getSystem().displayMetrics
    )

val Float.px: Int
    get() = (this * AppGlobals.application.resources.displayMetrics.density + 0.5f).toInt()
