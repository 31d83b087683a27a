/*
 * Wraps a ServiceInterface proxy and forwards every call to it unchanged, except subscribe.
 * subscribe registers its own Stub so that incoming events are relayed to the caller's callback on
 * the main thread.
 */
package com.tencent.wemeet.sdk.appcommon.remote

import android.os.IBinder
import android.os.RemoteException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ServiceClient(private val proxy: ServiceInterface) : ServiceInterface {
    override fun asBinder(): IBinder {
        return proxy.asBinder()
    }

    override fun call(func: Int, params: Map<Any?, Any?>, out_params: Map<Any?, Any?>) {
        proxy.call(func, params, out_params)
    }

    @Throws(RemoteException::class)
    override fun subscribe(event_id: Int, event_callback: ServiceEventCallback) {
        proxy.subscribe(event_id, object : ServiceEventCallback.Stub() {
            override fun onEvent(params: Map<Any?, Any?>) {
                // Launching on a fresh MainScope lets onEvent return at once; the event is
                // delivered later on the main dispatcher.
                MainScope().launch {
                    event_callback.onEvent(params)
                }
            }
        })
    }

    @Throws(RemoteException::class)
    override fun unsubscribe(event_id: Int) {
        proxy.unsubscribe(event_id)
    }
}
