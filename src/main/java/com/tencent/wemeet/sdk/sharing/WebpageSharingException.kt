/*
 * Carries the Sharing instance that failed along with a numeric code; the one-argument form uses
 * CODE_UNKNOWN.
 */
package com.tencent.wemeet.sdk.sharing

class WebpageSharingException(val webpageSharing: Sharing, val errorCode: Int, val errorMessage: String) : RuntimeException(errorMessage) {
    constructor(webpageSharing: Sharing) : this(webpageSharing, CODE_UNKNOWN, "")
    
    companion object {
        const val CODE_UNKNOWN = 0
        const val CODE_APP_NOT_FOUND = 1
    }
}
