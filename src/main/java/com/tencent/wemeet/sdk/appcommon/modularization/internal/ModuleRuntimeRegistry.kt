/*
 * Process-wide map from module name to ModuleRuntime, where each name can be registered once and
 * looking up an unknown name throws ModuleNotFoundException.
 */
package com.tencent.wemeet.sdk.appcommon.modularization.internal

import com.tencent.wemeet.sdk.appcommon.modularization.ModuleRuntime
import java.util.HashMap

object ModuleRuntimeRegistry {

    private val modules:HashMap<String,ModuleRuntime> = HashMap()

    fun register(name:String,runtime: ModuleRuntime){
        // A duplicate name throws IllegalStateException, and the first runtime stays registered.
        if (modules.containsKey(name)) {
            throw IllegalStateException("Check failed.")
        }
        modules[name] = runtime
    }

    fun getOrThrow(name: String): ModuleRuntime {
        return modules[name] ?: throw ModuleNotFoundException(name)
    }

    class ModuleNotFoundException(name: String) : RuntimeException("module '$name' not found")
}
