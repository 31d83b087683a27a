/*
 * Maps a share sub-type code from the view model definitions to the matching Sharing subclass,
 * passing the same parameters object to each. Callers use the companion create function. It builds
 * a new instance on every call and rejects any code outside the eight listed with
 * IllegalArgumentException.
 */
package com.tencent.wemeet.sdk.sharing

import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.Share_kShareSubTypeMore
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.Share_kShareSubTypeQQ
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.Share_kShareSubTypeQQZone
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.Share_kShareSubTypeWeChat
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.Share_kShareSubTypeWeChatMiniProgram
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.Share_kShareSubTypeWeWork
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.Share_kShareSubTypeWechatTimeLine
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.Share_kShareSubTypeWhatsApp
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
         * Each branch compares shareType to a constant, and the first equal constant wins. For
         * example, passing Share_kShareSubTypeMore yields a MoreAppsSharing, while any unlisted
         * value throws with that value in the message.
         */
        fun create(shareType: Int, params: WebpageSharingParams): Sharing =
            when (shareType) {
                Share_kShareSubTypeQQ -> QQWebpageSharing(params)
                Share_kShareSubTypeWeChat -> WechatWebpageSharing(params)
                Share_kShareSubTypeWeWork -> WeworkWebpageSharing(params)
                // The mini-program type gets its own implementation rather than the WeChat webpage
                // one.
                Share_kShareSubTypeWeChatMiniProgram -> WechatMiniAppSharing(params)
                Share_kShareSubTypeWhatsApp -> WhatsAppWebpageSharing(params)
                Share_kShareSubTypeQQZone -> QZoneWebpageSharing(params)
                Share_kShareSubTypeWechatTimeLine -> WechatTimelineWebpageSharing(params)
                Share_kShareSubTypeMore -> MoreAppsSharing(params)
                else -> throw IllegalArgumentException("illegal shareType $shareType")
            }
    }
}
