package com.tencent.wemeet.sdk.meeting.inmeeting.view

import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Toolbar_kActionExitMeetingUIDismiss
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.isViewModelAttached
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel

/**
 * State shared by the buttons of one hang-up sheet: whether a button was chosen, so the sheet's
 * dismissal tells the view model that the exit UI closed only once.
 */
@WemeetModule(name = "app")
class HangupSheetState(private val toolbar: InMeetingToolbarView, private val params: Variant.Map) {
    var itemClicked = false

    /** Reports Toolbar_kActionExitMeetingUIDismiss (29) unless a button already went on. */
    fun onSheetDismissed() {
        if (!itemClicked && toolbar.isViewModelAttached) {
            toolbar.viewModel.handle(Toolbar_kActionExitMeetingUIDismiss, params.copy())
        }
    }
}
