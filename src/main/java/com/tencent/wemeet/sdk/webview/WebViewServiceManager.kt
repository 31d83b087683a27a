/*
 * Holds one app-wide binding to the app service and, once connected, builds the web view service
 * client from it. On connection it reads the X5 core flag remotely, stores it in default shared
 * preferences under X5_CORE_ENABLE, forces the system WebView when the flag is false, then reports
 * whether QbSdk can load X5. Callers bind and unbind per Context, and boundContexts pairs each
 * unbind with an earlier bind.
 */
package com.tencent.wemeet.sdk.webview

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.os.IBinder
import androidx.preference.PreferenceManager
import com.tencent.smtt.sdk.QbSdk
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ServiceDefine.kWebViewService
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.remote.AppService

@WemeetModule(name = "app")
object WebViewServiceManager {

    const val X5_CORE_ENABLE = "x5_core_enable"

    /**
     * Assigned only in onServiceConnected, so reading it before a successful connection throws
     * UninitializedPropertyAccessException.
     */
    lateinit var webViewService: WebViewServiceClient
    private var appService: AppService? = null
    /**
     * Contexts with an outstanding bind request; unBindService checks here, so a context that
     * never bound does not call unbindService, which would throw IllegalArgumentException.
     */
    private val boundContexts = HashSet<Context>()
    private val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppGlobals.application)

    private val mServiceConnection = object : ServiceConnection {

        override fun onServiceConnected(name: ComponentName?, service: IBinder) {
            val appService = AppService.Stub.asInterface(service)
            val webViewServiceInterface = appService.getServiceInterface(kWebViewService)

            // A null interface leaves both webViewService and appService unset; the binding itself
            // is still released by unBindService.
            webViewServiceInterface?.let {
                webViewService = WebViewServiceClient(it)
                this@WebViewServiceManager.appService = appService

                val x5Enable = webViewService.webX5CoreEnable
                WeMeetLog.i("Log", "webservice forceSysWebView = $x5Enable")

                // commit writes synchronously and returns false on failure, which is only logged;
                // the remote flag is still applied below.
                if (!sharedPreferences.edit().putBoolean(X5_CORE_ENABLE, x5Enable).commit()) {
                    WeMeetLog.e("Log", "refresh version_code failed")
                }
                // Applied before canLoadX5 is queried, so the reported value is taken after the
                // system WebView may have been forced.
                if (!x5Enable) {
                    QbSdk.forceSysWebView()
                }

                val canLoad = QbSdk.canLoadX5(com.tencent.wemeet.sdk.app.AppGlobals.application)
                WeMeetLog.i("Log", "webservice canLoad = $canLoad")
                webViewService.reportX5CoreEnable(canLoad)

            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
        }
    }

    fun bindService(intent: Intent, context:Context) {
        // Registered per context whatever bindService returns, so each context unbinds its own.
        context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)
        boundContexts.add(context)
    }

    fun unBindService(context:Context) {
        // Unbinds whenever this context made a bind request, connected or not.
        if (boundContexts.remove(context)) {
            context.unbindService(mServiceConnection)
        }

    }
}
