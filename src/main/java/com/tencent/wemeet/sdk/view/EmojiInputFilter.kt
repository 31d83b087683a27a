package com.tencent.wemeet.sdk.view

import android.text.Spanned
import com.tencent.wemeet.sdk.util.EmojiUtil

/**
 * 过滤Emoji表情输入
 */
class EmojiInputFilter : BaseInputFilter() {

    companion object {
        /**
         * NUL is never a surrogate, so it marks that no lead surrogate is held without clashing
         * with real input.
         */
        private const val SURROGATE_NONE = Character.MIN_VALUE
    }

    override val filterType: FilterType
        get() = FilterType.EmojiFilter

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        var result: StringBuilder? = null
        val surrogateAllowed = isSurrogateAllowed()
        var prevLead = SURROGATE_NONE
        var nextPosStart = start
        // index is the last position passed unchanged. Starting before start keeps the copied
        // prefix empty until a character is accepted.
        var index = start - 1
        while (nextPosStart < end) {
            val current = source[nextPosStart]
            val leadSurrogate: Char
            val codePointAllowed: Boolean
            // True while a lead surrogate is held back waiting for its trail.
            val holdLead: Boolean
            // True when a held or unpaired surrogate is dropped.
            var dropped = true
            // Lead surrogate that forms a pair with the current trail surrogate.
            var pairedLead = SURROGATE_NONE
            val isSurrogate = Character.isSurrogate(current)
            when {
                !isSurrogate -> {
                    // 0x0000 ~ 0xFFFF (BMP) -> 1 unit.
                    codePointAllowed = isCodePointAllowed(current.code)
                    holdLead = false
                    dropped = prevLead != SURROGATE_NONE
                    leadSurrogate = SURROGATE_NONE
                }
                surrogateAllowed && !Character.isHighSurrogate(current) -> {
                    if (prevLead != SURROGATE_NONE) {
                        // A lead and trail combine into one code point, e.g. 0xD83D and 0xDE00
                        // give 0x1F600, which is then checked as a whole.
                        codePointAllowed = isCodePointAllowed(Character.toCodePoint(prevLead, current))
                        pairedLead = prevLead
                        dropped = false
                    } else {
                        codePointAllowed = false
                    }
                    holdLead = false
                    leadSurrogate = SURROGATE_NONE
                }
                surrogateAllowed && prevLead == SURROGATE_NONE -> {
                    // Hold the lead surrogate until its trail arrives.
                    leadSurrogate = current
                    codePointAllowed = false
                    holdLead = true
                    dropped = false
                }
                else -> {
                    // A second lead in a row is dropped, while the earlier held lead keeps waiting
                    // for a trail.
                    leadSurrogate = prevLead
                    codePointAllowed = false
                    holdLead = false
                }
            }
            // Start building the result once something has to be removed.
            if (result == null && !holdLead && (dropped || !codePointAllowed)) {
                result = StringBuilder().apply {
                    // Everything from start through index passed unchanged, so it is copied once
                    // and later output is appended after it.
                    append(source, start, index + 1)
                }
            }
            // Evaluate if current codepoint is allowed.
            if (codePointAllowed) {
                // Append the lead surrogate which was held.
                if (pairedLead != SURROGATE_NONE) result?.append(pairedLead)
                result?.append(current)
                // Update index position.
                index = nextPosStart
            }
            prevLead = leadSurrogate
            nextPosStart++
        }
        // null keeps the source as typed. A lead surrogate left unpaired at the end is then kept;
        // it is dropped only if result already exists.
        return result?.toString()
    }

    /**
     * Return true if surrogate allowed.
     */
    private fun isSurrogateAllowed(): Boolean {
        return true
    }

    private fun isCodePointAllowed(c: Int) : Boolean {
        return !EmojiUtil.isEmojiCharacter(c)
    }
}
