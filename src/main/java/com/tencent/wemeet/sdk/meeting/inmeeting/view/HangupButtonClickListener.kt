package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.app.Activity
import android.view.View
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Toolbar_kActionClickExitItem
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetInterface
import kotlin.jvm.internal.Ref

/**
 * One button of the hang-up sheet: tells the view model which exit item was chosen
 * (Toolbar_kActionClickExitItem, 28). An item flagged "goto_background" moves the task back.
 */
@WemeetModule(name = "app")
class HangupButtonClickListener(
    private val gotoBg: Ref.BooleanRef,
    private val state: HangupSheetState,
    private val item: Variant.Map,
    private val toolbar: InMeetingToolbarView,
    private val params: Variant.Map
) : ActionSheetInterface.OnButtonClickListener {
    override fun onClick(v: View?, whichButton: Int, sheetItem: ActionSheetInterface.Item?) {
        state.itemClicked = true
        gotoBg.element = item.has("goto_background") && item.getBoolean("goto_background")
        toolbar.viewModel.handle(Toolbar_kActionClickExitItem, item)
        if (gotoBg.element) {
            (toolbar.activity as Activity).moveTaskToBack(true)
        }
    }
}
