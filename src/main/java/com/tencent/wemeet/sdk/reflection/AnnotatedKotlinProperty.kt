/*
 * Wraps one annotated property's getter and optional setter so it can be read and written on an
 * instance of T. get casts the result to V unchecked, and set throws IllegalAccessException when
 * there is no setter.
 */
package com.tencent.wemeet.sdk.reflection

import java.lang.reflect.Method

class AnnotatedKotlinProperty<T, V, A : Annotation>(
    val name: String,
    val annotation: A,
    val getter: Method,
    val setter: Method?,
) {
    // 是否支持写入
    val mutable: Boolean = setter != null

    // 属性类型
    val type: Class<*> = getter.returnType

    fun get(obj: T): V {
        @Suppress("UNCHECKED_CAST")
        return getter.invoke(obj) as V
    }

    fun set(obj: T, value: V) {
        if (setter == null) {
            throw IllegalAccessException("Property $name is immutable")
        }
        setter.invoke(obj, value)
    }
}
