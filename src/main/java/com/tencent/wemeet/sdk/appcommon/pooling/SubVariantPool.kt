/*
 * Keeps three CommonObjectPool instances for Variant.Map, Variant.Primitive and Variant.List
 * wrappers, each sized Variant.SUB_VARIANT_POOL_SIZE. Each kind has two obtain forms. One takes a
 * native pointer and first draws the inner Variant from SimpleVariantPool. The other wraps a
 * Variant the caller already holds. A pooled wrapper is reused by replacing its variant field;
 * otherwise a new wrapper is constructed. The recycle methods return only the wrapper to its pool
 * and leave the inner Variant untouched.
 */
package com.tencent.wemeet.sdk.appcommon.pooling

import com.tencent.wemeet.sdk.appcommon.Variant

/**
 * Variant.sub变量对象缓存池
 * 如Map, List, Primitive
 * 注意:
 * 使用时需要传入native侧Variant指针, 供 Variant 对象使用
 */
object SubVariantPool {

    private val mMapPool = CommonObjectPool<Variant.Map>(Variant.SUB_VARIANT_POOL_SIZE)
    private val mPrimitivePool = CommonObjectPool<Variant.Primitive>(Variant.SUB_VARIANT_POOL_SIZE)
    private val mListPool = CommonObjectPool<Variant.List>(Variant.SUB_VARIANT_POOL_SIZE)

    // Map
    fun obtainMap(nativePtr: Long, shouldReleasePtr: Boolean = false): Variant.Map {
        // The inner Variant comes from SimpleVariantPool, so pointer ownership follows
        // shouldReleasePtr, and it may be a new instance when that pool is empty.
        val variant = SimpleVariantPool.obtain(nativePtr, shouldReleasePtr)
        var mapObject = mMapPool.obtain()
        return if (mapObject != null) {
            mapObject.variant = variant
            mapObject
        } else {
            Variant.Map(variant)
        }
    }

    /**
     * Wraps the given Variant as is, with no change to its pointer fields.
     */
    fun obtainMap(innerVariant: Variant): Variant.Map {
        var mapObject = mMapPool.obtain()
        return if (mapObject != null) {
            mapObject.variant = innerVariant
            mapObject
        } else {
            Variant.Map(innerVariant)
        }
    }

    fun recycleMap(mapVariant: Variant.Map) {
        // Subject to the main-thread, capacity and duplicate checks of CommonObjectPool; the
        // wrapped Variant is not recycled here.
        mMapPool.recycle(mapVariant)
    }

    // List
    fun obtainList(nativePtr: Long, shouldReleasePtr: Boolean = false): Variant.List {
        // Same path as the pointer form of obtainMap, using the list pool.
        val variant = SimpleVariantPool.obtain(nativePtr, shouldReleasePtr)
        var listObject = mListPool.obtain()
        return if (listObject != null) {
            listObject.variant = variant
            listObject
        } else {
            Variant.List(variant)
        }
    }

    /**
     * Reuses a pooled list wrapper around the caller's Variant, or builds one.
     */
    fun obtainList(innerVariant: Variant): Variant.List {
        var listObject = mListPool.obtain()
        return if (listObject != null) {
            listObject.variant = innerVariant
            listObject
        } else {
            Variant.List(innerVariant)
        }
    }

    /**
     * Only the list wrapper goes back; its inner Variant is not recycled here.
     */
    fun recycleList(listVariant: Variant.List) {
        mListPool.recycle(listVariant)
    }

    // Primitive
    fun obtainPrimitive(nativePtr: Long, shouldReleasePtr: Boolean = false): Variant.Primitive {
        // Same path as the pointer form of obtainMap, using the primitive pool.
        val variant = SimpleVariantPool.obtain(nativePtr, shouldReleasePtr)
        var primitiveObject = mPrimitivePool.obtain()
        return if (primitiveObject != null) {
            primitiveObject.variant = variant
            primitiveObject
        } else {
            Variant.Primitive(variant)
        }
    }

    /**
     * Reuses a pooled primitive wrapper around the caller's Variant, or builds one.
     */
    fun obtainPrimitive(innerVariant: Variant): Variant.Primitive {
        var primitiveObject = mPrimitivePool.obtain()
        return if (primitiveObject != null) {
            primitiveObject.variant = innerVariant
            primitiveObject
        } else {
            Variant.Primitive(innerVariant)
        }
    }

    /**
     * Only the primitive wrapper goes back; its inner Variant is not recycled here.
     */
    fun recyclePrimitive(primitiveVariant: Variant.Primitive) {
        mPrimitivePool.recycle(primitiveVariant)
    }
}
