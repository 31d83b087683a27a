/*
 * Client-side proxy for a view model that lives behind a ViewModelInterface service. create sends
 * a new instance to the service as its callback object. The service answers through
 * onViewModelCreated with the assigned id, and the creation callback then receives this instance,
 * or null on failure, on the main thread. After that, bindProp, handle, attach and destroy forward
 * calls tagged with that id. Property changes and toasts come back through the overridden
 * callbacks and are replayed on the main thread to the handlers registered here.
 */
package com.tencent.wemeet.sdk.appcommon.remote

import android.util.Log
import com.tencent.wemeet.ktextensions.runSafely
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog

class RemoteViewModel(
    private val vmService: ViewModelInterface,
    private val viewModelType: Int,
    private val vmCreateCallback: (vm: RemoteViewModel?) -> Unit
) : ViewModelCallbackInterface.Stub() {
    companion object {
        private const val TAG = "RemoteViewModel"

        fun create(
            vmService: ViewModelInterface,
            type: Int,
            callback: (vm: RemoteViewModel?) -> Unit
        ) {
            vmService.asBinder().runSafely {
                vmService.createViewModel(type, RemoteViewModel(vmService, type, callback))
            }
        }
    }

    /**
     * Stays -1 until onViewModelCreated arrives, so any call made before the creation callback
     * sends -1 as the id.
     */
    private var viewModelId = -1

    /**
     * Keyed by property id; binding the same property again replaces the earlier handler.
     */
    private val mPropHandlers = HashMap<Int, PropChangeHandler>()

    private var mToastHandler: ((Map<Any?, Any?>) -> Unit)? = null

    /**
     * The handler is stored before the remote bind, so a change pushed right after binding already
     * finds it.
     */
    fun bindProp(prop: Int, handler: PropChangeHandler) {
        Log.d(TAG, "bindProp($this): prop = $prop, handler = $handler")
        mPropHandlers[prop] = handler
        vmService.asBinder().runSafely {
            vmService.bindProp(viewModelId, prop)
        }
    }

    fun bindToastHandler(handler: (Map<Any?, Any?>) -> Unit) {
        mToastHandler = handler
    }

    fun destroy() {
        Log.d(TAG, "destroy($this)")
        vmService.asBinder().runSafely {
            vmService.destroy(viewModelId)
        }
    }

    fun printLog(content: String) {
        vmService.asBinder().runSafely {
            vmService.printLog(content)
        }
    }

    fun attach() {
        WeMeetLog.i("Log", "")
        vmService.asBinder().runSafely {
            vmService.attach(viewModelId)
        }
    }

    override fun onPropChanged(name: Int, newValue: Map<Any?, Any?>) {
        Log.d(TAG, "onPropChanged: name = $name, newValue = $newValue")
        AppGlobals.runOnMainThread {
            // Changes for properties with no bound handler are dropped.
            val handler = mPropHandlers[name] ?: return@runOnMainThread
            val type = newValue["type"] as Int
            val value = newValue["value"]
            // Dispatch by the value type code sent with the property
            when (type) {
                // INT and UINT both arrive as Int, and INTEGER and ULONG both arrive as Long; type
                // codes not listed here match no branch and the change is ignored.
                Variant.TYPE_BOOLEAN -> handler.onPropChanged(value as Boolean)
                Variant.TYPE_STRING -> handler.onPropChanged(value as String)
                Variant.TYPE_INT, Variant.TYPE_UINT -> handler.onPropChanged(value as Int)
                Variant.TYPE_INTEGER, Variant.TYPE_ULONG -> handler.onPropChanged(value as Long)
                Variant.TYPE_DOUBLE -> handler.onPropChanged(value as Double)
                Variant.TYPE_LIST -> @Suppress("UNCHECKED_CAST") handler.onPropChanged(value as List<Any?>)
                Variant.TYPE_MAP -> @Suppress("UNCHECKED_CAST") handler.onPropChanged(value as Map<String, Any?>)
            }
        }
    }

    interface PropChangeHandler {
        fun onPropChanged(value: Boolean) {}
        fun onPropChanged(value: Double) {}
        fun onPropChanged(value: Long) {}
        fun onPropChanged(value: Int) {}
        fun onPropChanged(value: String) {}
        fun onPropChanged(value: List<Any?>) {}
        fun onPropChanged(value: Map<String, Any?>) {}
    }

    override fun onViewModelCreated(viewModelId: Int) {
        this.viewModelId = viewModelId
        Log.d(TAG, "onViewModelCreated: ${toString()}")
        // -1 means creation failed; the callback gets null on the main thread.
        if (this.viewModelId == AppCommonService.APP_COMMON_NOT_LOADED_VM_ID) {
            AppGlobals.runOnMainThread {
                vmCreateCallback(null)
            }
            return
        }
        AppGlobals.runOnMainThread {
            vmCreateCallback(this)
        }
    }

    /**
     * The toast payload is nested under the "value" entry of the incoming map; if no toast handler
     * is bound, the toast is ignored.
     */
    override fun showToast(param: Map<Any?, Any?>) {
        AppGlobals.runOnMainThread {
            @Suppress("UNCHECKED_CAST")
            mToastHandler?.invoke(param["value"] as Map<Any?, Any?>)
        }
    }

    /**
     * Parameters default to an empty map, so an action without arguments can be sent as
     * handle(action).
     */
    fun handle(action: Int, params: Map<String, Any?> = mapOf()) {
        Log.d(TAG, "handle($this): action = $action, params = $params")
        vmService.asBinder().runSafely {
            vmService.handle(viewModelId, action, params)
        }
    }

    override fun toString(): String {
        return "RemoteViewModel(viewModelType=$viewModelType, viewModelId=$viewModelId)"
    }

}
