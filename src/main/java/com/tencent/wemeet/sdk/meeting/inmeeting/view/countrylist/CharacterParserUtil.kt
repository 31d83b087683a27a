package com.tencent.wemeet.sdk.meeting.inmeeting.view.countrylist

import android.icu.text.Transliterator
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import java.util.Locale

/** Spells Chinese text in pinyin (letters only, lower case, no tones) for the country list's index. */
@WemeetModule(name = "app")
object CharacterParserUtil {
    private val transliterator: Transliterator by lazy { Transliterator.getInstance("Han-Latin; Latin-ASCII") }

    fun getSelling(chs: String): String =
        transliterator.transliterate(chs).replace(" ", "").lowercase(Locale.ROOT)
}
