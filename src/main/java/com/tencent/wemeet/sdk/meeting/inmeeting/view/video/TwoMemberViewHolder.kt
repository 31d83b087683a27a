package com.tencent.wemeet.sdk.meeting.inmeeting.view.video

import android.view.View
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder

/**
 * The second big/small page. Its item carries only the view type: the [InMeetingTwoMemberLayout]
 * it holds gets its two videos from its own view model, so binding has nothing to copy.
 */
@WemeetModule(name = "app")
class TwoMemberViewHolder(itemView: View) : BindableViewHolder<Variant>(itemView) {
    override fun onBind(pos: Int, item: Variant) = Unit
}
