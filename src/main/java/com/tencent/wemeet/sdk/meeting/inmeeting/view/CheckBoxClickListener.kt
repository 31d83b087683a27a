package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.view.View
import android.widget.CheckBox
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.MeetingSetting_kClickMenuItem
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel

/** The switch of a meeting-setting row: its new state goes to the view model as MeetingSetting_kClickMenuItem (0). */
@WemeetModule(name = "app")
class CheckBoxClickListener(private val vh: UserListSettingRecyclerView.VH) : View.OnClickListener {
    override fun onClick(v: View) {
        val item = vh.data
        item.checked = (v as CheckBox).isChecked
        (vh.itemView.parent as? UserListSettingRecyclerView)?.viewModel?.handle(MeetingSetting_kClickMenuItem, item.toVariantMap())
    }
}
