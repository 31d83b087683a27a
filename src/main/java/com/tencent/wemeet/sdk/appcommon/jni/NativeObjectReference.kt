/*
 * A phantom reference that keeps a NativeObject's pointer and finalizer, so both are still
 * available after the object is collected. Constructing one also links it back into the object, so
 * release can zero the pointer.
 */
package com.tencent.wemeet.sdk.appcommon.jni

import java.lang.ref.PhantomReference
import java.lang.ref.ReferenceQueue
import java.util.concurrent.atomic.AtomicInteger

class NativeObjectReference(nativeObject: NativeObject, q: ReferenceQueue<in NativeObject>) :
    PhantomReference<NativeObject>(nativeObject, q) {

    @Volatile
    var pointer: Long = 0

    internal var finalizer: NativeObjectFinalizer

    internal var deleted: Boolean = false

    init {
        this.pointer = if (nativeObject.shouldRelease) nativeObject.pointer else 0
        this.finalizer = nativeObject.finalizer
        nativeObject.reference = this
    }

    // for debug
    internal var stack: Array<StackTraceElement>? = null

    private val hashCode: AtomicInteger = AtomicInteger()

    companion object {
        private val nextHashCode = AtomicInteger(1)
    }

    /**
     * Returns an identity-style hash taken lazily from a global counter, with zero meaning not yet
     * assigned. compareAndSet lets only the first value win, so concurrent callers all see the
     * same hash.
     */
    override fun hashCode(): Int {
        val h = hashCode.get()
        if (h != 0) return h
        val nextHash = nextHashCode.getAndIncrement()
        if (hashCode.compareAndSet(0, nextHash)) return nextHash
        return hashCode.get()
    }
}
