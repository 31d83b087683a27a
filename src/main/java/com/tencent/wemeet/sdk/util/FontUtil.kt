package com.tencent.wemeet.sdk.util

import android.graphics.Typeface
import com.tencent.wemeet.sdk.app.AppGlobals

/** Typefaces bundled as assets under fonts/; an absent font falls back to the bold default. */
object FontUtil {
    const val DIN_ALTERNATE_BOLD = "DIN Alternate Bold.ttf"

    private val cache = HashMap<String, Typeface>()

    fun getTypeface(name: String): Typeface = cache.getOrPut(name) {
        try {
            Typeface.createFromAsset(AppGlobals.application.assets, "fonts/$name")
        } catch (e: RuntimeException) {
            Typeface.DEFAULT_BOLD
        }
    }
}
