/*
 * Hosts the SDK's bound service around a singleton WemeetBinder. Creation attaches the application
 * to the SDK globals, preloads the launch executor and starts lifecycle tracking. The first start
 * command that carries an intent stores its start source on the binder. Each bind initialises and
 * returns the binder, and unbind stops it.
 */
package com.tencent.wemeet.sdk.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.tencent.wemeet.sdk.WemeetContext
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.app.ProcessLifecycleOwner
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.data.Const
import com.tencent.wemeet.sdk.launch.LaunchManager
import com.tencent.wemeet.sdk.util.LogCollectorUtil

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class WemeetService : Service() {
  companion object {
    @JvmStatic
    private val TAG = "WemeetService"

  }

    /**
     * Set after the first start command that carries an intent, so later starts cannot overwrite
     * the recorded start source.
     */
    private var started = false


  override fun onCreate() {
    super.onCreate()
    WemeetContext.attach(this.application)
    AppGlobals.init(application)
    LaunchManager.preLoadExecutor()
    ProcessLifecycleOwner.init(this)
    // Fire-and-forget coroutine, so old log cleanup never delays onCreate.
    GlobalScope.launch {
      LogCollectorUtil.ensureOldPackagedLogCleaned()
    }
    WeMeetLog.i("Log", "wemeet Service Created")
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    intent?.let {
        val startSource = it.getIntExtra("start_source", Const.Startup.UNKNOWN)
        WeMeetLog.i("Log", "wemeet Service Started , start source=${startSource}, started=${started}")
        if (!started) {
            WemeetBinder.getInstance().startSource = startSource
            started = true
        }
    }

    return super.onStartCommand(intent, flags, startId)
  }

  override fun onDestroy() {
    WeMeetLog.i("Log", "wemeet Service Destroyed")
    super.onDestroy()
  }

  override fun onBind(intent: Intent): IBinder {
    WeMeetLog.i("Log","wemeet Service Binded")
    WemeetBinder.getInstance().init()
    return WemeetBinder.getInstance()
  }

  override fun onRebind(intent: Intent) {
    onBind(intent)
  }

  override fun onUnbind(intent: Intent): Boolean {
    WeMeetLog.i("Log","wemeet Service UnBinded")
    WemeetBinder.getInstance().stop()
    // Returning true makes the system call onRebind, which reinitialises the same binder when
    // clients bind again.
    return true
  }

  override fun onTaskRemoved(rootIntent: Intent) {
    WeMeetLog.i("Log","wemeet service removed")
  }
}
