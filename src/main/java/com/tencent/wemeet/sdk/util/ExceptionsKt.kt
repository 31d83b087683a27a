/*
 * Runs the given action and discards any Exception it throws, while Errors still propagate.
 */
@file:JvmName("ExceptionsKt")

package com.tencent.wemeet.sdk.util

fun ignoresException(action: () -> Unit) {
    try {
        action()
    } catch (e: Exception) {
        // do nothing!!!
    }
}
