/*
 * Creates the app module's runtime from AppModuleConfig, which supplies its name and router
 * mapping.
 */
package com.tencent.wemeet.sdk.modules

import com.tencent.wemeet.sdk.appcommon.modularization.ModuleRuntime
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = AppModuleConfig.NAME)
object AppModuleRuntime : ModuleRuntime(AppModuleConfig)
