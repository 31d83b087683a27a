/*
 * View click callback whose body is empty, so invoking it has no effect.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.view.View

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
internal object UpdateInfoClickHandler : (View) -> Unit {
    override fun invoke(it: View) {
        // Intentionally does nothing.
    }
}
