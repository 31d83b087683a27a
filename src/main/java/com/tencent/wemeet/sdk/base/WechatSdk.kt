package com.tencent.wemeet.sdk.base

class WechatSdk {
    companion object {
        /**
         * Always throws instead of returning; callers must catch Throwable.
         */
        fun isWXAppInstalled(): Boolean = throw Throwable("no wx sdk")
    }
}
