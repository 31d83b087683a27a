package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.view.View
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel

/** The close icon of a normal tip sends the tip's dismiss action. */
@WemeetModule(name = "app")
class TipsNormalDismissClickListener(private val vh: InMeetingTipsView.TipsNormalTypeViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        (vh.itemView.parent as? InMeetingTipsView)?.viewModel?.handle(vh.data.dismissBtnAction)
    }
}
