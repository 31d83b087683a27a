/*
 * Java side of a module runtime, set up by native code through initFromNative, which may run only
 * once per instance. That call wraps the native service and view-model providers, checks the name
 * against the config, registers the runtime and wires the router. The first runtime initialized
 * becomes the global app runtime and must be named app. getService works only after
 * initialization.
 */
package com.tencent.wemeet.sdk.appcommon.modularization

import com.tencent.wemeet.sdk.appcommon.Service
import com.tencent.wemeet.sdk.appcommon.modularization.internal.ModuleRuntimeRegistry

abstract class ModuleRuntime protected constructor(private val moduleConfig: ModuleConfig) {
    private var initialized = false

    interface ModuleConfig {
        fun getModuleName(): String

        val routerMapping: RouterMapping
    }

    internal lateinit var serviceProvider: ServiceProvider
        private set
    internal lateinit var viewModelProvider: ViewModelProvider
    val routerService = RouterService(moduleConfig.routerMapping)

    // Called from native code.
    @Suppress("UNUSED")
    private fun initFromNative(name: String, nativeRuntime: Long) {
        // A second initialization throws IllegalStateException.
        check(!initialized)

        serviceProvider = ServiceProvider(nativeGetServiceProvider(nativeRuntime))
        viewModelProvider = ViewModelProvider(nativeGetViewModelProvider(nativeRuntime))

        check(moduleConfig.getModuleName() == name)
        ModuleRuntimeRegistry.register(name, this)

        routerService.initNativeRouter(serviceProvider)

        // app is assigned before the name check, so a wrongly named first module stays stored as
        // app when the check throws.
        if (!isAppModuleRuntimeSet()) {
            app = this
            check(name == MODULE_NAME_APP)
        }

        initialized = true
    }

    fun getService(type: Int): Service {
        return serviceProvider.getService(type)
    }

    companion object {
        const val MODULE_NAME_APP = "app"

        lateinit var app: ModuleRuntime
            private set

        @JvmStatic
        private external fun nativeGetServiceProvider(nativeRuntime: Long): Long

        @JvmStatic
        private external fun nativeGetViewModelProvider(nativeRuntime: Long): Long

        private fun isAppModuleRuntimeSet(): Boolean = ::app.isInitialized
    }
}
