@file:WemeetModule(name = "app")

package com.tencent.wemeet.sdk.ktextensions

import android.os.Bundle

import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * Copies each entry into a new Variant map; null and unsupported values are logged and left out.
 */
fun Bundle.toVariant(): Variant.Map {
    val map = Variant.newMap()
    keySet().forEach { key ->
        val value = get(key)
        when (value) {
            is Int -> map.set(key, value)
            is Boolean -> map.set(key, value)
            is Float -> map.set(key, value.toDouble())
            is Double -> map.set(key, value)
            is Long -> map.set(key, value)
            is String -> map.set(key, value)
            is List<*> -> map.set(key, toList(value as ArrayList<*>))
            is Map<*, *> -> map.set(key, Variant.ofMap(value as Map<String, *>))
            is Variant -> map.set(key, value)
            is Bundle -> map.set(key, value.toVariant())
            else -> WeMeetLog.fault("Log", "Unsupported type" + value?.javaClass?.name)
        }
    }
    return map
}

/**
 * Keeps element order; unsupported elements, including null and Bundle, are logged and skipped.
 */
fun toList(data: ArrayList<*>): Variant.List {
    val map = Variant.newList()
    data.forEach { variantData ->
        when (variantData) {
            is Int -> map.add(variantData)
            is Boolean -> map.add(variantData)
            is Float -> map.add(variantData.toDouble())
            is Double -> map.add(variantData)
            is Long -> map.add(variantData)
            is String -> map.add(variantData)
            is List<*> -> map.add(toList(ArrayList(variantData)))
            is Map<*, *> -> map.add(Variant.ofMap(variantData as Map<String, *>))
            is Variant -> map.add(variantData)
            else -> WeMeetLog.fault("Log", "Unsupported type" + data.javaClass.name)
        }
    }
    return map
}
