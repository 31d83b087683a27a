/*
 * Works out the current process's name and whether it is the app's main process. From Android P
 * on, the name comes from Application.getProcessName(). Older versions read the hidden
 * ActivityThread by reflection and fall back to finding this pid among the running processes. The
 * name is obtained through lazy1 with the application as its argument, and an absent name becomes
 * the empty string. The main process is the one whose name equals the package name.
 */
package com.tencent.wemeet.sdk.os

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build

import com.tencent.wemeet.sdk.util.Lazy1
import com.tencent.wemeet.sdk.util.LoggerWrapper
import com.tencent.wemeet.sdk.util.lazy1

private val lazyCurrentProcessName: Lazy1<Application, String> = lazy1 { app ->
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Application.getProcessName().apply {
            LoggerWrapper.i("getCurrentProcessNameBy Application.getProcessName(): $this")
        }
    } else {
        app.getCurrentProcessNameByActivityThread().run {
            // The reflection path yields null on any exception, so a null or empty name falls back
            // to the ActivityManager lookup.
            if (isNullOrEmpty()) {
                app.getCurrentProcessNameByActivityManager().apply {
                    LoggerWrapper.i("getCurrentProcessNameByActivityManager: $this")
                }
            } else {
                LoggerWrapper.i("getCurrentProcessNameByActivityThread: $this")
                this
            }
        }
    }
}

val Application.currentProcessName: String
    get() = lazyCurrentProcessName.get(this) ?: ""

// Reads the process name from the hidden ActivityThread via reflection.
@SuppressLint("PrivateApi")
internal fun Application.getCurrentProcessNameByActivityThread(): String? {
    return try {
        // Follows Application.mLoadedApk to its mActivityThread, then invokes getProcessName on
        // that object.
        val loadedApkField = Application::class.java.getField("mLoadedApk")
        loadedApkField.isAccessible = true
        val loadedApk = loadedApkField.get(this)
        val activityThreadField = loadedApk.javaClass.getDeclaredField("mActivityThread")
        activityThreadField.isAccessible = true
        val activityThread = activityThreadField.get(loadedApk)
        val getProcessName = activityThread.javaClass.getDeclaredMethod("getProcessName")
        getProcessName.invoke(activityThread) as? String
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

internal fun Application.getCurrentProcessNameByActivityManager(): String {
    val pid = android.os.Process.myPid()
    val mActivityManager =
        getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // A null process list is treated as empty, and when no process has a matching pid the result
    // is the empty string.
    for (appProcess in mActivityManager.runningAppProcesses.orEmpty()) {
        if (appProcess.pid == pid) {
            return appProcess.processName ?: ""
        }
    }
    return ""
}

fun Application.isMainProcess(): Boolean =
    this.packageName == this.currentProcessName

fun Context.isMainProcessAlive(): Boolean =
    (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        .runningAppProcesses
        ?.firstOrNull {
            // A null process list makes the whole check return false.
            it.processName == packageName
        } != null
