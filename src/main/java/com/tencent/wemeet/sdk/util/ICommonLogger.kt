/*
 * A logging contract with five levels, where only errors carry a Throwable.
 */
package com.tencent.wemeet.sdk.util

interface ICommonLogger {
    fun logDebug(msg: String)
    fun logInfo(msg: String)
    fun logWarning(msg: String)
    fun logError(msg: String, tr: Throwable)
    fun logFault(msg: String)
}
