/*
 * A Runnable that, when run, has the application view model handle the temporary pause state
 * action with a false value, which clears that pause state.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import com.tencent.wemeet.sdk.AppInitializer
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.Application_kActionSetTempPauseState
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class InMeetingActivityOnActivityResultRunnable : Runnable {
    override fun run() {
        AppInitializer.applicationVm.handle(Application_kActionSetTempPauseState, Variant.ofBoolean(false))
    }
}
