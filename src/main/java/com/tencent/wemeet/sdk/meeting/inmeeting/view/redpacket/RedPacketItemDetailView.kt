/*
 * Shows a red packet's details as a scrolling list: a sender header followed by one row for each
 * recipient, with paging driven by the host. The host pushes data through onUiDataAttached. Its
 * state code either moves the load-more footer (loading, complete, failed) or, for a full page,
 * rebuilds recipientList and refreshes the adapter. When the list idles at its end, or the
 * footer's load-more listener fires, requestMoreData either ends paging or asks the listener for
 * more. With the default layout the header is the first list item; with a custom layout the header
 * views are filled directly in this view.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.redpacket

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.util.getItemView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.meeting.AvatarView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.recycle.LoadMoreAdapter
import com.tencent.wemeet.sdk.meeting.inmeeting.view.recycle.LoadMoreViewHolder
import com.tencent.wemeet.sdk.util.DimenUtil
import com.tencent.wemeet.sdk.view.discretescrollview.SlideOptimiRecyclerView
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

@WemeetModule(name = "app")
class RedPacketItemDetailView : ConstraintLayout {

    /**
     * Item type codes stored in each RedPacketMultiItemEntity; the adapter factory compares
     * against HEADER_TYPE only, so every other type gets a RecipientViewHolder.
     */
    private val RECEPIENT_TYPE = 1
    private var HEADER_TYPE = 0
    /**
     * Set from "has_next_page" on each full page; it stays false until the first page arrives, so
     * earlier load requests end paging.
     */
    private var hasMoreData = false
    /**
     * Ticket from the latest full page, passed back on back clicks; empty until a page arrives.
     */
    private var ticket = ""
    private var receiver: OnRedPacketItemUnPackViewClickListener? = null
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place and
     * then announced with notifyDataSetChanged.
     */
    private var recipientList = mutableListOf<RedPacketMultiItemEntity>()
    private val adapter = LoadMoreAdapter(
        { parent, itemType ->
            if (itemType == HEADER_TYPE) {
                HeaderViewHolder(
                    parent.getItemView(R.layout.wm_item_red_packet_senderinfo)
                )
            } else {
                RecipientViewHolder(
                    parent.getItemView(R.layout.wm_item_red_packet_recipients)
                )
            }
        },
        recipientList
    )
    /**
     * Replaced by the detailLayoutId attribute if present; any other layout switches the header to
     * the in-place custom mode.
     */
    private var layoutId: Int = R.layout.wm_item_red_packet_detail
    /**
     * When false, onInterceptTouchEvent takes every event, so child views receive none.
     */
    var touchEnable = true
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        // 初始化样式
        val typedArray: TypedArray? = context?.obtainStyledAttributes(attrs, R.styleable.WMRedPacketItemDetailView)
        // Falls back to the default layout both when the attribute is unset and when there is no
        // context to read it from.
        layoutId = typedArray?.getResourceId(
            R.styleable.WMRedPacketItemDetailView_detailLayoutId, R.layout.wm_item_red_packet_detail
        ) ?: R.layout.wm_item_red_packet_detail
        typedArray?.recycle()
        inflate(context, layoutId, this)
        adapter.loadMoreModule.loadMoreView = RedPacketLoadMoreView()
        // Loading is started by requestMoreData, through the load-more listener below or the
        // scroll listener in initView, rather than automatically.
        adapter.loadMoreModule.isAutoLoadMore = false
        adapter.loadMoreModule.setOnLoadMoreListener { requestMoreData() }
    }

    /**
     * Decides whether the header is a list item (true) or filled into this view (false).
     */
    private fun isUsedDefaultLayout(): Boolean {
        return layoutId == R.layout.wm_item_red_packet_detail
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // 禁用触摸时拦截所有事件
        if (!touchEnable) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    fun setClickListener(clickListener: OnRedPacketItemUnPackViewClickListener) {
        receiver = clickListener
    }

    /**
     * Without a listener set, a request with more data pending does nothing. Here loadMoreEnd gets
     * true, while a page reporting no next page passes false.
     */
    private fun requestMoreData() {
        if (hasMoreData.not()) { // 完结
            adapter.loadMoreModule.loadMoreEnd(true)
        } else {
            receiver?.onCheckMoreRedPacketDetail()
        }
    }

    /**
     * Does nothing if "sender_info" is missing. The money views are explicitly hidden when not
     * received, so a reused header never keeps old amounts.
     */
    private fun updateHeaderView(uiData: Variant.Map, itemView: View) {
        uiData.getMap("sender_info")?.let {
            itemView.findViewById<AvatarView>(R.id.ivRedPacketSenderAvatar).load(it)
            itemView.findViewById<TextView>(R.id.tvRedPacketUnBoxSender).text = it.getString("nickname")
            itemView.findViewById<TextView>(R.id.tvRedPacketUnBoxSenderSuffix).text =
                uiData.getString("red_packet_suffix")

            itemView.findViewById<TextView>(R.id.tvRedPacketUnBoxGreetings).text =
                uiData.getString("desc")

            if (uiData.getBoolean("has_received")) {
                itemView.findViewById<TextView>(R.id.tvRedPacketUnBoxMoney).let { moneyText ->
                    moneyText.text = uiData.getString("money_received")
                    moneyText.visibility = VISIBLE
                }
                itemView.findViewById<TextView>(R.id.tvRedPacketMoneyUnit).let { moneyText ->
                    moneyText.text = uiData.getString("money_unit")
                    moneyText.visibility = VISIBLE
                }
                itemView.findViewById<TextView>(R.id.tvRedPacketMoneyHint).let { moneyText ->
                    moneyText.text = uiData.getString("money_received_tips")
                    moneyText.visibility = VISIBLE
                }
            } else {
                itemView.findViewById<TextView>(R.id.tvRedPacketUnBoxMoney).let { moneyText ->
                    moneyText.visibility = GONE
                }
                itemView.findViewById<TextView>(R.id.tvRedPacketMoneyUnit).let { moneyText ->
                    moneyText.visibility = GONE
                }
                itemView.findViewById<TextView>(R.id.tvRedPacketMoneyHint).let { moneyText ->
                    moneyText.visibility = GONE
                }
            }
            itemView.findViewById<TextView>(R.id.tvRedPacketDetails).text = uiData.getString("summary")

            // Looked up on this view rather than itemView, so it reaches the back button in the
            // detail layout whichever way the header is drawn; layouts without it are skipped.
            findViewById<TextView>(R.id.tvRedPacketDetailsBack)?.apply {
                visibility = if (uiData.getBoolean("back_cover_visible")) {
                    VISIBLE
                } else {
                    GONE
                }
            }
        }
    }

    /**
     * initView needs the children to exist, so it runs only after inflation finishes.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    private fun initView() {
        findViewById<SlideOptimiRecyclerView>(R.id.rvRedPacketUnPack).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@RedPacketItemDetailView.adapter
        }
        findViewById<SlideOptimiRecyclerView>(R.id.rvRedPacketUnPack).addItemDecoration(
            HorizontalDividerItemDecoration.Builder(context)
                .margin(DimenUtil.dp2px(R.dimen.wm_textSize10dp))
                .sizeResId(R.dimen.wm_divider_size)
                .showLastDivider()
                .colorResId(R.color.wm_k3)
                .visibilityProvider {
                        // Returning true hides the divider: below the header at position 0 in
                        // default mode, and at position data.size, just past the last data item.
                        // Example: a header plus 3 recipients gives size 4, so dividers under
                        // positions 0 and 4 are hidden.
                        position, _ ->
                    (isUsedDefaultLayout() && position == 0) || position == adapter.data.size
                }
                .build()
        )
        findViewById<SlideOptimiRecyclerView>(R.id.rvRedPacketUnPack).addOnScrollListener(
            object : RecyclerView.OnScrollListener() { // 是否可滑动到底部进行加载更多
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // 发布构建下不输出调试日志
                    if ("publish_release" != "publish_release") {
                        WeMeetLog.d("Log", "onScrollStateChanged newState:$newState")
                    }
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // At the bottom, extent plus offset reaches the range. Example: range
                        // 1000, extent 600, offset 400 gives 1000 >= 1000, so more data is
                        // requested.
                        if (recyclerView.computeVerticalScrollExtent() +
                            recyclerView.computeVerticalScrollOffset() >=
                            recyclerView.computeVerticalScrollRange()) {
                                if ("publish_release" != "publish_release") {
                                    WeMeetLog.d("Log", "onScrollStateChanged loadMoreToLoading")
                                }
                                requestMoreData()
                        }
                    }
                }
            })
        findViewById<TextView>(R.id.tvRedPacketDetailsBack)?.apply {
            setOnClickListener {
                // Sends the ticket stored by the last full page.
                receiver?.onDetailsBackClick(ticket)
            }
        }
    }

    /**
     * The default STATE_UNKNOWN matches no case and is only logged.
     */
    fun onUiDataAttached(uiData: Variant.Map, state: Int = STATE_UNKNOWN) {
        when (state) {
            100 -> {
                // 100 shows the loading footer, 101 marks the load complete and 103 marks it
                // failed; none of them touch the list data.
                adapter.loadMoreModule.loadMoreToLoading()
            }
            101 -> {
                adapter.loadMoreModule.loadMoreComplete()
            }
            102 -> {
                // The ticket is updated even when the page lacks "sender_info" and the list is
                // left untouched.
                ticket = uiData.getString("ticket")
                if (!uiData.has("sender_info")) {
                    return
                }
                // Each full page replaces the whole list, so it must carry every row to show.
                recipientList.clear()
                if (isUsedDefaultLayout()) {
                    // In default mode the whole page map becomes the header item, which
                    // HeaderViewHolder renders with updateHeaderView.
                    RedPacketMultiItemEntity(HEADER_TYPE).apply {
                        dataVal = uiData.copy()
                    }.let {
                        recipientList.add(it)
                    }
                } else { // 自定义 header view
                    updateHeaderView(uiData, this)
                }
                uiData["receivers"].asList().forEach {
                    // 检查接口正常性，避免不完整数据导致显示不出来
                    if (it.asMap().getMap("receiver_info") == null) {
                        return@forEach
                    }
                    RedPacketMultiItemEntity(RECEPIENT_TYPE).apply {
                        dataVal = it.asMap().copy()
                    }.let {
                        recipientList.add(it)
                    }
                }
                adapter.notifyDataSetChanged()

                hasMoreData = uiData.getBoolean("has_next_page")
                // No next page ends the footer and disables load more; otherwise load more is
                // switched back on for the next page.
                if (hasMoreData.not()) { // 完结
                    adapter.loadMoreModule.loadMoreEnd(false)
                    adapter.loadMoreModule.isEnableLoadMore = false
                } else {
                    adapter.loadMoreModule.isEnableLoadMore = true
                }
            }
            103 -> {
                adapter.loadMoreModule.loadMoreFail()
            }
            else -> {
                WeMeetLog.i("Log", "not care $state")
            }
        }
    }

    /**
     * itemType picks the view holder. dataVal is lateinit, so it must be set before binding, as
     * both creation sites do inside apply.
     */
    private inner class RedPacketMultiItemEntity(override val itemType: Int): MultiItemEntity {
        lateinit var dataVal: Variant.Map
    }

    private inner class HeaderViewHolder(itemView: View) :
        LoadMoreViewHolder<RedPacketMultiItemEntity>(itemView) {
        /**
         * Reuses updateHeaderView with the stored page map, so the list header and the custom
         * header fill the same fields.
         */
        override fun onBind(item: RedPacketMultiItemEntity) {
            item.dataVal.let {
                updateHeaderView( it, itemView)
            }
        }
    }

    private inner class RecipientViewHolder(itemView: View) :
        LoadMoreViewHolder<RedPacketMultiItemEntity>(itemView) {
        override fun onBind(item: RedPacketMultiItemEntity) {
            val uiData = item.dataVal
            // Recipient details come from the nested "receiver_info" map; the amount, time and
            // flag come from the outer map.
            val receiver = uiData.getMap("receiver_info")
            if (receiver == null) {
                WeMeetLog.fault("Log", "item not has receiver_info, plz check! " + uiData)
                return
            }
            itemView.findViewById<AvatarView>(R.id.ivRecipientAvatar).load(receiver)
            itemView.findViewById<TextView>(R.id.tvRecipientName).text = receiver.getString("nickname")
            itemView.findViewById<TextView>(R.id.tvRecipientMoneyNum).text = uiData.getString("received_money")
            itemView.findViewById<TextView>(R.id.tvRecipientTime).text = uiData.getString("received_time")
            // The "desc" text is set even when the label is hidden because "is_lucky" is false.
            itemView.findViewById<TextView>(R.id.tvRecipientLucky).apply {
                visibility = if (uiData.getBoolean("is_lucky")) {
                    VISIBLE
                } else {
                    GONE
                }
                text = uiData.getString("desc")
            }
        }
    }

    /**
     * 红包详情点击监听器，包括查看更多和返回
     */
    interface OnRedPacketItemUnPackViewClickListener {
        /**
         * Receives the ticket from the most recent full page, or an empty string if none has
         * arrived.
         */
        fun onDetailsBackClick(ticket: String)
        /**
         * Called by requestMoreData only while the last page reported a next page; the answer is
         * expected back through onUiDataAttached.
         */
        fun onCheckMoreRedPacketDetail()
    }

    companion object {
        const val STATE_UNKNOWN = -1
    }
}
