/*
 * Context and Activity helpers that unwrap a context to its Activity, resolve colors and
 * permission state through the compat libraries, keep a privacy-agreement flag in default shared
 * preferences, and start a service with a branch on platform version. Both privacy helpers use one
 * key, so isPrivacyAgreementGranted reads false until grantPrivacyAgreement has stored true.
 */
@file:JvmName("ContextKt")

package com.tencent.wemeet.ktextensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

import androidx.annotation.ColorRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager

/**
 * Returns null when the wrapper chain ends without an Activity, for example on an application
 * context or when a baseContext is no longer a ContextWrapper.
 */
fun Context.asActivity(): Activity? {
    var context = this
    // 沿 baseContext 向下查找，baseContext 指向自身时停止
    while (context !is Activity && context is ContextWrapper && context != context.baseContext) {
        context = context.baseContext
    }
    return context as? Activity
}

fun Context.getColorCompat(@ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(this, colorRes)
}

fun Context.isPermissionGranted(permission: String): Boolean {
    //校验权限
    return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
}

private const val KEY_PRIVACY_AGREEMENT = "KEY_PRIVACY_AGREEMENT"

fun Context.isPrivacyAgreementGranted(): Boolean {
    return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(KEY_PRIVACY_AGREEMENT, false)
}

fun Context.grantPrivacyAgreement() {
    // apply writes to disk asynchronously, but the in-memory preferences already read true right
    // after this call.
    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(KEY_PRIVACY_AGREEMENT, true).apply()
}

/**
 * @see ActivityCompat.shouldShowRequestPermissionRationale
 */
fun Activity.shouldShowRequestPermissionRationaleCompat(permission: String): Boolean {
    return ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
}


/**
 * Android 8.0 / 8.1 上使用 startService，其余版本使用 [ContextCompat.startForegroundService]
 */
fun Context.startForegroundServiceSafely(context: Context, intent: Intent) {
    if (Build.VERSION_CODES.O == Build.VERSION.SDK_INT || Build.VERSION_CODES.O_MR1 == Build.VERSION.SDK_INT) {
        startService(intent)
    } else {
        ContextCompat.startForegroundService(context, intent)
    }
}
