/*
 * Exposes a local Service to binder clients through the ServiceInterface stub. Each call,
 * subscribe and unsubscribe runs on the main thread while the caller waits, and maps cross through
 * RemoteVariant both ways. The wrapped service is looked up by a job that init launches on the
 * main thread.
 */
package com.tencent.wemeet.sdk.appcommon.remote

import com.tencent.wemeet.sdk.appcommon.modularization.ModuleRuntime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class ServiceServer(serviceType: Int) : ServiceInterface.Stub() {
    private lateinit var mService: com.tencent.wemeet.sdk.appcommon.Service

    init {
        // When constructed on the main thread, immediate dispatch sets mService before init
        // returns. Otherwise the lateinit field stays unset until this job runs.
        GlobalScope.launch(Dispatchers.Main.immediate) {
            mService = ModuleRuntime.app.getService(serviceType)
        }
    }

    override fun call(func: Int, params: MutableMap<Any?, Any?>?, out_params: MutableMap<Any?, Any?>?) {
        // Blocks the calling binder thread until the main-thread work finishes, so out_params is
        // filled before the remote call returns; a caller on the main thread runs it at once.
        runBlocking {
            withContext(Dispatchers.Main.immediate) {
                val p = RemoteVariant.toVariant(params)
                val op =
                    if (out_params != null) com.tencent.wemeet.sdk.appcommon.Variant.empty() else null
                mService.call(func, p, op)
                if (out_params != null) {
                    RemoteVariant.setVariant(out_params, op)
                }
            }
        }
    }

    override fun subscribe(event_id: Int, event_callback: ServiceEventCallback?) {
        runBlocking {
            withContext(Dispatchers.Main.immediate) {
                mService.subscribe(event_id, object :
                    com.tencent.wemeet.sdk.appcommon.Service.OnEventCallback {
                    override fun onEvent(params: com.tencent.wemeet.sdk.appcommon.Variant.Map) {
                        // Each event map is turned back into a remote map; a null callback drops
                        // it.
                        event_callback?.onEvent(RemoteVariant.fromVariant(params.variant))
                    }
                })
            }
        }
    }

    override fun unsubscribe(event_id: Int) {
        runBlocking {
            withContext(Dispatchers.Main.immediate) {
                mService.unsubscribe(event_id)
            }
        }
    }
}
