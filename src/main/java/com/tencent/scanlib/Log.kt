package com.tencent.scanlib

/**
 * Logging of the scanner library: goes to [logger] when a host has set one, else to logcat.
 */
object Log {
    @Volatile
    var logger: Logger? = null

    fun i(tag: String, content: String, tr: Throwable? = null) {
        logger?.i(tag, content, tr) ?: android.util.Log.i(tag, content, tr)
    }

    fun w(tag: String, content: String, tr: Throwable? = null) {
        logger?.w(tag, content, tr) ?: android.util.Log.w(tag, content, tr)
    }

    fun e(tag: String, content: String, tr: Throwable? = null) {
        logger?.e(tag, content, tr) ?: android.util.Log.e(tag, content, tr)
    }
}
