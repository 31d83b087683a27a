/*
 * Reuses QQWebpageSharing's onSend unchanged and passes the same webpage parameters through.
 */
package com.tencent.wemeet.sdk.sharing.impl

import com.tencent.wemeet.sdk.sharing.WebpageSharingParams

class QZoneWebpageSharing(params: WebpageSharingParams) : QQWebpageSharing(params)
