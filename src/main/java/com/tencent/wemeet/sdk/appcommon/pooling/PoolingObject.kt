package com.tencent.wemeet.sdk.appcommon.pooling

/**
 * Contract for pooled objects: CommonObjectPool calls onBackToPool just before queuing the object
 * for reuse.
 */
interface PoolingObject {
    fun onBackToPool()
}
