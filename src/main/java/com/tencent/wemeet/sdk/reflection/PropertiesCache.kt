/*
 * A two-level concurrent map from class to annotation class to the found property list. The typed
 * get casts the stored list back to the caller's type parameters unchecked; put creates the inner
 * map on first use.
 */
package com.tencent.wemeet.sdk.reflection

import java.util.concurrent.ConcurrentHashMap

/**
 * 反射属性缓存。
 */
internal class PropertiesCache : ConcurrentHashMap<Class<*>, ConcurrentHashMap<Class<*>, AnnotatedKotlinProperties<*, *>>>() {
    fun put(clazz: Class<*>, annotationClass: Class<*>, properties: AnnotatedKotlinProperties<*, *>) {
        getOrPut(clazz) { ConcurrentHashMap() }[annotationClass] = properties
    }

    fun <T, A : Annotation> get(clazz: Class<out T>, annotationClass: Class<A>): AnnotatedKotlinProperties<T, A>? {
        @Suppress("UNCHECKED_CAST")
        return get(clazz)?.get(annotationClass) as AnnotatedKotlinProperties<T, A>?
    }
}
