package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.view.View
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.MeetingSetting_kClickMenuItem
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel

/** A tap on a plain (non-title, non-switch) meeting-setting row reports MeetingSetting_kClickMenuItem (0). */
@WemeetModule(name = "app")
class ItemClickListener(private val vh: UserListSettingRecyclerView.VH) : View.OnClickListener {
    override fun onClick(v: View) {
        val item = vh.data
        if (item.is_title || item.is_switch) return
        (vh.itemView.parent as? UserListSettingRecyclerView)?.viewModel?.handle(MeetingSetting_kClickMenuItem, item.toVariantMap())
    }
}
