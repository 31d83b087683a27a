/*
 * Lets a component consume a back press; onBackPressed returns true when the press was handled.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
interface IBackPressHandler {
    /**
     * @return true if handled
     */
    fun onBackPressed(): Boolean
}
