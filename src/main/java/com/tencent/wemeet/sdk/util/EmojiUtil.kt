/*
 * Detects and removes the characters that isEmojiCharacter treats as emoji. filterEmoji first
 * scans with containsEmoji and returns the input unchanged when nothing matches; otherwise it
 * rebuilds the string from the code points that pass.
 */
package com.tencent.wemeet.sdk.util

import android.text.TextUtils

object EmojiUtil {

    private fun containsEmoji(source: String): Boolean {
        if (TextUtils.isEmpty(source)) {
            return false
        }
        val len = source.length
        for (i in 0 until len) {
            val codePoint = source.codePointAt(i)
            if (isEmojiCharacter(codePoint)) {
                return true
            }
        }
        return false
    }

    fun filterEmoji(str: String): String {
        if (!containsEmoji(str)) {
            return str
        }
        // The builder stays null until a kept code point is found, so a string made only of emoji
        // comes back as an empty string.
        var buf: StringBuilder? = null
        val len = str.length
        var i = 0
        while (i < len) {
            val codePoint = str.codePointAt(i)
            if (!isEmojiCharacter(codePoint)) {
                if (buf == null) {
                    buf = StringBuilder(str.length)
                }
                buf.appendCodePoint(codePoint)
            }
            // The loop steps two chars past a supplementary code point, so its low surrogate is
            // not read again as a separate character.
            i += Character.charCount(codePoint)
        }
        return buf?.toString() ?: ""
    }

    fun isEmojiCharacter(codePoint: Int): Boolean {
        // The first clause matches BMP code points outside the XML character ranges, including
        // surrogate halves. Because filterEmoji tests whole code points, only unpaired surrogate
        // halves are dropped by it.
        return (codePoint != 0x0 && codePoint != 0x9 && codePoint != 0xA && codePoint != 0xD && codePoint !in 0x20..0xD7FF && codePoint !in 0xE000..0xFFFD && codePoint < 0x10000) || codePoint == 0xA9 || codePoint == 0xAE || codePoint == 0x2122
        || codePoint == 0x3030 || codePoint in 0x25B6..0x27BF || codePoint == 0x2328 || codePoint in 0x23E9..0x23FA ||
                codePoint in 0x1F000..0x1FFFF || codePoint in 0x2702..0x27B0 || codePoint in 0x1F601..0x1F64F
    }

}
