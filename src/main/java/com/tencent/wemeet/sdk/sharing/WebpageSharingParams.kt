/*
 * Holds the share content passed to each Sharing; only thumb and message can be reassigned after
 * construction.
 */
package com.tencent.wemeet.sdk.sharing

import com.tencent.wemeet.sdk.sharing.thumb.Thumb

class WebpageSharingParams(val title: String, val summary: String, val url: String, var thumb: Thumb, val packageName: String, val appName: String, val path: String = "", var message: String)
