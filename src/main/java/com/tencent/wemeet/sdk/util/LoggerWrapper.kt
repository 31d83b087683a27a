/*
 * Forwards each level to the settable logger. While logger is null, every message is silently
 * dropped.
 */
package com.tencent.wemeet.sdk.util

object LoggerWrapper {

    var logger : ICommonLogger? = null

    fun d(msg: String) {
        logger?.logDebug(msg)
    }

    fun i(msg: String) {
        logger?.logInfo(msg)
    }

    fun w(msg: String) {
        logger?.logWarning(msg)
    }

    fun e(msg: String, tr: Throwable) {
        logger?.logError(msg, tr)
    }

    fun f(msg: String) {
        logger?.logFault(msg)
    }
}
