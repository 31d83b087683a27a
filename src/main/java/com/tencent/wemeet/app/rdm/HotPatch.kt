/*
 * Hot-patch entry points that only log: init, rollbackIfNeeded, installTinker and loadLibrary each
 * write one info line and change no state, and enabled is fixed at false. They can be called in
 * any order with no effect beyond the log.
 */
package com.tencent.wemeet.app.rdm

import android.app.Application
import android.content.Context
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
object HotPatch {
    private const val TAG = "HotPatch"
    private var appCommonLoaded = false
    private var needRestart = false
    private var needRollback = false
    private val cachedReports = ArrayList<Pair<String, String>>()

    // the rdm HotPatch function is disabled
    val enabled: Boolean = false

    fun init(application: Application) {
        WeMeetLog.i("Log", "no init ${application.packageName}")
    }

    fun rollbackIfNeeded(context: Context) {
        WeMeetLog.i("Log", "no rollbackIfNeeded ${context.packageName}")
    }

    fun installTinker() {
        WeMeetLog.i("Log", "no installTinker ")
    }

    fun loadLibrary(context: Context, libName: String) {
        WeMeetLog.i("Log", "no loadLibrary${context.packageName} $libName")
    }
}
