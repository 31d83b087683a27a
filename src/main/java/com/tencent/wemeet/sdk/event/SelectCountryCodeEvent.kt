package com.tencent.wemeet.sdk.event

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.meeting.inmeeting.view.countrylist.CountryModel

/**
 * 国家码选择事件
 */
@WemeetModule(name = "app")
class SelectCountryCodeEvent(var countryModel: CountryModel)
