/*
 * Header holder that shows a tab strip for the member list, with an in-meeting tab and a
 * waiting-room tab, and reports taps on tabs other than its own. The tab index is fixed at
 * construction and the listener is set by setTabClickListener. Since onBind does nothing, the
 * strip is filled only by calls to setupIndicator and updateTitle.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.viewholder

import android.view.View

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.meeting.inmeeting.UserListTabIndicator

import kotlin.properties.Delegates

@WemeetModule(name = "app")
class HeaderIndicatorHolder(
    itemView: View,
    index: Int
) : BindableViewHolder<Variant.Map>(itemView) {

    private var mClickListener: UserListTabIndicator.ITabClickListener? = null
    /**
     * Set once in init; reading it before that would throw.
     */
    private var mIndex: Int by Delegates.notNull()

    init {
        mIndex = index
    }

    fun setTabClickListener(l: UserListTabIndicator.ITabClickListener) {
        mClickListener = l
    }
    fun updateTitle(idx: Int, title: String) {
        itemView.findViewById<UserListTabIndicator>(R.id.indicator)
            .updateTabTitle(idx, title)
    }
    fun setupIndicator(useWaitingRoom: Boolean) {
        WeMeetLog.i("Log", "$this setupIndicator $mIndex")
        val indicator = itemView.findViewById<UserListTabIndicator>(R.id.indicator);
        if (useWaitingRoom) {

            val titles = ArrayList<String>();
            titles.add(indicator.context.getString(R.string.wm_MemberTabInMeeting))
            if (useWaitingRoom) {
                titles.add(indicator.context.getString(R.string.wm_MemberTabInWaitingRoom))
            }
            // mIndex is both the selected tab and the filter. With mIndex 0, a tap on tab 1 calls
            // the listener with 1, while a tap on tab 0 is dropped.
            indicator.initTabs(titles, mIndex,
                    object : UserListTabIndicator.ITabClickListener {
                        override fun onTabClick(idx: Int) {
                            if (idx != mIndex) {
                                mClickListener?.onTabClick(idx)
                            }
                        }
                    })
            indicator.visibility = View.VISIBLE
        } else {
            // Without a waiting room no tabs are built, and the strip is removed from the layout.
            indicator.visibility = View.GONE
        }
    }

    override fun onBind(pos: Int, item: Variant.Map) {
    }

}
