/*
 * Shows the meeting types sent by the schedule-select view model and sends the chosen position
 * back as a confirm action. The view model pushes the item array, the header and button texts, and
 * a bind-WeChat flag through the VMProperty methods. Items become MeetingTypeItem rows in a
 * RecyclerView, and each holder highlights itself when its position equals selectedPosition.
 * Tapping a row stores the position, redraws the list and clicks the Next button, whose listener
 * posts the confirm map. selectedPosition is the only selection state, shared by the holders, list
 * updates and the confirm action.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.wemeet.ktextensions.getColorCompat
import com.tencent.wemeet.ktextensions.setOnThrottleClickListener
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelScheduleSelect
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.schedule_select.WRViewModel.Action_ScheduleSelect_ConfirmFields_kIntegerType
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.schedule_select.WRViewModel.Action_ScheduleSelect_kMapConfirm
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.schedule_select.WRViewModel.Prop_ScheduleSelect_SelectItemsFields_kBooleanScheduleSelectItemSelected
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.schedule_select.WRViewModel.Prop_ScheduleSelect_SelectItemsFields_kIntegerScheduleSelectItemType
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.schedule_select.WRViewModel.Prop_ScheduleSelect_SelectItemsFields_kStringScheduleSelectItemDesc
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.schedule_select.WRViewModel.Prop_ScheduleSelect_SelectItemsFields_kStringScheduleSelectItemTitle
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.schedule_select.WRViewModel.Prop_ScheduleSelect_UiDataFields_kStringConfirmText
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.schedule_select.WRViewModel.Prop_ScheduleSelect_UiDataFields_kStringTitle
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.schedule_select.WRViewModel.Prop_ScheduleSelect_kArraySelectItems
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.schedule_select.WRViewModel.Prop_ScheduleSelect_kBooleanNeedBindWechat
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.schedule_select.WRViewModel.Prop_ScheduleSelect_kMapUiData
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.widget.list.BindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.meeting.premeeting.wechat.view.BindWeChatView
import com.tencent.wemeet.sdk.uikit.headerveiw.WmWhiteHeaderView

@WemeetModule(name = "app")
class ScheduleMeetingTypeSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), MVVMView<StatefulViewModel> {
    /**
     * One row built from a view-model map; isSelected is read only when a new list arrives, while
     * the live highlight follows selectedPosition.
     */
    @WemeetModule(name = "app")
    data class MeetingTypeItem(
        val title: String,
        val desc: String,
        val type: Int,
        val isSelected:Boolean,
    ){
        constructor(data: Variant.Map): this(
            data.getString(Prop_ScheduleSelect_SelectItemsFields_kStringScheduleSelectItemTitle),
            data.getString(Prop_ScheduleSelect_SelectItemsFields_kStringScheduleSelectItemDesc),
            data[Prop_ScheduleSelect_SelectItemsFields_kIntegerScheduleSelectItemType].asInt(),
            data[Prop_ScheduleSelect_SelectItemsFields_kBooleanScheduleSelectItemSelected].asBoolean()
        )
    }
    override val viewModelType: Int
        get() = kViewModelScheduleSelect

    /**
     * Row to highlight and the value sent on confirm; starts at 0, so the first row counts as
     * chosen until a list flag or a tap changes it.
     */
    private var selectedPosition = 0

    @WemeetModule(name = "app")
    private inner class MeetingTypeViewHolder(itemView: View) :
        BindableViewHolder<MeetingTypeItem>(itemView) {

        /**
         * Compares the holder's current adapter position with the shared selectedPosition, so a
         * full redraw is enough to move the highlight.
         */
        val selected: Boolean
            get() = adapterPosition == selectedPosition

        override fun onSingleTap(pos: Int, item: MeetingTypeItem) {
            select(pos)
        }

        /**
         * Title colour, itemView.isSelected and the triangleCircle visibility all follow selected,
         * so each rebind after a selection change keeps the three in step.
         */
        override fun onBind(pos: Int, item: MeetingTypeItem) {
            containerView.findViewById<TextView>(R.id.title).text = item.title
            containerView.findViewById<TextView>(R.id.desc).text = item.desc
            containerView.findViewById<TextView>(R.id.title)
                .setTextColor(getColor(if (selected) R.color.wm_schedule_meeting_type_selected else R.color.wm_schedule_meeting_type_title_normal))
            itemView.isSelected = selected
            val circle = containerView.findViewById<AppCompatImageView>(R.id.triangleCircle)
            circle.visibility = if (selected) View.VISIBLE else View.GONE
        }

        private fun getColor(@ColorRes res: Int): Int {
            return itemView.context.getColorCompat(res)
        }
    }

    /**
     * Builds a MeetingTypeViewHolder for each row inflated from wm_item_meeting_type_select.
     */
    private val meetingTypeAdapter = BindableAdapter<MeetingTypeItem>(
        { itemView -> MeetingTypeViewHolder(itemView) },
        R.layout.wm_item_meeting_type_select
    )

    override fun onViewTreeInflated() {
        super.onViewTreeInflated()
        findViewById<RecyclerView>(R.id.recyclerViewMeetingType).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = meetingTypeAdapter
        }

        findViewById<Button>(R.id.buttonNext).apply {
            // The listener is registered with DOUBLE_CLICK (1000) as its interval argument. Each
            // accepted click sends a confirm map whose type field is selectedPosition, so it
            // carries the list position rather than MeetingTypeItem.type.
            setOnThrottleClickListener(
                {
                    viewModel.handle(
                        Action_ScheduleSelect_kMapConfirm,
                        Variant.newMap().apply {
                            set(Action_ScheduleSelect_ConfirmFields_kIntegerType, selectedPosition)
                        }
                    )
                },
                DOUBLE_CLICK
            )
        }
    }

    @VMProperty(name = Prop_ScheduleSelect_kArraySelectItems)
    fun updateSelectItems(list: Variant.List) {
        // Every list element is read as a map; each map gives one row, in list order.
        val items = list.map { data: Variant ->
            MeetingTypeItem(data.asMap())
        }
            // The last flagged item wins: flags [false, true, true] leave selectedPosition at 2.
            // If no item is flagged, the earlier value stays, even if it is past the new list's
            // end.
            items.forEachIndexed { pos, item ->
               if (item.isSelected) {
                   selectedPosition = pos
               }
            }
        // The new items go to the adapter, which redraws every row against the updated
        // selectedPosition.
        meetingTypeAdapter.notifyDataSetChanged(items)
    }

    @VMProperty(name = Prop_ScheduleSelect_kMapUiData)
    fun updateUI(data: Variant.Map){
        // The header is switched to icon mode, and its left image finishes the host activity; each
        // UI-data update sets these again.
        findViewById<WmWhiteHeaderView>(R.id.headerView).apply {
            setViewMode(WmWhiteHeaderView.Companion.HeaderViewMode.ICON_)
            setMiddleText(data.getString(Prop_ScheduleSelect_UiDataFields_kStringTitle))
            setLeftImageClickLister(View.OnClickListener {
                this@ScheduleMeetingTypeSelectView.activity.finish()
            })
        }
        findViewById<Button>(R.id.buttonNext).apply {
            text = data.getString(Prop_ScheduleSelect_UiDataFields_kStringConfirmText)
        }
    }

    @VMProperty(name = Prop_ScheduleSelect_kBooleanNeedBindWechat)
    fun needBindWechat(data:Boolean) {
        // Only true starts the bind flow; false does nothing here, so a bind step already shown is
        // not closed by this method.
        if (data)
        {
            findViewById<BindWeChatView>(R.id.bindWeChatView).bindWeChat()
        }
    }

    /**
     * The position is stored before the redraw and the click, so the confirm sent by performClick
     * carries the new row. A tap therefore confirms at once through the same listener as the
     * button.
     */
    private fun select(pos: Int) {
        selectedPosition = pos
        meetingTypeAdapter.notifyDataSetChanged()
        findViewById<Button>(R.id.buttonNext).performClick()
    }

    @WemeetModule(name = "app")
    companion object {
        private const val DOUBLE_CLICK = 1000 //Button双击间隔
    }
}
