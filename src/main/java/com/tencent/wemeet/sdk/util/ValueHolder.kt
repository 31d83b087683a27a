/*
 * Builds a value from the factory on the first getOrCreate and keeps returning it. Because T is
 * non-null, the factory runs again only after clear empties the holder.
 */
package com.tencent.wemeet.sdk.util

class ValueHolder<out T : Any>(private val factory: () -> T) {
    private var value: Any? = null

    fun get(): T? {
        @Suppress("UNCHECKED_CAST")
        return value as T?
    }

    fun getOrCreate(): T {
        return get()
            ?: factory().also {
                value = it
            }
    }

    fun clear(): T? {
        val oldValue = get()
        value = null
        return oldValue
    }
}
