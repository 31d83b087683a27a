/*
 * A vertical RecyclerView that shows live-record rows, backed by a BindableAdapter of Variant.Map
 * items. The host passes in a view model through setViewModel and replaces all rows through
 * notifyUserListSetChanged. Each row holder binds the subject, date, delete label and expiry state
 * from its map. A tap on a row's content sends a play action, and a tap on its delete button sends
 * a delete action; both carry the row's position. For that position to mean the right record, the
 * view model's list must be in the same order as the list passed in here.
 */
package com.tencent.wemeet.sdk.meeting.historymeeting.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.live_record_list.WRViewModel.Action_LiveRecordList_kStringDeleteLiveRecord
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.live_record_list.WRViewModel.Action_LiveRecordList_kStringPlayLiveRecord
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.live_record_list.WRViewModel.Prop_LiveRecordList_MobileRecordListFields_kBooleanLiveRecordIsExpired
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.live_record_list.WRViewModel.Prop_LiveRecordList_MobileRecordListFields_kStringLiveRecordDate
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.live_record_list.WRViewModel.Prop_LiveRecordList_MobileRecordListFields_kStringLiveRecordDeleteButtonText
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.live_record_list.WRViewModel.Prop_LiveRecordList_MobileRecordListFields_kStringLiveRecordExpiredText
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.live_record_list.WRViewModel.Prop_LiveRecordList_MobileRecordListFields_kStringLiveRecordSubject
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.list.BindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.view.SwipeMenuLayout

@WemeetModule(name = "app")
class LiveRecordListView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {

    /**
     * Created once in init. Its data list is the only store of rows, and indices into that list
     * are the positions sent to the view model.
     */
    private val mAdapter: BindableAdapter<Variant.Map>

    /**
     * Null until setViewModel is called. Row handlers use a safe call, so taps made before then
     * are dropped.
     */
    private var mViewMode: StatefulViewModel? = null

    init {
        layoutManager = LinearLayoutManager(context)

        mAdapter = BindableAdapter(
            { view -> LiveRecordViewHolder(view) },
            R.layout.wm_live_record_list_item
        )
        adapter = mAdapter
    }

    fun setViewModel(vm: StatefulViewModel) {
        mViewMode = vm
    }

    /**
     * Clears the adapter's own list, copies data into it, then redraws every row. An empty data
     * list leaves the view with no rows.
     */
    fun notifyUserListSetChanged(data: List<Variant.Map>) {
        mAdapter.data.run {
            clear()
            addAll(data)
        }
        mAdapter.notifyDataSetChanged()
    }

    @WemeetModule(name = "app")
    private inner class LiveRecordViewHolder(itemView: View) :
        BindableViewHolder<Variant.Map>(itemView) {
        val swipeMenuLayout: SwipeMenuLayout = itemView.findViewById(R.id.swipe_menu_layout)
        private val theme = itemView.findViewById<TextView>(R.id.theme)
        private val date = itemView.findViewById<TextView>(R.id.date)
        private val fileExpired = itemView.findViewById<TextView>(R.id.fileExpired)
        private val arrow = itemView.findViewById<TextView>(R.id.tv_arrow)
        private val deleteRecord = itemView.findViewById<TextView>(R.id.deleteRecord)

        init {
            itemView.findViewById<View>(R.id.swipe_content).setOnClickListener {
                swipeMenuLayout.isLeftSwipe
                // adapterPosition is -1 when the holder is no longer bound to an item. With 3
                // rows, only 0, 1 and 2 pass the bounds check below.
                val position = adapterPosition
                // Only forward taps that map to an existing item
                if (position >= 0 && position < mAdapter.data.size) {
                    onSingleTap(position, mAdapter.data[position])
                }
            }
            itemView.findViewById<View>(R.id.deleteRecord).setOnClickListener {
                // The swipe menu is closed before the delete action is sent, so the row does not
                // stay open while the view model removes the record.
                swipeMenuLayout.quickClose()
                val position = adapterPosition
                if (position >= 0 && position < mAdapter.data.size) {
                    // Only the index is sent, not the record map. It therefore points at the
                    // intended entry only while this adapter's list and the view model's list have
                    // the same order.
                    mViewMode?.handle(
                        Action_LiveRecordList_kStringDeleteLiveRecord,
                        Variant.ofInt(position)
                    )
                }
            }
        }

        override fun onSingleTap(pos: Int, item: Variant.Map) {
            mViewMode?.handle(
                    Action_LiveRecordList_kStringPlayLiveRecord, Variant.ofInt(pos)
            )
        }

        override fun onBind(pos: Int, item: Variant.Map) {
            theme.text = item[Prop_LiveRecordList_MobileRecordListFields_kStringLiveRecordSubject].asString()
            date.text = item[Prop_LiveRecordList_MobileRecordListFields_kStringLiveRecordDate].asString()
            deleteRecord.text = item[Prop_LiveRecordList_MobileRecordListFields_kStringLiveRecordDeleteButtonText].asString()
            // Both branches set both visibilities because holders are recycled. A holder that
            // showed the expired label must hide it again when it is rebound to a live record. The
            // expired text is written only in the expired branch, since the label is hidden
            // otherwise.
            if (item[Prop_LiveRecordList_MobileRecordListFields_kBooleanLiveRecordIsExpired].asBoolean()) {
                // 录制已过期
                fileExpired.text = item[Prop_LiveRecordList_MobileRecordListFields_kStringLiveRecordExpiredText].asString()
                fileExpired.visibility = View.VISIBLE
                arrow.visibility = View.GONE
            } else {
                // 录制未过期
                fileExpired.visibility = View.GONE
                arrow.visibility = View.VISIBLE
            }
        }
    }
}
