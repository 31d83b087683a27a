/*
 * Resolves a route path to a target class; the result may be null.
 */
package com.tencent.wemeet.sdk.appcommon.modularization

interface RouterMapping {
    fun getTargetClass(path: String): Class<*>?
}
