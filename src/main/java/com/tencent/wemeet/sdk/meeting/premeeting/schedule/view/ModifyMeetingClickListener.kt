/*
 * Action-sheet button listener that passes its captured meeting item to the view's view model as a
 * more-item click action.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.view.View

import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.MeetingInfo_kActionClickMoreItem
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetInterface

@WemeetModule(name = "app")
internal class ModifyMeetingClickListener(
    private val meetingItem: Variant.Map,
    private val meetingInfoView: MeetingInfoView,
    private val paramsInlined: Variant.Map
) : ActionSheetInterface.OnButtonClickListener {
    /**
     * The clicked button, its index and the item are ignored, and so is paramsInlined. Every click
     * sends the same meetingItem map that was captured at construction.
     */
    override fun onClick(v: View?, index: Int, item: ActionSheetInterface.Item?) {
        meetingInfoView.viewModel.handle(MeetingInfo_kActionClickMoreItem, meetingItem)
    }
}
