/*
 * Provides a static isWXAppInstalled check that always returns false.
 */
package com.tencent.wemeet.sdk.base

class WechatSdk {
    companion object {
        fun isWXAppInstalled(): Boolean = false
    }
}
