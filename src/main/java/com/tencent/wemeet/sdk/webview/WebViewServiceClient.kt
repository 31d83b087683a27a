/*
 * Wraps a remote ServiceInterface in a ServiceClient and exposes the web view calls on it: reading
 * the X5 core flag, reporting whether X5 can load, and subscribing to flag updates.
 */
package com.tencent.wemeet.sdk.webview

import android.os.RemoteException
import com.tencent.wemeet.sdk.appcommon.define.ServiceDefine.WebView_kCallFuncGetWebX5CoreEnable
import com.tencent.wemeet.sdk.appcommon.define.ServiceDefine.WebView_kCallFuncReportX5CoreEnable
import com.tencent.wemeet.sdk.appcommon.define.ServiceDefine.WebView_kUpdateWebX5CoreEnable
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.remote.RemoteVariant
import com.tencent.wemeet.sdk.appcommon.remote.ServiceClient
import com.tencent.wemeet.sdk.appcommon.remote.ServiceEventCallback
import com.tencent.wemeet.sdk.appcommon.remote.ServiceInterface
import java.util.LinkedHashMap

@WemeetModule(name = "app")
class WebViewServiceClient(proxy: ServiceInterface) {

    private val mRemoteClient: ServiceClient = ServiceClient(proxy)

    /**
     * Each read makes a fresh remote call with an empty-string argument; the call fills result,
     * which is unwrapped and cast, so a null or non-Boolean reply throws.
     */
    val webX5CoreEnable: Boolean
        get() {
            var result: MutableMap<Any?, Any?> = LinkedHashMap()
            mRemoteClient.call(WebView_kCallFuncGetWebX5CoreEnable, RemoteVariant.wrap("")!!, result)

            return RemoteVariant.unwrap(result) as Boolean
        }

    fun reportX5CoreEnable(canLoad: Boolean) {
        var result: MutableMap<Any?, Any?> = LinkedHashMap()
        // The reply map is filled by the call but not read afterwards.
        mRemoteClient.call(WebView_kCallFuncReportX5CoreEnable, RemoteVariant.wrap(canLoad)!!, result)
    }

    @Throws(RemoteException::class)
    fun onUpdateWebX5CoreEnable() {
        // The subscription passes a Binder Stub, so the remote side can deliver events back into
        // this process.
        mRemoteClient.subscribe(WebView_kUpdateWebX5CoreEnable,
            object : ServiceEventCallback.Stub() {
                override fun onEvent(data: Map<*, *>?) {

                }
            }

        )
    }

}
