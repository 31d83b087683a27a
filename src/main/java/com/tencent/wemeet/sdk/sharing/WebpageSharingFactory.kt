package com.tencent.wemeet.sdk.sharing

import com.tencent.wemeet.sdk.sharing.impl.MoreAppsSharing
import com.tencent.wemeet.sdk.sharing.impl.QQWebpageSharing
import com.tencent.wemeet.sdk.sharing.impl.QZoneWebpageSharing
import com.tencent.wemeet.sdk.sharing.impl.WechatMiniAppSharing
import com.tencent.wemeet.sdk.sharing.impl.WechatTimelineWebpageSharing
import com.tencent.wemeet.sdk.sharing.impl.WechatWebpageSharing
import com.tencent.wemeet.sdk.sharing.impl.WeworkWebpageSharing
import com.tencent.wemeet.sdk.sharing.impl.WhatsAppWebpageSharing

class WebpageSharingFactory(val params: WebpageSharingParams) {
    companion object {

        /**
         * Share types 1, 2, 3, 7, 8, 9, 10 and 11 map to implementations. Any other value, such as
         * 4, throws IllegalArgumentException. Each call builds a new instance from the given
         * params.
         */
        fun create(shareType: Int, params: WebpageSharingParams): Sharing =
            when (shareType) {
                1 -> QQWebpageSharing(params)
                2 -> WechatWebpageSharing(params)
                3 -> WeworkWebpageSharing(params)
                7 -> WechatMiniAppSharing(params)
                8 -> WhatsAppWebpageSharing(params)
                9 -> QZoneWebpageSharing(params)
                10 -> WechatTimelineWebpageSharing(params)
                11 -> MoreAppsSharing(params)
                else -> throw IllegalArgumentException("illegal shareType $shareType")
            }
    }
}
