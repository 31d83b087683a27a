/*
 * Iterates a JSONObject's keys in the order keys() yields them, pairing each key with its value.
 * It counts returned pairs in current, so an exhausted next() can report how far it got.
 */
package com.tencent.wemeet.ktextensions

import java.util.NoSuchElementException

import org.json.JSONObject

class JsonIterator(private val jsonObject: JSONObject) : Iterator<Pair<String, Any>> {
    private val keys = jsonObject.keys()

    var current = 0

    override fun hasNext(): Boolean {
        return keys.hasNext()
    }

    override fun next(): Pair<String, Any> {
        if (hasNext()) {
            current++
            val k = keys.next()
            return Pair(k, jsonObject[k])
        }
        throw NoSuchElementException("current index is $current beyond length ${jsonObject.length()}")
    }
}
