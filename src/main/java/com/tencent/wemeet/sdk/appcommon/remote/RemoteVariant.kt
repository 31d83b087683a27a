/*
 * Carries a value across the remote boundary as a one-entry map keyed by KEY. toVariant and
 * fromVariant convert between that map and Variant. A null map, a missing key or a null value
 * gives null, never an empty map.
 */
package com.tencent.wemeet.sdk.appcommon.remote

import com.tencent.wemeet.sdk.appcommon.Variant

object RemoteVariant {
    const val KEY = "wmp"

    fun toVariant(map: Map<Any?, Any?>?): Variant? {
        val v = unwrap(map) ?: return null
        return Variant.ofAny(v)
    }

    fun fromVariant(v: Variant?): Map<Any?, Any?>? {
        if (v == null) {
            return null
        }
        return wrap(v.unwrap())
    }

    fun unwrap(map: Map<Any?, Any?>?): Any? {
        return map?.get(KEY)
    }

    fun wrap(value: Any?): MutableMap<Any?, Any?>? {
        return value?.let { mutableMapOf<Any?, Any?>(KEY to it) }
    }

    fun setVariant(map: MutableMap<Any?, Any?>, value: Variant?) {
        map[KEY] = value?.unwrap()
    }

    fun set(map: MutableMap<Any?, Any?>, value: Any?) {
        map[KEY] = value
    }

}
