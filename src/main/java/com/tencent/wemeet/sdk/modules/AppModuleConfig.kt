/*
 * Defines the "app" module's configuration, which supplies its module name and the router mapping
 * that resolves its paths.
 */
package com.tencent.wemeet.sdk.modules

import com.tencent.wemeet.sdk.appcommon.modularization.ModuleRuntime
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = AppModuleConfig.NAME)
object AppModuleConfig: ModuleRuntime.ModuleConfig {
    const val NAME = "app"
    override fun getModuleName() = NAME
    override val routerMapping = AppRouterMapping
}
