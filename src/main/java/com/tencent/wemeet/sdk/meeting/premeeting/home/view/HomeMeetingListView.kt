/*
 * Shows the home screen's meeting list inside a pull-to-refresh layout, driven by a stateful view
 * model. State updates deliver the meeting list. Each row is copied, given a yyyy-MM-dd "tag" from
 * its begin time, and handed to both the adapter and the day-header decoration. Row taps and
 * refresh pulls become action codes sent to viewModel.handle. The view model replies through the
 * action-result property with a scheme URL, which is then navigated to. The date formatters live
 * in the companion and are shared by every instance. They must be built by refreshFormater before
 * any row or header is bound, and are rebuilt when the default time zone changes.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.home.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import com.tencent.wemeet.ktextensions.setOnThrottleClickListener
import com.tencent.wemeet.ktextensions.toColorOrDefault
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.Meeting_kMeetingTypeOneTime
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.Meeting_kMeetingTypeRecurring
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.Meeting_kMeetingTypeWechatPrivate
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelHomeMeetingList
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.RProp.HomeMeetingListVm_kActionResult
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.RProp.HomeMeetingListVm_kHasRemainingMeetings
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.HomeMeetingList_kMobileTypeDelete
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.MeetingList_kActionFocusChange
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.MeetingList_kActionLoadMeetings
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.MeetingList_kActionMeetingItemClick
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.MeetingList_kActionMenuItemClick
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.MeetingList_kMenuItemCancel
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.MeetingList_kMenuItemDelete
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.MeetingList_kMenuItemJoin
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.MeetingList_kTableStateLoadMeetingsError
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.MeetingList_kTableStateLoadingMeetings
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.MeetingList_kTableStateLoadingMoreMeetings
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.MeetingList_kTableStateNoMeetings
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.isViewModelAttached
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.putVariant
import com.tencent.wemeet.sdk.base.widget.list.BindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.base.widget.list.EasyListDecoration
import com.tencent.wemeet.sdk.base.widget.list.EasyListViewHolder
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.view.MeetingInfoView
import com.tencent.wemeet.sdk.modules.navigate
import com.tencent.wemeet.sdk.util.FontUtil

import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

import kotlin.math.min

/**
 * Rows come from the view model's state map; clicks and refreshes go back through
 * viewModel.handle with the codes below.
 */
@WemeetModule(name = "app")
class HomeMeetingListView(context: Context, attrs: AttributeSet) : SwipeUpRefreshLayout(context, attrs),
    MVVMView<StatefulViewModel> {

    /**
     * State shared by every instance. The lateinit formatters are assigned only in
     * refreshFormater, so reading them earlier throws UninitializedPropertyAccessException.
     */
    companion object {
        private const val TAG = "HomeMeetingListView"

        /**
         * Stays null until the first refreshFormater call. While it is null, isTimeZoneChanged
         * reports false.
         */
        private var LAST_TIMEZONE: TimeZone? = null

        private lateinit var TIME_FORMAT: SimpleDateFormat
        private lateinit var DAY_FORMAT: SimpleDateFormat

        /**
         * Converts seconds to milliseconds before formatting, e.g. 90 seconds becomes Date(90000).
         */
        private fun formatSeconds(format: SimpleDateFormat, seconds: Long): String =
            format.format(Date(seconds * 1000))

        private lateinit var FULL_DAY_FORMAT: SimpleDateFormat

        /**
         * Compares the time zone captured at the last rebuild with the current default. Returns
         * false when nothing has been captured yet.
         */
        private fun isTimeZoneChanged(): Boolean {
            val timeZone = TimeZone.getDefault()
            return LAST_TIMEZONE?.run { this != timeZone } ?: false
        }

        /**
         * A SimpleDateFormat takes the default time zone and locale when it is constructed.
         * Rebuilding all three is what makes later output follow a changed device zone.
         */
        private fun refreshFormater() {
            LAST_TIMEZONE = TimeZone.getDefault()
            TIME_FORMAT = SimpleDateFormat("HH:mm", Locale.getDefault())
            DAY_FORMAT = SimpleDateFormat("dd", Locale.getDefault())
            FULL_DAY_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        }
    }

    /**
     * Inner so that binding and click handling can reach mAdapter and the enclosing view's
     * viewModel.
     */
    @WemeetModule(name = "app")
    inner class MeetingItemViewHolder(itemView: View) :
        BindableViewHolder<Variant.Map>(itemView), View.OnClickListener {
        private val mTvTime: TextView = itemView.findViewById(R.id.tv_time)
        private val mMeetingSubject: TextView = itemView.findViewById(R.id.tv_title)
        private val mMeetingNum: TextView = itemView.findViewById(R.id.tv_number)
        private val mMeetingState: TextView = itemView.findViewById(R.id.tv_state)
        private val mEnterMeeting: TextView = itemView.findViewById(R.id.btn_join)
        private val mMeetingPeriod: TextView = itemView.findViewById(R.id.tv_period)
        private val mDeletedView: TextView = itemView.findViewById(R.id.deletedView)
        private val mWmCardView: View = itemView.findViewById(R.id.wmCardView)
        /**
         * Width of the swipe-revealed delete area, truncated to whole pixels and stored on the row
         * at each bind.
         */
        private val mDeletedWidth: Int = itemView.resources
            .getDimension(R.dimen.wm_home_meeting_list_deleted_view_width).toInt()

        private val mMeetingWeChat: TextView = itemView.findViewById(R.id.tvWeChat)
       
        /**
         * The card, the delete area and the join button all route to the single onClick below.
         */
        init {
            listOf(mWmCardView, mDeletedView, mEnterMeeting).forEach { it.setOnThrottleClickListener(this) }
        }

        /**
         * Returns the adapter position when it indexes into the current data. Otherwise it logs a
         * fault and falls back to 0. For example, with 5 rows and position -1 or 7, row 0 is used.
         */
        private fun getClickPos(): Int {
            val size = mAdapter.data.size
            return if (adapterPosition in 0 until size) {
                adapterPosition
            } else {
                WeMeetLog.fault(
                    "Log",
                    "adapterPosition is unexpected: $adapterPosition"
                )
                0
            }
        }

        /**
         * Packs the clicked row's whole map together with the chosen menu item id. This is the
         * payload of the menu-item-click action.
         */
        private fun getMenuItemClickParam(menuItemId: Int): Variant.Map? {
            val clickPos: Int = getClickPos()
            val param = Variant.ofMap(
                "meeting_item" to mAdapter.data[clickPos],
                "item_id" to menuItemId
            )
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "onClick meeting: pos = $clickPos")
            }
            return param
        }

        /**
         * Fills one row from its map. The join button uses INVISIBLE rather than GONE, so it keeps
         * its space. Its label is taken from the first entry of action_menu.items.
         */
        override fun onBind(pos: Int, item: Variant.Map) {
            mTvTime.text = getTimeRange(item)
            mDeletedView.text = item.getString("mobile_delete_title")
            // The delete type is kept as a tag keyed by the view's id. This lets onClick choose
            // delete or cancel without re-reading the row data.
            mDeletedView.setTag(R.id.deletedView, item.getInt("mobile_delete_type"))
            mMeetingNum.text = item.getString("formatted_meeting_code")
            mMeetingSubject.text = item.getString("subject")
            item.getMap("action_menu")?.run {
                mEnterMeeting.visibility =
                    if (getBoolean("default_visible")) View.VISIBLE else View.INVISIBLE
                mEnterMeeting.text =
                    get("items").asList()[0].asMap().getString("title")
            }
            // Missing state_text or state_text_color default to empty. An empty color leaves
            // whatever color the recycled view already had.
            val stateText = if (item.has("state_text")) {
                item.getString("state_text")
            } else {
                ""
            }
            val stateTextColor = if (item.has("state_text_color")) {
                item.getString("state_text_color")
            } else {
                ""
            }
            mMeetingState.text = stateText
            // If toColorOrDefault throws IllegalArgumentException, it is swallowed and the earlier
            // color stays.
            try {
                if (stateTextColor.isNotEmpty()) {
                    mMeetingState.setTextColor(stateTextColor.toColorOrDefault())
                }
            } catch (e: IllegalArgumentException) {
            }
            WeMeetLog.i(
                "Log", "HomeMeetingListView meeting_type:${item.getInt("meeting_type")}---${item.getString("formatted_meeting_code")}"
            )
            // One-time meetings hide both labels. Recurring meetings show the period label only
            // when meeting_type_text_visible is true. WeChat private meetings show the WeChat
            // label instead. Any other type leaves both labels as a recycled view had them.
            when (item.getInt("meeting_type")) {
                Meeting_kMeetingTypeOneTime -> {
                    mMeetingWeChat.visibility = View.GONE
                    mMeetingPeriod.visibility = View.GONE
                }
                Meeting_kMeetingTypeRecurring -> {
                    val meetingTypeTextVisible = item.getBoolean("meeting_type_text_visible")
                    mMeetingPeriod.visibility = if (meetingTypeTextVisible) View.VISIBLE else View.GONE
                    mMeetingWeChat.visibility = View.GONE
                    mMeetingPeriod.text = item.getString("meeting_type_text")
                }
                Meeting_kMeetingTypeWechatPrivate -> {
                    mMeetingPeriod.visibility = View.GONE
                    mMeetingWeChat.visibility = View.VISIBLE
                    mMeetingWeChat.text = item.getString("meeting_type_text")
                }
            }
            // width of the delete view revealed by swiping the item
            itemView.setTag(-3, mDeletedWidth)
        }

        /**
         * Formats begin and end seconds with TIME_FORMAT and joins them with a hyphen, e.g.
         * "09:00-10:30".
         */
        private fun getTimeRange(timeRange: Variant.Map): String {
            val beginTime: String =
                formatSeconds(TIME_FORMAT, timeRange.getInteger("begin_time"))
            val endTime: String =
                formatSeconds(TIME_FORMAT, timeRange.getInteger("end_time"))
            return "$beginTime-$endTime"
        }

        /**
         * The join button sends MenuItemJoin. The delete area sends Delete when its tag equals the
         * delete type, otherwise Cancel. A card tap sends only the meeting_id under the item-click
         * action, and returns before the shared menu dispatch. Any other view id leaves param
         * null, so nothing is sent.
         */
        override fun onClick(v: View) {
            var param: Variant.Map? = null
            when (v.id) {
                R.id.btn_join -> {
                    param = getMenuItemClickParam(MeetingList_kMenuItemJoin)
                }
                R.id.deletedView -> {
                    val type = v.getTag(R.id.deletedView) as Int
                    param = getMenuItemClickParam(if (type == HomeMeetingList_kMobileTypeDelete) MeetingList_kMenuItemDelete else MeetingList_kMenuItemCancel)
                }
                R.id.wmCardView -> {
                    val pos = getClickPos()
                    val param = Variant.ofInteger(mAdapter.data[pos].getInteger("meeting_id"))
                    this@HomeMeetingListView.viewModel.handle(MeetingList_kActionMeetingItemClick, param)
                    return
                }
            }
            param?.run {
                this@HomeMeetingListView.viewModel
                    .handle(MeetingList_kActionMenuItemClick, this)
            }
        }
    }

    /**
     * Bound to the view model's remaining-meetings flag. It toggles isEnabled on this whole
     * layout.
     */
    @VMProperty(name = HomeMeetingListVm_kHasRemainingMeetings)
    fun setSwipeRefreshingEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    /**
     * Plain default typeface in the layout editor and on API 28 exactly. Everywhere else the DIN
     * bold face from FontUtil is used. It is applied to the day number in headers.
     */
    private var mTypeface = if (isInEditMode) {
        Typeface.DEFAULT
    } else {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            Typeface.DEFAULT
        } else {
            FontUtil.getTypeface(FontUtil.DIN_ALTERNATE_BOLD)
        }
    }

    /**
     * A load error only stops the refresh spinner and keeps the current rows. "No meetings" clears
     * the list. Both loading states change nothing. Every other state reads data.meeting_list and
     * replaces the rows.
     */
    override fun onStateChange(value: Variant.Map) {
        val stateCode: Int = value.getInt("state")
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "meeting list vm state: $stateCode")
        }
        when (stateCode) {
            MeetingList_kTableStateLoadMeetingsError -> {
                WeMeetLog.e("Log", "query meeting list error!")
                isRefreshing = false
            }
            MeetingList_kTableStateNoMeetings -> {
                WeMeetLog.w("Log", "query TableState list is empty!")
                updateMeetingList(Variant.newList())
            }
            MeetingList_kTableStateLoadingMeetings, MeetingList_kTableStateLoadingMoreMeetings -> Unit
            else -> updateMeetingList(value["data"].asMap()["meeting_list"].asList())
        }
    }

    /**
     * The result echoes the action code and its original param, plus the scheme URL to open.
     */
    @VMProperty(name = HomeMeetingListVm_kActionResult)
    fun handleActionResult(result: Variant.Map) {
        val actionParam: Variant.Map = result["param"].asMap()
        val schemeUrl: String = result["scheme_url"].asString()
        when (result.getInt("action")) {
            // The "scheme_url" bundle key carries the HOME_LIST source type, not the URL itself.
            // The URL is passed separately as the navigation target.
            MeetingList_kActionMeetingItemClick -> {
                context.navigate(
                    schemeUrl,
                    bundleOf(
                        Pair(
                            "scheme_url",
                            MeetingInfoView.Companion.FromWhere.HOME_LIST.type
                        ),
                        Pair(
                            "meeting_id",
                            actionParam.getInteger("meeting_id")
                        )
                    )
                )
            }
            MeetingList_kActionMenuItemClick -> {
                context.navigate(
                    schemeUrl,
                    Bundle().apply {
                        // The !! throws if the echoed param lacks meeting_item.
                        putVariant("meetingItem", actionParam.getMap("meeting_item")!!)
                        putString("nickname", actionParam.getString("nickname"))
                    }
                )
            }
        }
    }

    /**
     * Does nothing until a view model is attached. On a zone change, the formatters are rebuilt
     * before notifyDataSetChanged so rebound rows use the new zone. The focus flag and the current
     * time zone are then reported on every visibility change.
     */
    override fun onViewModelVisibilityChanged(visible: Boolean) {
        if (!this.isViewModelAttached) return
        if (isTimeZoneChanged()) {
            WeMeetLog.i("Log", "TimeZone changed")
            refreshFormater()
            mAdapter.notifyDataSetChanged()
        }
        viewModel.handle(MeetingList_kActionFocusChange, Variant.ofMap("focused" to visible))
        timezoneInit()
    }

    override val viewModelType: Int get() {
        return kViewModelHomeMeetingList
    }

    /**
     * Stops the spinner and rebuilds the formatters first, so every row and header below is
     * formatted in the current zone. Each row map is copied, and the copy gets a "tag" holding its
     * begin day as yyyy-MM-dd. Rows on the same local day therefore share one tag value.
     */
    private fun updateMeetingList(meetingList: Variant.List) {
        isRefreshing = false
        refreshFormater()
        val listSize: Int = meetingList.sizeDeprecated()
        val newList = ArrayList<Variant.Map>()
        for (i in 0 until listSize) {
            val item: Variant.Map = meetingList[i].asMap().copy()
            val beginTime = item.getInteger("begin_time")
            val day: String = FULL_DAY_FORMAT.format(beginTime * 1000L)
            item.set("tag", day)
            newList.add(item)
        }
        val oldListSize = mAdapter.data.size
        // This local shadows the property, which was already cleared above. It reads the parent's
        // refreshing flag, and false when the parent is not a SwipeUpRefreshLayout.
        val isRefreshing = parent.run {
            if (this is SwipeUpRefreshLayout) {
                this.isRefreshing
            } else {
                false
            }
        }
        WeMeetLog.i("Log", "newListSize = $listSize, oldListSize = $oldListSize, isRefreshing = $isRefreshing")
        mAdapter.notifyDataSetChanged(newList)
        // After a parent refresh that had rows, scrolls to min(old + 2, new − 1). With 10 old and
        // 20 new rows it goes to 12. With 10 old and 11 new it goes to 10.
        if (isRefreshing && oldListSize > 0) {
            findViewById<MeetingRecyclerView>(R.id.rvMeetingList).run {
                this.scrollToPosition(min(oldListSize + 2, newList.size - 1))
            }
        }
        // The decoration receives the same list as the adapter so header positions line up with
        // rows.
        mItemDecoration.notifyDataSetChanged(newList)
    }

    /**
     * Styles the progress circle from resources: color, stroke width and radius, no circle
     * background, and a pull distance. The end target is the negated space height.
     */
    private fun initSwipeRefreshLayoutStyle() {
        setColorSchemeColors(
            ContextCompat.getColor(context,
                R.color.wm_home_refresh_circle_color)
        )
        val circleDrawable = progressDrawable
        circleDrawable.setStrokeWidth(resources.getDimension(R.dimen.wm_home_refresh_stroke_width))

        val centerRadius = resources.getDimension(R.dimen.wm_home_refresh_center_radius)

        setCenterRadius(centerRadius)
        circleView.background = null
        setDistanceToPullCircleUp(
            resources.getDimension(R.dimen.wm_home_refresh_circle_margin_top)
                .toInt()
        )

        val spaceHeight = resources.getDimension(R.dimen.wm_home_refresh_space_height)
        setProgressViewEndTarget(false,
            -spaceHeight.toInt())
    }

    /**
     * Reports the standard-time (non-daylight) short name wrapped by a string resource, the zone
     * id, and the raw offset in minutes. For example, a rawOffset of 28800000 ms gives "480".
     * rawOffset excludes daylight saving.
     */
    private fun timezoneInit() {
        val timeZone: TimeZone = TimeZone.getDefault()
        val longName = timeZone.getDisplayName(false, TimeZone.LONG)
        val shortName = timeZone.getDisplayName(false, TimeZone.SHORT)
        val shortDisplay = activity.getString(R.string.wm_big_brackets, shortName)
        val id = timeZone.id
        val offset = "${timeZone.rawOffset / (60 * 1000)}"
        WeMeetLog.i("Log", "setTimezone $longName | $shortDisplay | $id | $offset")
        viewModel.handle(
            4, Variant.ofMap(
                "time_zone" to shortDisplay,
                "time_zone_id" to id,
                "time_zone_offset" to offset,
            )
        )
    }

    /**
     * Creates one MeetingItemViewHolder per inflated row layout.
     */
    private val mAdapter: BindableAdapter<Variant.Map> = BindableAdapter<Variant.Map>(
        { itemView -> MeetingItemViewHolder(itemView) },
        R.layout.wm_item_home_meeting_list
    )
    /**
     * Transparent dividers. Each header is inflated from the title layout and filled by
     * bindHeaderDecoration.
     */
    private val mItemDecoration = EasyListDecoration.Builder<Variant.Map>(context)
        .dividerColor(android.R.color.transparent)
        .dividerHeight(R.dimen.wm_conference_conf_code_padding_bottom)
        .tagPresenter(object : EasyListDecoration.TagPresenter<Variant.Map>(R.layout.wm_home_meeting_item_title){
            override fun showData(viewHolder: EasyListViewHolder, item: Variant.Map) {
                bindHeaderDecoration(viewHolder, item)
            }
        })
        .build()

    /**
     * mAdapter and mItemDecoration are declared above this block. Kotlin initializes properties in
     * declaration order, so both exist here.
     */
    init {
        View.inflate(context, R.layout.wm_home_meeting_list_layout, this)
        initSwipeRefreshLayoutStyle()
        // Pulling only requests a reload. The rows arrive later through onStateChange.
        setOnRefreshListener(object : SwipeUpRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                updateMeetingList()
            }
        })
        findViewById<MeetingRecyclerView>(R.id.rvMeetingList).run {
            this.adapter = mAdapter
            this.addItemDecoration(mItemDecoration)
        }
    }

    /**
     * Sends the load action with an empty map. It does not touch the adapter.
     */
    private fun updateMeetingList() {
        viewModel.handle(MeetingList_kActionLoadMeetings, Variant.newMap())
    }

    /**
     * Header for a row's day. It shows the two-digit day via DAY_FORMAT, then the default-locale
     * month abbreviation and the item's "week" string, joined by a space.
     */
    @SuppressLint("SetTextI18n")
    internal fun bindHeaderDecoration(holder: EasyListViewHolder, item: Variant.Map) {
        val tvDay = holder.getView(R.id.tv_day)!! as TextView
        val tvMonWeek = holder.getView(R.id.tv_mon_week)!! as TextView

        tvDay.typeface = mTypeface
        val date = Date(item.getInteger("begin_time") * 1000)
        val calendar = GregorianCalendar()
        calendar.time = date

        tvDay.text = DAY_FORMAT.format(date)
        tvDay.setTextColor(
            ContextCompat.getColor(
                tvDay.context,
                R.color.wm_main_theme_deep_blue_black_light
            )
        )
        // SimpleDateFormat("MMM") is built on each call with the current default zone and locale.
        // DAY_FORMAT only follows zone changes after refreshFormater.
        tvMonWeek.text = arrayOf(SimpleDateFormat("MMM").format(calendar.time),
            item.getString("week")
        ).joinToString(" ")
        tvMonWeek.setTextColor(
            ContextCompat.getColor(
                tvMonWeek.context,
                R.color.wm_main_theme_deep_blue_black_light
            )
        )
    }
}
