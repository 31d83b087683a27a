/*
 * Wraps a native pointer; creating one first makes sure the finalizer thread is running, then
 * registers the object so its pointer is freed after garbage collection.
 */
package com.tencent.wemeet.sdk.appcommon.jni

abstract class NativeObject(pointer: Long, shouldRelease: Boolean, finalizer: NativeObjectFinalizer) {
    companion object {
        init {
            NativeObjectFinalizer.startFinalizerThreadIfNeeded()
        }
    }

    internal var pointer: Long = pointer
    internal var shouldRelease: Boolean = shouldRelease
    internal val finalizer: NativeObjectFinalizer = finalizer

    var reference: NativeObjectReference? = null

    init {
        NativeObjectFinalizer.onNativeObjectCreate(this)
    }

    /**
     * Zeroing the linked reference's pointer means the finalizer thread will skip the native
     * release for this object later.
     */
    open fun release() {
        reference?.let {
            it.pointer = 0
        }
        reference = null
    }
}
