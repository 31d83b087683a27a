/*
 * A base bottom sheet that reports how it was dismissed to a statistics view model. Subclasses
 * supply the view whose view model receives the event and the dialog id to report.
 * dismissWithCloseButton records the close button as the cause before closing, so the later
 * dismiss report uses the close-button code. Reports are sent only in portrait and only while the
 * view model is attached.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.content.res.Configuration
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.meeting_dialog_stat.WRViewModel.Action_MeetingDialogStat_LogEventDismissFields_kIntegerDialog
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.meeting_dialog_stat.WRViewModel.Action_MeetingDialogStat_LogEventDismissFields_kIntegerReason
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.meeting_dialog_stat.WRViewModel.Action_MeetingDialogStat_kMapLogEventDismiss
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.isViewModelAttached
import com.tencent.wemeet.sdk.base.widget.bottomsheet.BottomSheetFragment

@WemeetModule(name = "app")
abstract class StatBottomSheetFragment : BottomSheetFragment() {
    /**
     * This must be an MVVMView at runtime, because onLogDialogDismissed casts it and would throw
     * otherwise.
     */
    protected abstract val dialogStatView: DialogStatView
    protected abstract val dismissEventId: Int
    private var isCloseButtonClicked = false

    protected fun dismissWithCloseButton() {
        // The flag is set before dismissing, so it is already true when the dismiss report is
        // built.
        isCloseButtonClicked = true
        dismissAllowingStateLoss()
    }

    // Maps the sheet's dismiss reason to the result code reported for statistics.
    private fun transformDismissReason(@DismissReason reason: Int): Int {
        return when {
            // The close-button flag overrides the sheet's own reason: after
            // dismissWithCloseButton, reason 2 still reports 1.
            isCloseButtonClicked -> 1
            reason == 1 -> 4
            reason == 2 -> 2
            reason == 3 -> 3
            else -> 0
        }
    }

    override fun onLogDialogDismissed(@DismissReason reason: Int) {
        if (resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            return
        }
        val statView = dialogStatView as MVVMView<*>
        if (statView.isViewModelAttached) {
            val map = Variant.newMap()
            map.set(Action_MeetingDialogStat_LogEventDismissFields_kIntegerDialog, dismissEventId)
            map.set(Action_MeetingDialogStat_LogEventDismissFields_kIntegerReason, transformDismissReason(reason))
            statView.viewModel.handle(Action_MeetingDialogStat_kMapLogEventDismiss, map)
        }
    }
}
