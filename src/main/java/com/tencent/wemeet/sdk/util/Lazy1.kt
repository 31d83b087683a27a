package com.tencent.wemeet.sdk.util

/**
 * A lazy value whose initializer takes one argument: the first get(p) computes it from p.
 */
class Lazy1<P, T>(private val initializer: (P) -> T) {
    @Volatile
    private var value: Any? = UNSET

    @Suppress("UNCHECKED_CAST")
    fun get(p: P): T {
        if (value === UNSET) {
            synchronized(this) {
                if (value === UNSET) value = initializer(p)
            }
        }
        return value as T
    }

    private object UNSET
}

fun <P, T> lazy1(initializer: (P) -> T): Lazy1<P, T> = Lazy1(initializer)
