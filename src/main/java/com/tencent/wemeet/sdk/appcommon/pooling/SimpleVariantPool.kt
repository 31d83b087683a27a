/*
 * Main-thread pool of Variant wrappers around native pointers, built on CommonObjectPool with
 * Variant.SIMPLE_VARIANT_POOL_SIZE slots. obtain reuses a pooled Variant by overwriting its
 * nativeRef, shouldRelease and looperMessageId, or constructs a new one. recycle refuses
 * Variant.NULLPTR. VariantPoolStatistics counters move only when the package is a debug build and
 * openStatistics is true. Because openStatistics is a constant false, they stay at zero.
 */
package com.tencent.wemeet.sdk.appcommon.pooling

import com.tencent.wemeet.sdk.VersionInfo
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.os.LooperMessageLogging

/**
 * Variant 对象缓存池, 主要缓存外部传入信息类型 Variant 对象
 * 注意:
 * 使用时需要传入native侧Variant指针, 供 Variant 对象使用
 */
object SimpleVariantPool {

    /**
     * Compile-time switch; false disables every counter in VariantPoolStatistics.
     */
    const val openStatistics = false
    private val mPool = CommonObjectPool<Variant>(Variant.SIMPLE_VARIANT_POOL_SIZE)
    val report: VariantPoolStatistics = VariantPoolStatistics()

    fun obtain(nativePtr: Long, shouldReleasePtr: Boolean = false): Variant {
        // Null when the pool is empty or the call is off the main thread, which leads to the
        // new-instance branch.
        var poolObject = mPool.obtain()
        return if (poolObject != null) {
            poolObject.nativeRef = nativePtr
            poolObject.shouldRelease = shouldReleasePtr
            // A Variant that owns its pointer is tagged with ALLOW_ASYNC_CALLING; otherwise the
            // current looper message id is recorded on it.
            if (shouldReleasePtr) {
                poolObject.looperMessageId = Variant.ALLOW_ASYNC_CALLING
            } else {
                poolObject.looperMessageId = LooperMessageLogging.currentMessageId
            }
            report.recordSucObtain()
            poolObject
        } else {
            report.recordNewInstance()
            Variant(nativePtr, shouldReleasePtr)
        }
    }

    fun recycle(variant: Variant) {
        // check null-variant
        if (variant === Variant.NULLPTR) {
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "VariantPool| NULLPTR variant can not be recycled")
            }
            return
        }
        // CommonObjectPool may drop the variant when the pool is full, the call is off thread or
        // the variant is a duplicate, yet it is still counted as recycled.
        mPool.recycle(variant)
        report.recordSucRecycled()
    }

    class VariantPoolStatistics {
        private var sucObtainNum = 0
        private var newInstanceNum = 0
        private var recycledNum = 0
        private var gcNum = 0

        /**
         * Both conditions must hold; either one false turns every record call into a no-op.
         */
        fun ableToRecord() : Boolean {
            return VersionInfo.isPackageTypeDebug && openStatistics
        }

        fun recordSucObtain() {
            if (ableToRecord()) sucObtainNum++
        }

        fun recordNewInstance() {
            if (ableToRecord()) newInstanceNum++
        }

        fun recordSucRecycled() {
            if (ableToRecord()) recycledNum++
        }

        fun recordGc() {
            if (ableToRecord()) gcNum++
        }

        fun dumpPoolReport() {
            WeMeetLog.i("Log", "VariantPool| sucObtainNum:$sucObtainNum || newInstanceNum:$newInstanceNum || recycledNum:${recycledNum}")
            // Rate is recycled over recycled plus collected, for example 30 and 10 give 0.75. When
            // both are zero, the Double division prints NaN.
            WeMeetLog.i("Log", "VariantPool| gcNum:$gcNum || current recycler rate=${recycledNum.toDouble()/(recycledNum+gcNum)}")
        }
    }
}
