/*
 * A completion handler for the image-save job that logs the same message whether the job finished,
 * was cancelled or failed.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
internal object SaveImgToAlbumFinished:(Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        WeMeetLog.i("Log", "save pic process over")
    }
}
