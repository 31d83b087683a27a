/*
 * Callback contract for saving state to a Bundle and restoring it from one.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.redpacket

import android.os.Bundle

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
interface StateListener {
    fun onSaveInstanceState(outState: Bundle)

    fun onRestoreInstanceState(savedInstanceState: Bundle)
}
