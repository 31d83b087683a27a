/*
 * Section header holder for the user search result list. A tap reports through the callback
 * whether this section is the in-meeting one. Binding passes the row's data to an
 * InMeetingSectionItemView, by index or as the whole map.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.viewholder

import android.view.View

import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.meeting.inmeeting.view.InMeetingUserSearchResultListView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.memberitemview.InMeetingSectionItemView

@WemeetModule(name = "app")
class InMeetingSectionViewHolder(
    itemView: View,
    inMeeting: Boolean,
    callback: InMeetingUserSearchResultListView.Callback?
) : BindableViewHolder<Variant.Map>(itemView) {

    private var mCallBack: InMeetingUserSearchResultListView.Callback? = callback
    /**
     * Fixed at construction and passed unchanged to sectionClick on every tap; with no callback, a
     * tap does nothing.
     */
    private var mBooleanMeeting  = inMeeting

    override fun onSingleTap(pos: Int, item: Variant.Map) {
        mCallBack?.sectionClick(mBooleanMeeting)
    }

    override fun onBind(pos: Int, item: Variant.Map) {
        with(itemView) {
            if (this is InMeetingSectionItemView) {
                if (item.has("index")) {
                    this.setUserIndexValue(Variant.ofInteger(item.getInteger("index")))
                } else {
                    this.onUserInfoChanged(item) //用来不IndexValue的Bind数据回传方式,用在搜索列表分组中
                }
            }
        }
    }

}
