/*
 * Lets a JSONObject be looped over as key-value pairs. Each iterator() call builds a fresh
 * JsonIterator, and toMap copies those pairs into a new HashMap.
 */
package com.tencent.wemeet.ktextensions

import org.json.JSONObject

fun JSONObject.entries(): Iterable<Pair<String, Any>> {
    return object : Iterable<Pair<String, Any>> {
        override fun iterator(): Iterator<Pair<String, Any>> {
            return JsonIterator(this@entries)
        }
    }
}

fun JSONObject.toMap(): Map<String, Any> {
    val map = HashMap<String, Any>()
    for ((k, v) in this.entries()) {
        map[k] = v
    }
    return map
}
