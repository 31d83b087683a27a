package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.widget.PopupWindow
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Toolbar_kActionHideTips
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.isViewModelAttached
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel

/** The vote tip bubble closed: reports Toolbar_kActionHideTips (23) with its tips_type. */
@WemeetModule(name = "app")
class VoteTipsDismissListener(
    private val tipsType: Int,
    private val toolbar: InMeetingToolbarView,
    private val params: Variant.Map
) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        if (toolbar.isViewModelAttached) {
            toolbar.viewModel.handle(Toolbar_kActionHideTips, Variant.ofMap("tips_type" to tipsType))
        }
    }
}
