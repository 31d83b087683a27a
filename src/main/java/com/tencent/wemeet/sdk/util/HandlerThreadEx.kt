package com.tencent.wemeet.sdk.util

import android.os.Handler
import android.os.HandlerThread
import android.os.Messenger

/**
 * A HandlerThread started at construction (daemon as asked) with its handler and messenger ready.
 */
class HandlerThreadEx @JvmOverloads constructor(
    name: String,
    daemon: Boolean,
    priority: Int,
    callback: Handler.Callback? = null
) {
    private val thread = HandlerThread(name, priority).apply {
        isDaemon = daemon
        start()
    }
    private val handler = Handler(thread.looper, callback)
    private val messenger = Messenger(handler)

    fun getHandler(): Handler = handler

    fun getMessenger(): Messenger = messenger

    fun quit() = thread.quitSafely()
}
