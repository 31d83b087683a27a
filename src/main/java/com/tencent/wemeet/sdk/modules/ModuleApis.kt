/*
 * Supplies helpers for the app module: ModuleRuntime.current always resolves to AppModuleRuntime,
 * and Context.navigate routes a path through that runtime's router service.
 */
@file:WemeetModule(name = "app")

package com.tencent.wemeet.sdk.modules

import android.content.Context
import android.os.Bundle

import com.tencent.wemeet.sdk.appcommon.modularization.ModuleRuntime
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.wmp.Constant

val ModuleRuntime.Companion.current: ModuleRuntime
    get() = AppModuleRuntime

internal fun Context.navigate(path: String, extras: Bundle = Bundle(), intentFlags: Int = 0) {
    // Always sends the default router action flag, so callers choose only the path, extras and
    // intent flags.
    ModuleRuntime.current.routerService.navigate(Constant.RouterActionFlag.kRouterActionFlagDefault.flag, path, extras, intentFlags)
}
