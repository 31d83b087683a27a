/*
 * Shows a list of simultaneous channels supplied by a view model and sends the user's choices back
 * to it. After inflation, initView sets up the header, the dividers, the layout manager and an
 * empty ChannelAdapter. The view model then delivers the menu list to
 * handleSimultaneousChannelList, which wraps each entry's map in a ChannelData and replaces the
 * adapter's data. Entries typed "check" appear as selectable rows with a tick, and every other
 * entry appears as a switch row that is hidden unless enabled. A tap on either kind calls
 * viewModel.handle with Simultaneous_kActionMenuListItemClick and a map describing the item.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelSimultaneousMenuList
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.SimultaneousVm_kSimultaneousMenuList
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Simultaneous_kActionMenuListItemClick
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

@WemeetModule(name = "app")
class SimultaneousChannelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr), MVVMView<StatefulViewModel> {
    /**
     * Created in initView. If handleSimultaneousChannelList ran before onFinishInflate, reading
     * this lateinit would throw.
     */
    private lateinit var mAdapter: ChannelAdapter
    /**
     * The item last sent by a tap on a "check" row. It stays null until the first such tap and is
     * not cleared when a new list arrives.
     */
    internal var mSelectedChannel: ChannelData? = null

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    companion object {
        private const val VIEW_TYPE_NORMAL_CHANNEL = 0
        private const val VIEW_TYPE_MUTE_CHANNEL = 1
    }

    override val viewModelType: Int = kViewModelSimultaneousMenuList
    /**
     * Builds the list widgets only once the XML children exist, because findViewById on this
     * layout finds nothing before inflation finishes.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    fun initView() {
        findViewById<HeaderView>(R.id.headerView).setMiddleText(R.string.wm_in_meeting_bottom_panel_more_si_channel)
        findViewById<HeaderView>(R.id.headerView).apply {
            setLeftImage(R.drawable.wm_back_normal)
            setLeftClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Closing goes through the hosting activity, because the view cannot finish
                    // itself.
                    this@SimultaneousChannelView.activity.finish()
                }
            })
        }
        findViewById<RecyclerView>(R.id.channelRecyclerView).addItemDecoration(
            HorizontalDividerItemDecoration.Builder(context)
                .sizeResId(R.dimen.wm_divider_size)
                .colorResId(R.color.wm_k5)
                .build()
        )
        findViewById<RecyclerView>(R.id.channelRecyclerView).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Starts empty, so rows appear only after the view model delivers its menu list.
        mAdapter = ChannelAdapter(mutableListOf())
        findViewById<RecyclerView>(R.id.channelRecyclerView).adapter = mAdapter
    }

    /**
     * Receives the value bound to SimultaneousVm_kSimultaneousMenuList. Each element is read as a
     * map. For three entries the loop runs i = 0, 1, 2 and adds three ChannelData in the same
     * order.
     */
    @VMProperty(name = SimultaneousVm_kSimultaneousMenuList)
    fun handleSimultaneousChannelList(data: Variant.List) {
        WeMeetLog.i("Log", "si data from C++ : " + data)
        val channelList = mutableListOf<ChannelData>()
        for (i in 0 until data.sizeDeprecated()) {
            val variant = data[i]
            val map = variant.asMap()
            channelList.add(ChannelData(map))
        }
        // Replaces the whole list rather than merging, so the rows come from this list alone.
        mAdapter.setData(channelList)
    }

    /**
     * Holds the current rows and the tap guard. It is inner so its click handlers can reach the
     * outer view's viewModel and mSelectedChannel.
     */
    private inner class ChannelAdapter(private var data: MutableList<ChannelData>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * -1 means no row has been tapped since the last list arrived, so the first tap on any
         * row, including row 0, is sent.
         */
        var currentSelection = -1

        // Items whose type is not "check" are shown as a mute switch row
        override fun getItemViewType(position: Int): Int {
            return if (data[position].itemType != "check") VIEW_TYPE_MUTE_CHANNEL else VIEW_TYPE_NORMAL_CHANNEL
        }

        /**
         * Picks one of two row layouts by view type. Each layout is inflated with attachToRoot
         * false, because the RecyclerView adds the row itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                VIEW_TYPE_NORMAL_CHANNEL -> {
                    val view =
                        LayoutInflater.from(context)
                            .inflate(R.layout.wm_item_simultaneous_channel, parent, false)
                    ChannelItemViewHolder(view)
                }

                VIEW_TYPE_MUTE_CHANNEL -> {
                    val view =
                        LayoutInflater.from(context)
                            .inflate(R.layout.wm_item_simultaneous_channel_mute, parent, false)
                    ChannelMuteViewHolder(view)
                }

                else -> {
                    // Cannot be reached while getItemViewType returns only the two ids above.
                    throw IllegalArgumentException()
                }
            }
        }

        override fun getItemCount(): Int = data.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // getOrNull keeps an out-of-range index from throwing. A null item leaves a check
            // row's text and tick as the recycled view last had them.
            val item = data.getOrNull(position)
            when (getItemViewType(position)) {
                VIEW_TYPE_NORMAL_CHANNEL -> {
                    val channelItemViewHolder = holder as ChannelItemViewHolder
                    item?.let {
                        channelItemViewHolder.name.text = it.text
                        if (it.checked) {
                            channelItemViewHolder.selectIcon.visibility = View.VISIBLE
                        } else {
                            channelItemViewHolder.selectIcon.visibility = View.INVISIBLE
                        }
                    }
                    channelItemViewHolder.itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Only a tap on a row other than the last one sent goes out. Example:
                            // tapping row 2 sends it and sets currentSelection to 2, tapping row 2
                            // again sends nothing, and tapping row 0 then sends row 0. position is
                            // the index captured when this row was bound.
                            if (currentSelection != position) {
                                currentSelection = position
                                WeMeetLog.i(
                                    "Log",
                                    "si data from cell click : " + currentSelection
                                )
                                mSelectedChannel = data.getOrNull(currentSelection)
                                WeMeetLog.i(
                                    "Log",
                                    "si data from cell : " + mSelectedChannel
                                )
                                // A null selection becomes an empty map here, so handle is still
                                // called.
                                val variant = getClickItemVariant(mSelectedChannel)
                                this@SimultaneousChannelView.viewModel.handle(
                                    Simultaneous_kActionMenuListItemClick,
                                    variant
                                )
                            }
                        }
                    })
                }

                VIEW_TYPE_MUTE_CHANNEL -> {
                    val channelMuteViewHolder = holder as ChannelMuteViewHolder
                    // A mute row is shown only when its item exists and its enable flag is true.
                    // Otherwise it is set to GONE and takes no space.
                    if (item != null && item.enable) {
                        channelMuteViewHolder.itemView.visibility = View.VISIBLE
                        channelMuteViewHolder.switchView.setCheck(item.checked)
                        channelMuteViewHolder.switchView.setTitle(item.text)
                        channelMuteViewHolder.switchView.setCheckBoxClickListener(object :
                            View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Uses the same keys as getClickItemVariant. Here "enable" carries
                                // the switch's checked state at tap time rather than item.enable,
                                // while "checked" still holds the value from the last list.
                                val variant = Variant.ofMap(
                                    "checked" to item.checked,
                                    "text" to item.text,
                                    "id" to item.id,
                                    "item_type" to item.itemType,
                                    "enable" to channelMuteViewHolder.switchView.isChecked()
                                )
                                WeMeetLog.i("Log", "si data from mute : " + variant)
                                this@SimultaneousChannelView.viewModel.handle(
                                    Simultaneous_kActionMenuListItemClick,
                                    variant
                                )
                            }

                        })
                    } else {
                        channelMuteViewHolder.itemView.visibility = View.GONE
                    }
                }
            }

        }

        /**
         * Called from handleSimultaneousChannelList. notifyDataSetChanged rebinds every row, which
         * also replaces the click handlers and the positions they captured.
         */
        fun setData(refreshData: MutableList<ChannelData>) {
            data = refreshData
            currentSelection = -1
            notifyDataSetChanged()
        }
    }

    /**
     * Packs an item's five fields into the map the view model receives on a row tap. For null it
     * returns an empty map instead of null.
     */
    internal fun getClickItemVariant(item: ChannelData?): Variant.Map {
        val variant = item?.let {
            Variant.ofMap(
                "checked" to item.checked,
                "text" to item.text,
                "id" to item.id,
                "item_type" to item.itemType,
                "enable" to item.enable
            )
        }
        return variant ?: Variant.ofMap()
    }
}
