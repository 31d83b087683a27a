/*
 * Re-enables the held view when run; PstnRecyclerView posts it after a click disables one.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.view.View
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
internal class EnableRunnable(private val view: View) : Runnable {
    override fun run() {
        view.isEnabled = true
    }
}
