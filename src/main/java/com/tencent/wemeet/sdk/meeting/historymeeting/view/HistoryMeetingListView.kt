/*
 * Shows a pull-to-refresh list of past meetings, grouped under sticky date headers, and reports
 * taps back to a listener as numbered actions. updateMeetingList flattens the incoming Variant
 * list into list and titleStateMap, then pushes list to both the adapter and the header
 * decoration. Rows and headers read isEditState and titleStateMap while binding, so both must be
 * set before the adapter and decoration are notified. Every click, header tap and refresh calls
 * listen, so setViewModelActionListener has to run before the user can interact with the view.
 */
package com.tencent.wemeet.sdk.meeting.historymeeting.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.tencent.wemeet.ktextensions.setRightCompoundDrawablesWithIntrinsicBounds
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.list.BindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.base.widget.list.EasyListDecoration
import com.tencent.wemeet.sdk.base.widget.list.EasyListViewHolder
import com.tencent.wemeet.sdk.base.widget.list.OnHeaderClickListener
import com.tencent.wemeet.sdk.base.widget.list.RecyclerHeadersTouchListener
import com.tencent.wemeet.sdk.meeting.premeeting.home.view.MeetingRecyclerView
import com.tencent.wemeet.sdk.meeting.premeeting.home.view.SwipeUpRefreshLayout
import com.tencent.wemeet.sdk.uikit.card.WmHistoryCardView
import kotlin.math.min

@WemeetModule(name = "app")
class HistoryMeetingListView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : SwipeUpRefreshLayout(context, attrs) {

    /**
     * Set on every updateMeetingList call; switches row taps between action 0 and action 6 and
     * decides whether selection marks are shown.
     */
    private var isEditState = false
    /**
     * Set only by a swipe-up refresh and cleared only after an update with actionType 0, so that
     * the next such update keeps the scroll position instead of jumping to the top.
     */
    private var isGetMore = false
    private lateinit var listen: OnViewModelActionListener

    /**
     * Row count captured when the refresh starts; it is used later to scroll near the first newly
     * added rows.
     */
    private var oldListSize = 0

    /**
     * Selection state for each header, keyed by year followed by date, the same string that rows
     * carry as "tag". It is rebuilt from type-0 entries on each update.
     */
    private val titleStateMap = HashMap<String, Int>()

    /**
     * Holds only type-1 meeting rows and type-2 tip rows; adapter positions and header indices
     * both index into it.
     */
    val list = ArrayList<Variant.Map>()

    @WemeetModule(name = "app")
    inner class MeetingItemViewHolder(itemView: View) : BindableViewHolder<Variant.Map>(itemView) {

        private val mTvSelect = itemView.findViewById<TextView>(R.id.tv_select)
        private val mTvNumber = itemView.findViewById<TextView>(R.id.tv_number)
        private val mTvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        private val mTvJoinTime = itemView.findViewById<TextView>(R.id.tv_join_time)
        private val mTvOwner = itemView.findViewById<TextView>(R.id.tv_owner)
        private val mTvArrow = itemView.findViewById<TextView>(R.id.tv_arrow)
        private val mMeetingPeriod = itemView.findViewById<TextView>(R.id.tv_period)
        private val layoutHistoryMeetingItem = itemView.findViewById<ConstraintLayout>(R.id.layoutHistoryMeetingItem)
        private val layoutHistoryMeetingMoreTip = itemView.findViewById<ConstraintLayout>(R.id.layoutHistoryMeetingMoreTip)
        private val tvHistoryMeetingMoreTip = itemView.findViewById<TextView>(R.id.tvHistoryMeetingMoreTip)
        private val historyListEndLine = itemView.findViewById<View>(R.id.historyListEndLine)
        // Stored on itemView under tag key -3 during each bind of a meeting row.
        private val mDeletedWidth =
            itemView.resources.getDimension(R.dimen.wm_history_meeting_list_delete_width).toInt()

        // Each handler reads adapterPosition at click time, because the holder is reused. A
        // negative value means the holder is not bound to a position at that moment, so the click
        // is dropped.
        init {
            containerView.findViewById<WmHistoryCardView>(R.id.historyCardView).setOnClickListener {
                val position = adapterPosition
                if (position < 0) return@setOnClickListener
                onSingleTap(position, list[position])
            }
            containerView.findViewById<TextView>(R.id.historyDeletedView).setOnClickListener {
                val position = adapterPosition
                if (position < 0) return@setOnClickListener
                // Tapping the delete view sends action 2 with the row's item_index. This is the
                // index from the view model, not the adapter position.
                listen.onAction(2, Variant.ofMap("item_index" to list[position].getInt("item_index")))
            }
            mTvSelect.setOnClickListener {
                val position = adapterPosition
                if (position < 0) return@setOnClickListener
                listen.onAction(6, Variant.ofMap("item_index" to list[position].getInt("item_index")))
            }

        }

        // The same tap sends action 6 in edit state, the same code as tapping the select mark, and
        // action 0 otherwise.
        override fun onSingleTap(pos: Int, item: Variant.Map) {
            if (isEditState) {
                listen.onAction(6, Variant.ofMap("item_index" to list[pos].getInt("item_index")))
            } else {
                listen.onAction(0, Variant.ofMap("item_index" to list[pos].getInt("item_index")))
            }
        }

        override fun onBind(pos: Int, item: Variant.Map) {
            // Type 2 is the tip row. It hides the meeting layout and disables the card so that the
            // tip cannot be tapped like a meeting.
            if (item.getInt("item_type") == 2) {
                layoutHistoryMeetingItem.visibility = View.GONE
                layoutHistoryMeetingMoreTip.visibility = View.VISIBLE
                tvHistoryMeetingMoreTip.text = item.getString("guid_content")
                containerView.findViewById<WmHistoryCardView>(R.id.historyCardView).isEnabled = false
                historyListEndLine.visibility = View.GONE

            } else {
                // The end line is shown only when line_type is exactly 0.
                historyListEndLine.visibility = if (item.getInt("line_type") == 0) View.VISIBLE else View.GONE
                layoutHistoryMeetingItem.visibility = View.VISIBLE
                layoutHistoryMeetingMoreTip.visibility = View.GONE

                mTvNumber.text = item.getString("meeting_code")
                mTvTitle.text = item.getString("meeting_subject")
                mTvJoinTime.text = item.getString("join_time")
                mTvOwner.text = item.getString("meeting_creator")
                mMeetingPeriod.visibility = if (item.getBoolean("meeting_type_visible")) View.VISIBLE else View.GONE
                mMeetingPeriod.text = item.getString("meeting_type_text")

                containerView.findViewById<TextView>(R.id.historyDeletedView).apply {
                    text = item.getString("delete_text")
                }
                // A value of 1 shows the empty mark and 2 shows the chosen mark. Any other value
                // leaves the select view as the recycled holder left it.
                when (item.getInt("item_selected")) {
                    1 -> {
                        mTvSelect.setRightCompoundDrawablesWithIntrinsicBounds(R.drawable.wm_history_meeting_unchoose)
                        mTvSelect.visibility = View.VISIBLE
                    }
                    2 -> {
                        mTvSelect.setRightCompoundDrawablesWithIntrinsicBounds(R.drawable.wm_history_meeting_choosed)
                        mTvSelect.visibility = View.VISIBLE
                    }
                }
                itemView.setTag(-3, mDeletedWidth)
                // In edit state the arrow is hidden and the background is plain white. Outside
                // edit state the select mark is hidden after the switch above, even if
                // item_selected was 1 or 2.
                if (isEditState) {
                    mTvArrow.visibility = View.GONE
                    containerView.findViewById<WmHistoryCardView>(R.id.historyCardView)
                        .setBackgroundColor(Color.WHITE)
                    containerView.findViewById<WmHistoryCardView>(R.id.historyCardView).isEnabled = true

                } else {
                    mTvArrow.visibility = View.VISIBLE
                    mTvSelect.visibility = View.GONE
                    containerView.findViewById<WmHistoryCardView>(R.id.historyCardView)
                        .setBackgroundResource(R.drawable.wm_selector_bg)
                    // A recycled "more tip" holder leaves the card disabled
                    containerView.findViewById<WmHistoryCardView>(R.id.historyCardView).isEnabled = true
                }
            }
        }
    }

    private val mAdapter: BindableAdapter<Variant.Map>
    private val mItemDecoration: EasyListDecoration<Variant.Map>
    /**
     * Looked up with findViewById on every access, so it is only usable after the layout is
     * inflated in init.
     */
    private val rvHistoryMeetingList: MeetingRecyclerView
        get() = findViewById(R.id.rvHistoryMeetingList)

    fun setSwipeRefreshingEnabled(enabled: Boolean) {
        // Enables or disables the whole refresh layout, not only the list.
        isEnabled = enabled
    }

    fun updateMeetingList(meetingList: Variant.List, actionType: Int, isEdit: Boolean) {
        // Stops the refresh spinner on every update, whether or not a refresh was running.
        isRefreshing = false
        isEditState = isEdit
        list.clear()
        titleStateMap.clear()

        var currentTag = ""
        // Entries are processed in order. A type-2 tip row takes the tag of the most recent type-1
        // row before it, or "" if none came before. Type-0 entries add no row and only record
        // header state.
        for (entry in meetingList) {
            val item = entry.asMap().copy()
            when (item.get("item_type").asInt()) {
                0 -> {
                    updateHeadStateArray(item)
                }
                1 -> {
                    // For example, meeting_year "Y" and meeting_date "D" give the tag "YD", the
                    // same key that updateHeadStateArray uses. This lets bindHeaderDecoration find
                    // the header's state.
                    currentTag = "${item.getString("meeting_year")}${item.getString("meeting_date")}"
                    item.set("tag", currentTag)
                    list.add(item)
                }
                2 -> {
                    item.set("tag", currentTag)
                    list.add(item)
                }
            }
        }
        WeMeetLog.i("Log", "newListSize = ${list.size}, oldListSize = $oldListSize " + "actionType= $actionType")
        mAdapter.notifyDataSetChanged(list)
        // Only actionType 0 changes the scroll position or clears isGetMore. Other values keep the
        // current position.
        if (actionType == 0) {
            if (!isGetMore || oldListSize <= 0) {
                rvHistoryMeetingList.scrollToPosition(0)
            } else {
                // Scrolls two rows past the old end, clamped to the last row. For example, with
                // oldListSize 10 and 25 rows now, it scrolls to 12; with 11 rows now, it scrolls
                // to 10.
                val scrollPos = min(oldListSize + 2, list.size - 1)
                rvHistoryMeetingList.scrollToPosition(scrollPos)

            }
            isGetMore = false
        }
        // The decoration is told about the new list after the adapter, so headers are recomputed
        // from the same rows.
        mItemDecoration.notifyDataSetChanged(list)
    }

    init {
        // Inflation must come first because rvHistoryMeetingList and the refresh styling below
        // look up views from this layout.
        inflate(context, R.layout.wm_history_meeting_list_layout, this)
        initSwipeRefreshLayoutStyle()
        setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
                isGetMore = true
                // Remembers the current row count before asking for more with action 7, so the
                // update that follows can scroll to where the new rows begin.
                oldListSize = list.size
                listen.onAction(7, Variant.newMap())
            }
        })
        mAdapter = BindableAdapter({ itemView -> MeetingItemViewHolder(itemView) }, R.layout.wm_history_meeing_listview_cell)
        rvHistoryMeetingList.adapter = mAdapter
        // Rows are grouped by their "tag" field. Each header is bound by bindHeaderDecoration with
        // the row item that the decoration passes in.
        mItemDecoration = EasyListDecoration.Builder<Variant.Map>(context).noDivider()
            .tagPresenter(object : EasyListDecoration.TagPresenter<Variant.Map>(R.layout.wm_history_meeting_item_title) {
                override fun showData(viewHolder: EasyListViewHolder, item: Variant.Map) {
                    bindHeaderDecoration(viewHolder, item)
                }
            }).build()
        rvHistoryMeetingList.addItemDecoration(mItemDecoration)
        rvHistoryMeetingList.addOnItemTouchListener(RecyclerHeadersTouchListener(rvHistoryMeetingList,
            mItemDecoration, object : OnHeaderClickListener() {
                // Header taps act only in edit state. They send action 6 with the group_index of
                // the row at the index reported by the touch listener.
                override fun onHeaderClick(index: Int) {
                    if (isEditState) {
                        listen.onAction(6, Variant.ofMap("item_index" to list[index].getInt("group_index")))
                    }
                }
            }))
    }

    /**
     * Sets the spinner colour and stroke, removes the circle's background, and sets the pull
     * distance. The end target is the negated space height, so it is given as a negative offset.
     */
    private fun initSwipeRefreshLayoutStyle() {
        setColorSchemeColors(ContextCompat.getColor(context, R.color.wm_main_theme_blue))
        val progressDrawable = progressDrawable
        progressDrawable.setStrokeWidth(resources.getDimension(R.dimen.wm_home_refresh_stroke_width))
        setCenterRadius(resources.getDimension(R.dimen.wm_home_refresh_center_radius))
        val circle = circleView
        circle.background = null
        setDistanceToPullCircleUp(resources.getDimension(R.dimen.wm_home_refresh_circle_margin_top).toInt())
        setProgressViewEndTarget(false,- resources.getDimension(R.dimen.wm_home_refresh_space_height).toInt())
    }

    fun updateSwipeRecycleView(state: Boolean) {
        // Forwards the flag to the list's drag setting.
        rvHistoryMeetingList.setDragEnable(state)
    }

    /**
     * Always shows date and year. The selection mark is shown only in edit state, using the
     * header's state from titleStateMap: 1 shows the empty mark, 2 the chosen mark, and 3 the
     * partial mark. Any other value, including a missing key, leaves the mark's visibility
     * unchanged.
     */
    internal fun bindHeaderDecoration(holder: EasyListViewHolder, item: Variant.Map) {
        val tvDate: TextView = holder.getView(R.id.tv_date) as TextView
        val tvYear: TextView = holder.getView(R.id.tv_year) as TextView
        val tvSelectTitle: TextView = holder.getView(R.id.tv_select_title) as TextView
        tvDate.text = item.getString("meeting_date")
        tvYear.text = item.getString("meeting_year")
        if (!isEditState) {
            tvSelectTitle.visibility = View.GONE
        } else {
            when (titleStateMap[item.getString("tag")]) {
                1 -> {
                    tvSelectTitle.setRightCompoundDrawablesWithIntrinsicBounds(R.drawable.wm_history_meeting_unchoose)
                    tvSelectTitle.visibility = View.VISIBLE
                }
                3 -> {
                    tvSelectTitle.setRightCompoundDrawablesWithIntrinsicBounds(R.drawable.wm_history_meeting_partial_choose)
                    tvSelectTitle.visibility = View.VISIBLE
                }
                2 -> {
                    tvSelectTitle.setRightCompoundDrawablesWithIntrinsicBounds(R.drawable.wm_history_meeting_choosed)
                    tvSelectTitle.visibility = View.VISIBLE
                }
            }
        }

    }

    fun setViewModelActionListener(listener: OnViewModelActionListener){
        // Must be called before any click or refresh can happen, because listen is lateinit and
        // reading it earlier throws.
        listen = listener
    }

    /**
     * Stores item_selected under year followed by date, the same format used for row tags in
     * updateMeetingList.
     */
    private fun updateHeadStateArray(item: Variant.Map) {
        titleStateMap                    ["${item.getString("meeting_year")}${item.getString("meeting_date")}"] =

                item.getInt("item_selected")
    }
}
