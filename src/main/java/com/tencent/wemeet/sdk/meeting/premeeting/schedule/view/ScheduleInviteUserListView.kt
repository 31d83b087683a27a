/*
 * Shows invited users as a horizontal strip of avatars and scrolls towards the last item whenever
 * the list is replaced. notifyUserListSetChanged swaps the adapter data and calls
 * smoothMoveToPosition. If the target is not laid out yet, a first scroll brings it closer, and
 * the idle-state scroll listener finishes the move using mShouldScroll and mToPosition. A tap on
 * an avatar is forwarded by its position to the listener registered with setUserItemListener.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.list.BindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.meeting.AvatarView

@WemeetModule(name = "app")
class ScheduleInviteUserListView(context: Context, attrs: AttributeSet) :
    RecyclerView(context, attrs) {
    private var mListener: IUserItemListener? = null

    private val mAdapter: BindableAdapter<Variant.Map>
    /**
     * True while a second scroll step is pending, and set back to false by the scroll listener
     * before it retries, so each idle event retries at most once.
     */
    private var mShouldScroll = false
    private var mToPosition = 0

    @WemeetModule(name = "app")
    interface IUserItemListener {
        fun onSearchUserSelected(pos: Int)
    }

    fun setUserItemListener(l: IUserItemListener) {
        mListener = l
    }

    fun notifyUserListSetChanged(data: List<Variant.Map>) {
        mAdapter.data.clear()
        mAdapter.data.addAll(data)
        mAdapter.notifyDataSetChanged()
        // For an empty list itemCount - 1 is -1, which smoothMoveToPosition rejects.
        smoothMoveToPosition(mAdapter.itemCount - 1)
    }

    private fun smoothMoveToPosition(position: Int) {
        if (position < 0) {
            return
        }
        // firstItem and lastItem are the layout positions of the first and last attached children.
        // For example, children showing positions 3 to 7 with target 5 give movePosition 2, the
        // third attached child.
        val firstItem = getChildLayoutPosition(getChildAt(0))
        val lastItem = getChildLayoutPosition(getChildAt(childCount - 1))
        if (position < firstItem) {
            smoothScrollToPosition(position)
        } else if (position <= lastItem) {
            val movePosition = position - firstItem
            if (movePosition in 0 until childCount) {
                // Scrolling by the child's left offset brings that item to the start edge of the
                // horizontal strip.
                val left = getChildAt(movePosition).left
                smoothScrollBy(left, 0)
            }
        } else {
            // Target not laid out yet: scroll towards it, then finish once scrolling stops
            smoothScrollToPosition(position)
            mShouldScroll = true
            mToPosition = position
        }
    }

    @WemeetModule(name = "app")
    private inner class UserViewHolder(itemView: View) : BindableViewHolder<Variant.Map>(itemView) {
        private val avatarView = itemView.findViewById<AvatarView>(R.id.ivAvatar)
        override fun onBind(pos: Int, item: Variant.Map) {
            avatarView.load(item)
            avatarView.disableGrayScaleEffect()
        }

        override fun onSingleTap(pos: Int, item: Variant.Map) {
            mListener?.onSearchUserSelected(pos)
        }
    }

    init {
        layoutManager = LinearLayoutManager(context)
        (layoutManager as LinearLayoutManager).orientation = RecyclerView.HORIZONTAL
        // With no item animator, data changes are applied without animation.
        itemAnimator = null
        mAdapter = BindableAdapter<Variant.Map>({ itemView -> UserViewHolder(itemView) }, R.layout.wm_schedule_user_invite_item)
        adapter = mAdapter
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only the idle state triggers the pending move, so the target's child view can be
                // found once the first scroll has laid it out.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mShouldScroll) {
                        mShouldScroll = false
                        smoothMoveToPosition(mToPosition)
                    }
                }
            }
        })
    }
}
