/*
 * Extension that runs a block and catches any Throwable, logging its stack trace through WeMeetLog
 * instead of rethrowing, so the caller carries on after a failed step.
 */
@file:WemeetModule(name = "app")

package com.tencent.wemeet.sdk.meeting.meetingnotify.controller

import android.util.Log

import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

private const val TAG = "IRingtoneController"
/**
 * 执行段落
 */
fun IRingtoneController.safelyCall(method: () -> Unit) {
    try {
        method.invoke()
    } catch (e: Throwable) {
        WeMeetLog.e("Log", Log.getStackTraceString(e))
    }
}
