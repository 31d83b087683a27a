/*
 * Small String helpers for empty fallbacks, truncation, masking and color parsing.
 */
package com.tencent.wemeet.ktextensions

import android.graphics.Color

fun String.ifEmpty(defValue: String): String {
    return if (isEmpty()) {
        defValue
    } else {
        this
    }
}

/**
 * 将限制以外的字符截断并以省略号显示
 */
fun String.ellipsize(maxLength: Int): String {
    if (length > maxLength && length >= 3) {
        // Length 10 with maxLength 5 keeps 2 chars plus "...", so the result is exactly maxLength
        // long.
        return substring(0, maxLength - 3) + "..."
    }
    return this
}

/**
 * 敏感字符处理
 */
fun String.sensitiveMasked(): String {
    var maskedText = this
    if (length > 5) {
        // Keeps the first 4 and last char: length 7 gives 4 chars, "**", then the last char.
        maskedText = substring(0, 4) + "*".repeat(length - 5) + substring(length - 1)
    }
    return maskedText
}

fun String.toColorOrDefault(): Int {
    return try {
        Color.parseColor(this)
    } catch (e: IllegalArgumentException) {
        e.printStackTrace()
        // Unparseable colors fall back to white.
        Color.WHITE
    }
}
