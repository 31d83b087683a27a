/*
 * Hosts view models for a remote process through a bound Android service and its Binder stubs.
 * onBind returns the AppService stub, and that stub hands out the ViewModelInterface stub.
 * createViewModel takes an id from the shared counter and, on the main thread, links to the
 * caller's death, builds the model and stores it with its callback in the shared viewModels map.
 * Later attach, handle, bindProp and destroy calls look up that id on the main thread and forward
 * to the model, while prop changes and toasts flow back through the stored callback. If appCommon
 * is not loaded, createViewModel reports the not-loaded id instead of a real one, and
 * getServiceInterface returns null.
 */
package com.tencent.wemeet.sdk.appcommon.remote

import android.app.Dialog
import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.tencent.wemeet.ktextensions.runSafely
import com.tencent.wemeet.sdk.WemeetSession
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.ModuleRuntime

class AppCommonService : Service() {
    companion object {
        /**
         * The counter's first id is 1, so this value cannot be mistaken for an id the counter
         * issues.
         */
        const val APP_COMMON_NOT_LOADED_VM_ID = -1
    }

    private val appService = object : AppService.Stub() {
        override fun getViewModelInterface(): ViewModelInterface {
            return viewModelService
        }

        override fun getServiceInterface(serviceType: Int): ServiceInterface? {
            if (!WemeetSession.appCommonLoaded) {
                WeMeetLog.e("Log", "appCommon is not loaded , will get null ServiceInterface")
                return null
            }
            // A new ServiceServer is built on each call for the requested type.
            return ServiceServer(serviceType)
        }
    }

    private val viewModelService = object : ViewModelInterface.Stub() {
        override fun createViewModel(viewType: Int, callback: ViewModelCallbackInterface) {
            // The id is taken before the main-thread work, so it is used up even when creation
            // ends with the not-loaded id.
            val id = viewModelIdCounter.incrementAndGet()
            WeMeetLog.i("Log", "viewType = $viewType, id = $id")

            WeMeetLog.i("Log", "is app_common ready? = ${AppGlobals.application}")
            AppGlobals.runOnMainThread {
                callback.asBinder().runSafely {
                    // If the caller's process dies, the model is torn down without waiting for an
                    // explicit destroy call.
                    linkToDeath(object : IBinder.DeathRecipient {
                        override fun binderDied() {
                            WeMeetLog.i("Log", "remote death: $id")
                            destroyIfNeeded(id)
                        }
                    }, 0)

                    if (!WemeetSession.appCommonLoaded) {
                        WeMeetLog.e("Log", "appCommon is not loaded")
                        callback.onViewModelCreated(APP_COMMON_NOT_LOADED_VM_ID)
                        return@runSafely
                    }

                    val model = StatefulViewModel.create(ModuleRuntime.app, viewType)
                    // The holder is stored before the toast handler is bound and before
                    // onViewModelCreated, so lookups by this id already find it.
                    viewModels[id] = ViewModelHolder(model, callback)
                    // Logged only outside publish_release builds
                    if ("publish_release" != "publish_release") {
                        WeMeetLog.d(
                            "Log",
                            "create: viewType = $viewType, id = $id,------>Thread:${Thread.currentThread()}"
                        )
                    }

                    model.bindToastUI(object : StatefulViewModel.UIAlertHandler() {
                        // Toast requests go to the remote callback, and returning null means no
                        // local dialog is built.
                        override fun onBuild(param: Variant.Map, callback: Long): Dialog? {
                            getViewModelHolder(id)?.callback?.let { viewModelCallback ->
                                viewModelCallback.asBinder().runSafely {
                                    viewModelCallback.showToast(param.variant.toRemoteMap())
                                }
                            }
                            return null
                        }
                    })

                    callback.onViewModelCreated(id)
                }
            }
        }

        override fun destroy(id: Int) {
            AppGlobals.runOnMainThread {
                WeMeetLog.i("Log", "destroy: id = $id")
                getViewModelHolder(id)?.viewModel?.let {
                    // The model is detached before it is destroyed if it is still attached.
                    if (it.attached) {
                        it.detached()
                    }
                    it.destroy()
                    viewModels.remove(id)
                }
            }
        }

        override fun attach(id: Int) {
            AppGlobals.runOnMainThread {
                WeMeetLog.i("Log", "attach: id = $id")
                getViewModelHolder(id)?.viewModel?.attached()
            }
        }

        // Used by the death recipient; once the entry is removed, a second call finds nothing and
        // does nothing.
        fun destroyIfNeeded(viewModelId: Int) {
            AppGlobals.runOnMainThread {
                viewModels[viewModelId]?.viewModel?.let {
                    if (it.attached) {
                        it.detached()
                    }
                    it.destroy()
                    viewModels.remove(viewModelId)
                }
            }
        }

        override fun handle(viewModelId: Int, action: Int, params: MutableMap<Any?, Any?>) {
            AppGlobals.runOnMainThread {
                WeMeetLog.i("Log", "handle: id = $viewModelId, action = $action, params = $params,------>Thread:${Thread.currentThread()}")
                // An unknown id is skipped silently, and the params map is cast to string keys
                // without a check.
                getViewModelHolder(viewModelId)?.viewModel?.handle(
                    action, Variant.CREATOR.ofMap(params as Map<String, *>)
                )
            }
        }

        override fun bindProp(id: Int, prop: Int) {
            AppGlobals.runOnMainThread {
                // Logged only outside publish_release builds
                if ("publish_release" != "publish_release") {
                    WeMeetLog.d("Log", "bindProp: id = $id, prop = $prop")
                }
                // Each binding gets its own proxy that carries the prop number back with every
                // change.
                getViewModelHolder(id)?.viewModel?.bindProp(
                    prop, ViewModelPropHandlerProxy(prop, id)
                )
            }
        }

        override fun printLog(content: String) {
            WeMeetLog.i("Log", content)
        }
    }

    fun getViewModelHolder(viewModelId: Int): ViewModelHolder? {
        return viewModels[viewModelId]
    }

    /**
     * Clients reach the view model interface only through the AppService stub returned here.
     */
    override fun onBind(p0: Intent?): IBinder {
        return appService.asBinder()
    }

    private inner class ViewModelPropHandlerProxy(val prop: Int, private val viewModelId: Int) :
        StatefulViewModel.PropChangedHandler {
        override fun handlePropChanged(newValue: Variant, oldValue: Variant) {
            // The holder is looked up when the prop changes, so once the model is destroyed its
            // changes are dropped.
            getViewModelHolder(viewModelId)?.callback?.let { viewModelCallback ->
                viewModelCallback.asBinder().runSafely {
                    viewModelCallback.onPropChanged(prop, newValue.toRemoteMap())
                }
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The system does not restart the service after it kills the process.
        return START_NOT_STICKY
    }
}
