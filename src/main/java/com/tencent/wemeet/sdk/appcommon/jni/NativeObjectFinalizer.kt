/*
 * Frees native memory for collected NativeObjects on one shared background thread. Each object
 * that owns its pointer gets a NativeObjectReference registered on a shared ReferenceQueue. The
 * thread blocks on that queue and passes any nonzero pointer to the reference's own finalizer. It
 * then zeroes the pointer and drops the reference from a concurrent set. That set keeps the
 * references themselves reachable, since a phantom reference that is collected is never enqueued.
 */
package com.tencent.wemeet.sdk.appcommon.jni

import android.util.Log
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.pooling.SimpleVariantPool
import java.lang.ref.ReferenceQueue
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

interface NativeObjectFinalizer {
    fun release(pointer: Long)

    companion object {
        private const val TAG = "NativeObjectFinalizer"
        private const val DEBUG = false

        @Volatile
        private var threadStarted: Boolean = false
        private var finalizerThreadId: Long = 0
        private val refQueue = ReferenceQueue<NativeObject>()
        private val references = Collections.newSetFromMap(
            ConcurrentHashMap<NativeObjectReference, Boolean>()
        )

        fun onNativeObjectCreate(nativeObject: NativeObject) {
            // Objects that do not own their pointer get no reference, so nothing is ever freed for
            // them.
            if (!nativeObject.shouldRelease) return
            val reference = NativeObjectReference(nativeObject, refQueue)
            references.add(reference)
            if (isDebug()) {
                reference.stack = Thread.currentThread().stackTrace
            }
        }

        internal fun startFinalizerThreadIfNeeded() {
            // A cheap check of the volatile flag; the synchronized method checks again, so at most
            // one thread is started.
            if (threadStarted) return
            startFinalizerThread()
        }

        @Synchronized
        private fun startFinalizerThread() {
            if (threadStarted) return
            var thread = object : Thread() {
                override fun run() {
                    doFinalization()
                }
            }
            thread.name = NativeObjectFinalizer.TAG
            thread.start()
            threadStarted = true
            finalizerThreadId = thread.id
        }

        private fun doFinalization() {
            WeMeetLog.i("Log", "start finalization")
            while (!Thread.currentThread().isInterrupted) {
                // Blocks until the collector enqueues a reference; an InterruptedException thrown
                // here is not caught and ends the thread.
                val reference = refQueue.remove() as NativeObjectReference
                val pointer = reference.pointer
                if (isDebug()) {
                    Log.d(TAG, "release: pointer = $pointer, reference = $reference")
                }
                // Zero means release already cleared the pointer on the object, so the native
                // release is skipped.
                if (pointer != 0L) {
                    reference.finalizer.release(pointer)
                    reference.pointer = 0
                }
                SimpleVariantPool.report.recordGc()
                reference.clear()
                references.remove(reference)
            }
        }

        private fun isDebug(): Boolean {
            return DEBUG
        }
    }
}
