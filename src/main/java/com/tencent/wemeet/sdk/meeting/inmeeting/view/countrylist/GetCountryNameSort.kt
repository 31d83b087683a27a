/*
 * Reduces a sort key to its group letter: null or blank input gives null, a first character that
 * upper-cases to A-Z gives that letter, and anything else gives "#".
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.countrylist

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.LocaleManager

@WemeetModule(name = "app")
object GetCountryNameSort {
    fun getSortLetterBySortKey(sortKey: String?): String? {
        var str = sortKey
        if (str == null) {
            return null
        }
        str = str.trim()
        if (str == "") {
            return null
        }
        //如果以#开头或不是a-z或A-Z的话，则返回"#"
        var pyString = str.substring(0, 1)
        // Example: " beta" trims to "beta" and yields "B", while "1x" yields "#". Upper-casing
        // uses the app locale.
        val letter = pyString.toUpperCase(LocaleManager.getAppLocale())
        val pattern = "[A-Z]"

        // 这里的正则表达式的意思是letter是否在A-Z这26个字母中，如果在的话返回true，不在返回false
        if (letter.matches(pattern.toRegex())) {
            pyString = letter.toUpperCase(LocaleManager.getAppLocale())
        } else {
            pyString = "#"
        }
        return pyString
    }
}
