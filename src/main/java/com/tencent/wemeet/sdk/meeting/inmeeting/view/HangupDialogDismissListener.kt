package com.tencent.wemeet.sdk.meeting.inmeeting.view

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetInterface
import kotlin.jvm.internal.Ref

/** The hang-up sheet closed: unless the app went to the background, the exit UI is reported gone. */
@WemeetModule(name = "app")
class HangupDialogDismissListener(
    private val gotoBg: Ref.BooleanRef,
    private val state: HangupSheetState
) : ActionSheetInterface.OnDialogDismissListener {
    override fun onDismiss() {
        if (!gotoBg.element) {
            state.onSheetDismissed()
        }
    }
}
