/*
 * Binds one list row, whose item must be a map, onto an InMeetingVideosSpeakerView. The big_view
 * map goes to updateMainView and the small_view list goes to updateListView, and each step is
 * skipped when its lookup yields null. The cast requires every row view to be that speaker view.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.video

import android.view.View

import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder

@WemeetModule(name = "app")
class BigSmallViewHolder(itemView: View) : BindableViewHolder<Variant>(itemView) {


    override fun onBind(pos: Int, item: Variant) {
        val iv = itemView as InMeetingVideosSpeakerView
        item.asMap().apply {
            getMap("big_view")?.apply {
                iv.updateMainView(this)
            }
            getOrNull("small_view")?.asList()?.apply {
                iv.updateListView(this)
            }
        }
    }
}
