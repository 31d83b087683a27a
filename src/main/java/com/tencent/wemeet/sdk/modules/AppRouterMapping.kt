/*
 * Resolves router paths for the app module by passing each path to RouterConstant.getTargetClass.
 * A null result means the path has no target class.
 */
package com.tencent.wemeet.sdk.modules

import com.tencent.wemeet.sdk.appcommon.modularization.RouterMapping
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.router.RouterConstant

@WemeetModule(name = "app")
object AppRouterMapping : RouterMapping {
    override fun getTargetClass(path: String): Class<*>? = RouterConstant.getTargetClass(path)
}
