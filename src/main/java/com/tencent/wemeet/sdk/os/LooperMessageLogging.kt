/*
 * Acts as a Printer that keeps a separate count, per thread, of the lines printed to it, and
 * exposes that count through currentMessageId.
 */
package com.tencent.wemeet.sdk.os

import android.util.Printer

internal object LooperMessageLogging : Printer {

    // Counts the looper's dispatch log lines on the current thread.
    override fun println(x: String) {
        messageId.set(messageId.get() + 1L)
    }

    val currentMessageId: Long
        get() = messageId.get()

    /**
     * Each thread starts from zero and reads or increments only its own count.
     */
    private val messageId = LongThreadLocal(0L)

    private class LongThreadLocal(private val initialValue: Long) : ThreadLocal<Long>() {
        override fun set(value: Long) {
            super.set(value)
        }

        override fun initialValue(): Long {
            return initialValue
        }

        override fun get(): Long {
            // In practice this is never null, because initialValue supplies the start value on
            // each thread's first read.
            return super.get() ?: throw NullPointerException()
        }
    }
}
