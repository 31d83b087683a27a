/*
 * Returns a new SimpleDateFormat with the yyyyMMdd HH:mm pattern in the default locale on each
 * call, so callers never share one formatter instance.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import java.text.SimpleDateFormat
import java.util.Locale

@WemeetModule(name = "app")
object SimpleDateFormatProvider : () -> SimpleDateFormat {
    override fun invoke(): SimpleDateFormat {
        return SimpleDateFormat("yyyyMMdd HH:mm", Locale.getDefault())
    }
}
