/*
 * Shows in-meeting tips as a RecyclerView list driven by a view model. onBindTipsList receives a
 * list of maps, turns each into a TipsItem, inserts a local cloud-record item and hands the list
 * to a multi-type adapter. The adapter picks a view holder and layout from each item's ItemType,
 * and the holders bind text, colours or icons, some sending taps to the view model as actions.
 * mDataList is the single shared list and is rebuilt in place on every bind. The list direction
 * follows device orientation on configuration changes.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.wemeet.ktextensions.toColorOrDefault
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelInMeetingTips
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.base.widget.list.MultiTypeBindableAdapter

/**
 * 会中提示文案
 */
@WemeetModule(name = "app")
class InMeetingTipsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? =null, defStyle:Int =0):RecyclerView(context,attrs,defStyle),
    MVVMView<StatefulViewModel>{
    @WemeetModule(name = "app")
    companion object{
        const val TAG = "InMeetingTipsView"
    }

    /**
     * Backing list for the adapter. It is cleared and refilled rather than replaced, so every
     * notifyDataSetChanged call passes this same instance.
     */
    private val mDataList =mutableListOf<TipsItem>()


    /**
     * Landscape lays tips out horizontally, and any other orientation vertically. The cast relies
     * on the LinearLayoutManager set in init, which starts vertical; this method only runs on a
     * configuration change.
     */
    private fun reviewOnScreenChanged(newConfig: Configuration){
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            (layoutManager as LinearLayoutManager).orientation = RecyclerView.HORIZONTAL
        }else{
            (layoutManager as LinearLayoutManager).orientation = RecyclerView.VERTICAL
        }
    }

    override fun onConfigurationChanged(newConfig:Configuration) {
        super.onConfigurationChanged(newConfig)
        reviewOnScreenChanged(newConfig)
    }


    @WemeetModule(name = "app")
    private inner class TipsCloudRecordTypeViewHolder (view: View) : BindableViewHolder<TipsItem>(view){
        override fun onBind(pos: Int, item: TipsItem) {
        }
    }

    @WemeetModule(name = "app")
    inner class TipsNormalTypeViewHolder(itemView: View): BindableViewHolder<TipsItem>(itemView){
        init {
            // Listeners are attached once per holder here, not on each onBind.
            containerView.findViewById<Button>(R.id.btnTipsButton).setOnClickListener(TipsNormalButtonClickListener(this))
            containerView.findViewById<ImageView>(R.id.ivTipsDismissbtn).setOnClickListener(TipsNormalDismissClickListener(this))
        }
        override fun onBind(pos: Int, item: TipsItem) {
            containerView.findViewById<TextView>(R.id.tvTipsText).apply {
                text = item.hint
                setTextColor(item.hintTextColor)
            }
            containerView.findViewById<Button>(R.id.btnTipsButton).apply {
                text = item.btnTextChangePlan
                setTextColor(item.btnTextChangePlanColor)
                // A false btnTextVisibility uses GONE, so the button takes no space in the row.
                visibility = if(item.btnTextVisibility) View.VISIBLE else View.GONE
            }
        }

    }

    @WemeetModule(name = "app")
    private inner class TipsOnAirTypeViewHolder(itemView: View): BindableViewHolder<TipsItem>(itemView){
        override fun onBind(pos: Int, item: TipsItem) {
            containerView.findViewById<TextView>(R.id.tvTipsText).apply {
                text = item.hint
            }
        }

        /**
         * A tap sends the item's btnAction id to the view model with no parameters.
         */
        override fun onSingleTap(pos: Int, item: TipsItem) {
            viewModel.handle(item.btnAction)
        }
    }
    @WemeetModule(name = "app")
    private inner class TipsCircleTypeViewHolder(itemView: View): BindableViewHolder<TipsItem>(itemView){
        override fun onBind(pos: Int, item: TipsItem) {
            containerView.findViewById<ImageView>(R.id.ivCircleTips).setImageResource(
                if (item.tipsContentType == 2) {
                    R.drawable.wm_btn_selector_in_meeting_member_circle
                } else {
                    R.drawable.wm_btn_selector_in_meeting_time_circle
                }
            )
        }

        override fun onSingleTap(pos: Int, item: TipsItem) {
            viewModel.handle(item.btnAction)
        }

    }

    // Cloud record tip (cell type 5), added locally to the list
    private val recordTipsItem: TipsItem by lazy {
        // Built once and reused, so contains() in addRecordTipsItemView can find it. Only ItemType
        // takes part in equality, so the other fields stay at their defaults.
        TipsItem(
            5
        )
    }

    private val mAdapter by lazy {
        object : MultiTypeBindableAdapter<TipsItem>() {
            override fun getItemViewType(pos: Int): Int {
                // The view type is the raw cell_type and is matched against the cases in
                // createViewHolder.
                return data[pos].ItemType
            }

            override fun createViewHolder(inflater: SimpleLayoutInflater, viewType: Int): BindableViewHolder<TipsItem> {
                // Any cell_type other than 1, 2, 3 or 5 throws IllegalArgumentException when its
                // holder is created, so the view model must send only these values.
                return when(viewType){
                    1 -> TipsNormalTypeViewHolder(
                        inflater.inflate(
                            R.layout.wm_item_tips_normal_type
                        )
                    )
                    2 -> TipsCircleTypeViewHolder(
                        inflater.inflate(
                            R.layout.wm_item_tips_circle_type
                        )
                    )
                    3 -> TipsOnAirTypeViewHolder(
                        inflater.inflate(
                            R.layout.wm_item_tips_on_air_type
                        )
                    )
                    5 -> TipsCloudRecordTypeViewHolder(
                        inflater.inflate(
                            R.layout.wm_item_tips_cloud_record_type
                        )
                    )
                    else -> throw IllegalArgumentException("item type must be one of [kInMeetingNormalType,kInMeetingCircleType]")
                }
            }

        }
    }

    init {
        setAdapter(mAdapter)
        // reviewOnScreenChanged casts this manager, so it must stay a LinearLayoutManager.
        layoutManager = LinearLayoutManager(context)
        mAdapter.notifyDataSetChanged(mDataList)
    }
    /**
     * Bound to view-model property 180009. It copies the incoming list, then reads each entry's
     * keys into a new TipsItem; extra_data is copied when present and left null otherwise.
     */
    @VMProperty(name = 180009)
    fun onBindTipsList(srcData:Variant.List){
        mDataList.clear()
        srcData.copy().forEach {
            val map = it.asMap()
            mDataList.add(TipsItem(map.getInt("cell_type")).apply {
                hint = map.getString("hint")
                hintTextColor = map.getString("hint_text_color").toColorOrDefault()
                btnTextChangePlan = map.getString("btn_text_change_plan")
                btnTextChangePlanColor = map.getString("btn_text_change_plan_color").toColorOrDefault()
                btnTextVisibility = map.getBoolean("btn_text_visibility")
                btnAction = map.getInt("btn_action_id")
                dismissBtnAction = map.getInt("dismiss_btn_action_id")
                dismissBtnVisibility = map.getBoolean("dismiss_btn_visibility")
                tipsContentType = map.getInt("tips_type")

                extraData = map.getMap("extra_data")?.copy()
            })
        }

        // Re-adds the local record tip, since clear() removed it. For example, 3 incoming tips
        // become [t0, record, t1, t2].
        addRecordTipsItemView()
        mAdapter.notifyDataSetChanged(mDataList)
    }

    fun addRecordTipsItemView(){
        // TipsItem equality compares ItemType alone, so any item with cell_type 5 from the view
        // model also counts as present and blocks insertion.
        if(!mDataList.contains(recordTipsItem)){
            // The tip goes at index 1 when there are at least two tips; otherwise it is appended.
            // One tip gives [t0, record], and an empty list gives [record].
            if(mDataList.size > 1)  mDataList.add(1, recordTipsItem) else mDataList.add(recordTipsItem)
            mAdapter.notifyDataSetChanged(mDataList)
        }
    }

    /**
     * Only ItemType is in the primary constructor, so equals and hashCode ignore every var below.
     */
    @WemeetModule(name = "app")
    data class TipsItem(val ItemType: Int){
        var hint:String = ""
        var hintTextColor:Int = 0
        var btnTextChangePlan:String = ""
        var btnTextChangePlanColor:Int = 0
        var btnTextVisibility:Boolean = false
        var tipsContentType:Int = 0
        var dismissBtnVisibility: Boolean = true
        var btnAction: Int = 0
        var dismissBtnAction: Int = 0
        var extraData: Variant.Map? = null
    }

    override val viewModelType: Int
        get() = kViewModelInMeetingTips
}
