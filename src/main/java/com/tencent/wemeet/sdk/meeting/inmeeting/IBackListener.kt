/*
 * Callback with a single onBack method for reacting to a back action.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
interface IBackListener {

    fun onBack();

}
