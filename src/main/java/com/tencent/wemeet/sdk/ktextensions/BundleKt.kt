/*
 * Converts a Bundle into a Variant map and recurses into nested Bundles and lists. Floats widen to
 * Double, and unsupported values are logged and skipped rather than thrown.
 */
@file:WemeetModule(name = "app")

package com.tencent.wemeet.sdk.ktextensions

import android.os.Bundle

import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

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
 * Converts a list element by element with the same type rules as toVariant, but with no Bundle
 * branch, so Bundle elements are logged and dropped. Nested lists are copied into an ArrayList
 * before recursing.
 */
fun toList(data: ArrayList<*>): Variant.List {
    val list = Variant.newList()
    data.forEach { variantData ->
        when (variantData) {
            is Int -> list.add(variantData)
            is Boolean -> list.add(variantData)
            is Float -> list.add(variantData.toDouble())
            is Double -> list.add(variantData)
            is Long -> list.add(variantData)
            is String -> list.add(variantData)
            is List<*> -> list.add(toList(ArrayList(variantData)))
            is Map<*, *> -> list.add(Variant.ofMap(variantData as Map<String, *>))
            is Variant -> list.add(variantData)
            else -> WeMeetLog.fault("Log", "Unsupported type" + data.javaClass.name)
        }
    }
    return list
}
