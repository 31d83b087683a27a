/*
 * Bounded queue of reusable PoolingObject instances that may be used only from the main thread.
 * Elsewhere, obtain returns null and recycle does nothing. Recycled objects are reset through
 * onBackToPool and then queued. A second recycle of the same instance is rejected, and objects
 * arriving at a full pool are dropped.
 */
package com.tencent.wemeet.sdk.appcommon.pooling

import android.os.Looper
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * maxSize caps how many idle objects are kept; it defaults to 200.
 */
class CommonObjectPool<T : PoolingObject>(private val maxSize: Int = 200) {

    private val mPool = ConcurrentLinkedQueue<T>()

    fun obtain(): T? {
        // A null result means the caller must build a fresh instance, whether the pool is empty or
        // this is off the main thread.
        if (checkThread()) {
            return obtainImp()
        }
        return null
    }

    fun recycle(poolObject: T) {
        if (checkThread()) {
            recycleImp(poolObject)
        }
    }

    fun curNum(): Int {
        return mPool.size
    }

    private fun checkThread(): Boolean {
        return Looper.getMainLooper() == Looper.myLooper()
    }

    private fun obtainImp(): T? {
        // ConcurrentLinkedQueue.size walks the queue. poll alone would also return null when the
        // queue is empty.
        if (mPool.size > 0) {
            return mPool.poll()
        }
        return null
    }

    private fun recycleImp(poolObject: T) {
        // With a full pool the object is neither reset nor stored, so it is left for garbage
        // collection.
        if (mPool.size < maxSize) {
            if (isInPool(poolObject)) {
                WeMeetLog.fault(
                    "Log",
                    "VariantPool : the pool object is already inside the pool, did you recycle it more than once ?"
                )
                return
            }

            poolObject.onBackToPool()
            mPool.offer(poolObject)
        }
    }

    /**
     * Linear identity scan. If iteration fails, the object is reported as already pooled so that
     * it is not added.
     */
    private fun isInPool(targetObj: T): Boolean {
        try {
            for (obj in mPool) {
                if (targetObj === obj) {
                    return true
                }
            }
        } catch (e: Exception) {
            WeMeetLog.e("Log", "err happens in [isInPool]", e)
            return true
        }
        return false
    }
}
