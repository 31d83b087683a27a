/*
 * A function object that converts a dimension resource id into a pixel offset through Resources.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.content.res.Resources
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
internal object SendFrameDimenGetter : (Resources, Int) -> Int {
    override fun invoke(resources: Resources, id: Int): Int {
        // Fractional pixels are truncated, not rounded.
        return resources.getDimensionPixelOffset(id)
    }
}
