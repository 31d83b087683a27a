/*
 * Gives every Context two private SharedPreferences stores, app_settings and debug_settings,
 * fetched by file name on each property read.
 */
@file:WemeetModule(name = "app")

package com.tencent.wemeet.sdk

import android.content.Context
import android.content.SharedPreferences

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

val Context.appSettings: SharedPreferences
    get() = getSharedPreferences("app_settings", Context.MODE_PRIVATE)

val Context.debugSettings: SharedPreferences
    get() = getSharedPreferences("debug_settings", Context.MODE_PRIVATE)
