/*
 * One country row: name, shown and dial codes, plus a sortLetters group key assigned after
 * construction.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.countrylist

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class CountryModel(var countryName: String, var showCountryCode: String, var dialCountryCode: String) {
    var sortLetters //显示数据拼音的首字母
            : String? = null
}
