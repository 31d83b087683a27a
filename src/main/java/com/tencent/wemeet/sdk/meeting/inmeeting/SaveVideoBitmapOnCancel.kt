/*
 * A callback that takes an optional error and recycles the frame bitmap, whatever error, if any,
 * it is given.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.graphics.Bitmap

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
internal class SaveVideoBitmapOnCancel(private val videoBitmap: Bitmap) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        videoBitmap.recycle()
    }
}
