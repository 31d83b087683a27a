/*
 * Nullable Context helpers that go through asActivity() and either run UI work once the activity
 * has a window or report whether the activity can no longer be used.
 */
package com.tencent.wemeet.sdk.app

import android.content.Context
import com.tencent.wemeet.ktextensions.asActivity
import com.tencent.wemeet.sdk.util.LoggerWrapper

fun Context?.postOnUiThreadAfterWindowAttached(func: () -> Unit) {
    LoggerWrapper.d("postOnUiThreadAfterWindowAttached")
    this?.asActivity()?.also { activity ->
        if (activity.window == null) {
            LoggerWrapper.i("window not attached, post to UI thread handler $func.")
            AppGlobals.post {
                LoggerWrapper.i("run UI delayed runnable now $func, window: ${activity.window}")
                func()
            }
        } else {
            LoggerWrapper.d("window attached, show dialog directly.")
            func()
        }
    } ?: run {
        LoggerWrapper.w("post, context is null, please check.")
    }
}

fun Context?.activityNotRunning(): Boolean =
    this?.asActivity()?.let {
        if (it.isDestroyed || it.isFinishing) {
            LoggerWrapper.w("activity state error: please check ${this?.asActivity()}")
            true
        } else {
            false
        }
    } ?: run {
        LoggerWrapper.w("activity state error: please check ${this?.asActivity()}")
        true
    }
