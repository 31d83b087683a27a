package com.tencent.scanlib

/**
 * Log sink of the scanner library; a host installs one through [Log.logger].
 */
interface Logger {
    fun d(tag: String, content: String, tr: Throwable?)
    fun i(tag: String, content: String, tr: Throwable?)
    fun w(tag: String, content: String, tr: Throwable?)
    fun e(tag: String, content: String, tr: Throwable?)
}
