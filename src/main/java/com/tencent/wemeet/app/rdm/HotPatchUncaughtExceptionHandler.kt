/*
 * Uncaught-exception handler that logs each throwable, then either drops it or passes it to the
 * default handler that was in place when this instance was built.
 */
package com.tencent.wemeet.app.rdm

import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import java.util.concurrent.TimeoutException

@WemeetModule(name = "app")
class HotPatchUncaughtExceptionHandler() : Thread.UncaughtExceptionHandler {
    /**
     * This is captured once at construction; if it is null, exceptions that are not dropped are
     * only logged.
     */
    private val defaultExceptionHandler: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, ex: Throwable) {
        WeMeetLog.e("Log", "uncaughtException:", ex)

        // finalizer watchdog timeouts are logged and swallowed
        if(ex is TimeoutException && thread.name == "FinalizerWatchdogDaemon") {
            WeMeetLog.e("Log", "TimeoutException:${thread.name}:${ex.message}")
        } else {
            defaultExceptionHandler?.uncaughtException(thread, ex)
        }
    }

    @WemeetModule(name = "app")
    companion object {
        private const val TAG = "HotPatchUncaughtExceptionHandler"
        private const val QUICK_CRASH_ELAPSE: Long = 10 * 1000L
        const val MAX_CRASH_COUNT = 3
        private const val DALVIK_XPOSED_CRASH =
            "Class ref in pre-verified class resolved to unexpected implementation"
    }
}
