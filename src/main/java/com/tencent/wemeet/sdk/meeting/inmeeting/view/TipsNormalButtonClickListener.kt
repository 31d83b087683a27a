package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.view.View
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel

/** The button of a normal tip sends the tip's button action, with its extra data when it has some. */
@WemeetModule(name = "app")
class TipsNormalButtonClickListener(private val vh: InMeetingTipsView.TipsNormalTypeViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        val item = vh.data
        val host = vh.itemView.parent as? InMeetingTipsView ?: return
        item.extraData?.let { host.viewModel.handle(item.btnAction, it) } ?: host.viewModel.handle(item.btnAction)
    }
}
