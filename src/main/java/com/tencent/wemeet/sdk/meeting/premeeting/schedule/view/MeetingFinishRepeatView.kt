/*
 * Lets the user pick how a recurring meeting ends, either by a date or by a number of occurrences.
 * onFinishInflate loads the rule rows, the current choice and the limits from the hosting
 * activity's intent, then shows the rows in a RecyclerView through the inner adapter. Tapping a
 * row calls handleItemClick, which tells the view model and an EventBus subscriber about the rule
 * and opens a date wheel or a number picker. Confirming a picker reports the value the same way
 * and then finishes the activity. The view model pushes back refreshed rows and the header title
 * through the VMProperty callbacks.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.Meeting_kMeetingUntilByDate
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.Meeting_kMeetingUntilByTimes
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelScheduleUntilSetting
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleUntilSettingVm_kUiData
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleUntilSettingVm_kUpdateSubtitles
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.ScheduleUntilSetting_kActionSelectPeriodUntilDate
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.ScheduleUntilSetting_kActionSelectPeriodUntilRule
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.ScheduleUntilSetting_kActionSelectPeriodUntilTimes
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.base.widget.wheel.builder.TimePickerBuilder
import com.tencent.wemeet.sdk.base.widget.wheel.listener.OnTimeSelectListener
import com.tencent.wemeet.sdk.base.widget.wheel.view.TimePickerView
import com.tencent.wemeet.sdk.event.SelectedFinishRepeatMeetingDateEvent
import com.tencent.wemeet.sdk.event.SelectedFinishRepeatMeetingRuleEvent
import com.tencent.wemeet.sdk.event.SelectedFinishRepeatMeetingTimesEvent
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.view.picker.NumPickerLayout
import com.tencent.wemeet.sdk.uikit.toast.WmToast

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.greenrobot.eventbus.EventBus

@WemeetModule(name = "app")
class MeetingFinishRepeatView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs),
    MVVMView<StatefulViewModel>, View.OnClickListener {

    override val viewModelType: Int = kViewModelScheduleUntilSetting

    /**
     * The EXTRA_* keys name both intent extras and entries inside each rule row's Variant.Map: the
     * adapter reads type, title and subtitle from the rows, and onUIDataUpdate reads MAIN_TITLE
     * from the view model's UI data.
     */
    companion object {
        const val EXTRA_RULE_LIST = "rule_list"
        const val EXTRA_RULE_TITLE = "rule_title"
        const val EXTRA_RULE_SUBTITLE = "rule_subtitle"
        const val EXTRA_RULE_TYPE = "rule_type"
        const val EXTRA_SELECTED_RULE_TYPE = "selected_rule_type"
        const val EXTRA_SELECTED_RULE_VALUE = "selected_rule_value"
        const val SELECTED_DATE = "selected_date"
        const val SELECTED_TIMES = "selected_times"
        const val RULE_LIMIT_MIN_DATE = "rule_limit_min_date"
        const val RULE_LIMIT_MAX_DATE = "rule_limit_max_date"
        const val RULE_LIMIT_MIN_TIMES = "rule_limit_min_times"
        const val RULE_LIMIT_MAX_TIMES = "rule_limit_max_times"
        const val MAIN_TITLE = "main_title"
        private const val REQUEST_CODE_FOR_SCHEDULE = 10000
        private const val TAG = "MeetingFinishRepeatView"
    }

    /**
     * Stays -1 only when the intent or its extras are null, because Bundle.getLong returns 0 for a
     * missing key; while it is -1, the check mark matches only a row whose type is -1.
     */
    private var selectedRuleType = -1L
    /**
     * The adapter holds this same list object, so onSelectedUpdate refills it in place rather than
     * replacing it.
     */
    private var ruleList = arrayListOf<Variant.Map>()
    /**
     * selectedDate and the two date limits are epoch seconds; they are multiplied by 1000 only
     * when passed to the date picker.
     */
    private var selectedDate: Long = 0L
    private var selectedTimes: Long = 0L
    private var limitMinDate: Long = 0L
    private var limitMaxDate: Long = 0L
    private var limitMinTimes: Long = 0L
    private var limitMaxTimes: Long = 0L
    private var endCalendar: Calendar = Calendar.getInstance()
    /**
     * These calendars are reused and overwritten on every checkDate call from the current limits
     * and selection.
     */
    private var minCalendar: Calendar = Calendar.getInstance()
    private var maxCalendar: Calendar = Calendar.getInstance()
    private var currentSelectDar: Calendar = Calendar.getInstance()
    private val dayDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    private lateinit var repeatNumPickerLayout: NumPickerLayout

    private lateinit var timeBuilder: TimePickerBuilder
    private lateinit var timePicker: TimePickerView
    private lateinit var mAdapter: MyAdapter

    /**
     * Appends to ruleList without clearing it first, so a second call would duplicate every row.
     * The rule list extra must be present, or the !! throws; a null intent or null extras leaves
     * every field at its default.
     */
    fun initDataFromIntent(intent: Intent?) {
        intent?.extras?.run {
            getParcelableArrayList<Variant>(EXTRA_RULE_LIST)!!.forEach {
                ruleList.add(it.asMap().copy())
            }
            selectedRuleType = getLong(EXTRA_SELECTED_RULE_TYPE)
            selectedDate = getLong(SELECTED_DATE)
            selectedTimes = getLong(SELECTED_TIMES)
            limitMinDate = getLong(RULE_LIMIT_MIN_DATE)
            limitMaxDate = getLong(RULE_LIMIT_MAX_DATE)
            limitMinTimes = getLong(RULE_LIMIT_MIN_TIMES, 0)
            limitMaxTimes = getLong(RULE_LIMIT_MAX_TIMES, 0)
        }
    }

    /**
     * The intent is read before initUI, so the adapter's first bind already sees the loaded rows
     * and selectedRuleType.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initDataFromIntent(activity.intent)
        initUI(context)
    }

    override fun onClick(v: View) {
        when (v.id) {
        }
    }

    /**
     * When the stored values fail isDateValid, this only shows a toast and returns without opening
     * the picker. For example, limits 100..200 with selectedDate 250 are rejected.
     */
    private fun checkDate(itemView: View) {
        if (!isDateValid()) {
            WmToast.makeText(
                context,
                AppGlobals.application.getString(R.string.wm_period_repeat_date_exception),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // Dates are exchanged with the view model and the events in seconds
        timeBuilder = TimePickerBuilder(context, object : OnTimeSelectListener {
            // The date in milliseconds is truncated to whole seconds, e.g. 1700000000999 ms
            // becomes 1700000000. The value goes to the view model, then to the event, and then
            // the activity closes.
            override fun onTimeSelect(date: Date, v: View?) {
                viewModel.handle(
                    ScheduleUntilSetting_kActionSelectPeriodUntilDate,
                    Variant.ofInteger(date.time / 1000)
                )
                EventBus.getDefault()
                    .post(SelectedFinishRepeatMeetingDateEvent(date.time / 1000))
                activity.finish()
            }
        })
        // Seconds are converted back to milliseconds as a Long, e.g. 1700000000 becomes
        // 1700000000000 ms.
        val minDate = Date(limitMinDate * 1000)
        val maxDate = Date(limitMaxDate * 1000)
        val currentDate = Date(selectedDate * 1000)
        minCalendar.time = minDate
        maxCalendar.time = maxDate
        currentSelectDar.time = currentDate

        // The range and the start date are set on the builder before showEndTimeSelectDialog
        // builds the picker from it.
        timeBuilder.setRangDate(minCalendar, maxCalendar)
        timeBuilder.setDate(currentSelectDar)
        showEndTimeSelectDialog(itemView, currentSelectDar)
    }

    /**
     * Both bounds are inclusive, and an inverted range where the minimum exceeds the maximum is
     * rejected outright.
     */
    private fun isDateValid(): Boolean {
        return limitMinDate <= limitMaxDate && selectedDate >= limitMinDate && selectedDate <= limitMaxDate
    }


    /**
     * Sends the values held in the fields at attach time: the date as plain seconds, the count
     * wrapped in a map under "value", and the rule type narrowed to Int.
     */
    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        viewModel.handle(
            ScheduleUntilSetting_kActionSelectPeriodUntilDate,
            Variant.ofInteger(selectedDate)
        )
        viewModel.handle(
            ScheduleUntilSetting_kActionSelectPeriodUntilTimes,
            Variant.ofMap("value" to selectedTimes.toLong())
        )
        viewModel.handle(
            ScheduleUntilSetting_kActionSelectPeriodUntilRule,
            Variant.ofInt(selectedRuleType.toInt())
        )
    }

    /**
     * A new NumPickerLayout is built on each call, seeded with the stored count and limits
     * narrowed to Int.
     */
    private fun checkTimes() {
        repeatNumPickerLayout = NumPickerLayout(context)
        repeatNumPickerLayout.initVal(
            selectedTimes.toInt(),
            limitMinTimes.toInt(),
            limitMaxTimes.toInt()
        )
        repeatNumPickerLayout.setConfirmClickListener(object :
            NumPickerLayout.ConfirmClickListener {
            override fun onConfirm(num: Int) {
                // A num of -1 falls back to the stored count, e.g. num -1 with selectedTimes 5
                // reports 5.
                val times = if (num == -1) selectedTimes.toLong() else num.toLong()
                viewModel.handle(
                    ScheduleUntilSetting_kActionSelectPeriodUntilTimes,
                    Variant.ofMap("value" to times)
                )
                EventBus.getDefault()
                    .post(SelectedFinishRepeatMeetingTimesEvent(Variant.ofMap("value" to times)))
                activity.finish()
            }

            // Cancelling leaves the activity open and reports nothing.
            override fun onCancel() {
                return
            }
        })
        // The slide animation and bottom gravity are applied only when the picker exposes a
        // dialog.
        val dialog = repeatNumPickerLayout.dialog
        if (null != dialog) {
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            dialog.window?.run {
                setWindowAnimations(R.style.WMpicker_view_slide_anim)
                setGravity(Gravity.BOTTOM)
            }
        }

        repeatNumPickerLayout.showDialog()

    }

    /**
     * Rebuilds the rows from the view model's list and swaps them into ruleList. mAdapter is
     * lateinit, so this requires initUI to have run. Assigning ruleList to mAdapter.items keeps
     * the adapter and this view on the same list, and the full refresh redraws every row.
     */
    @VMProperty(name = ScheduleUntilSettingVm_kUpdateSubtitles)
    fun onSelectedUpdate(list: Variant.List) {
        WeMeetLog.i("Log", list.toString())
        findViewById<RecyclerView>(R.id.rlFinishRepeatList).let {
            val ruleListTmp = arrayListOf<Variant.Map>()
            val size = list.sizeDeprecated()
            for (i in 0 until size) {
                val item = list[i]
                ruleListTmp.add(item.asMap().copy())
            }
            ruleList.clear()
            ruleList.addAll(ruleListTmp)

            mAdapter.items = ruleList
            mAdapter.notifyDataSetChanged()
        }

    }

    /**
     * Runs only when the data carries MAIN_TITLE. It then wires the header's back arrow to finish
     * the activity and shows that title in the middle.
     */
    @VMProperty(name = ScheduleUntilSettingVm_kUiData)
    fun onUIDataUpdate(data: Variant.Map) {
        if (data.has(MeetingFinishRepeatView.MAIN_TITLE)) {
            val mainTitle = data.getString(MeetingFinishRepeatView.MAIN_TITLE)
            findViewById<HeaderView>(R.id.finishRepeatFrequencyChooseHeaderView).apply {
                setLeftImage(R.drawable.wm_back_normal)
                setLeftClickListener(OnClickListener { activity.finish() })
                (findViewById(R.id.finishRepeatFrequencyChooseHeaderView) as HeaderView).setMiddleText(
                    mainTitle
                )
            }
        }
    }

    /**
     * Must run before onSelectedUpdate, because it creates mAdapter over the shared ruleList.
     */
    fun initUI(context: Context) {
        mAdapter = MyAdapter(ruleList)
        findViewById<RecyclerView>(R.id.rlFinishRepeatList).let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = mAdapter
        }

    }


    /**
     * Rebuilds timePicker from timeBuilder on each call, with only the first three of its seven
     * columns enabled. The dialog container is stretched to full width and pinned to the bottom
     * when a dialog exists.
     */
    private fun showEndTimeSelectDialog(view: View, calendar: Calendar) {
        timePicker = timeBuilder.setType(booleanArrayOf(true, true, true, false, false, false, false))
            .isDialog(true)
            .setDate(calendar)
            .build()

        val dialog = timePicker.dialog
        if (null != dialog) {
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            val dialogContainerLayout: ViewGroup = timePicker.dialogContainerLayout
            dialogContainerLayout.layoutParams = params
            dialog.window?.run {
                setWindowAnimations(R.style.WMpicker_view_slide_anim)
                setGravity(Gravity.BOTTOM)
            }
        }

        timePicker.show(view)
    }

    /**
     * selectedRuleType is updated first, so the adapter's following notifyDataSetChanged moves the
     * check mark. For the date rule, the rule is still reported and posted even when checkDate
     * rejects the stored values and opens no picker. Any other type only updates selectedRuleType.
     */
    fun handleItemClick(itemView: View, currentType: Int) {
        selectedRuleType = currentType.toLong()
        if (selectedRuleType.toInt() == Meeting_kMeetingUntilByDate) {
            checkDate(itemView)
            viewModel.handle(
                ScheduleUntilSetting_kActionSelectPeriodUntilRule,
                Variant.ofInt(Meeting_kMeetingUntilByDate)
            )
            EventBus.getDefault().post(SelectedFinishRepeatMeetingRuleEvent(Meeting_kMeetingUntilByDate))
        } else if (selectedRuleType.toInt() == Meeting_kMeetingUntilByTimes) {
            checkTimes()
            viewModel.handle(
                ScheduleUntilSetting_kActionSelectPeriodUntilRule,
                Variant.ofInt(Meeting_kMeetingUntilByTimes)
            )
            EventBus.getDefault().post(SelectedFinishRepeatMeetingRuleEvent(Meeting_kMeetingUntilByTimes))
        }
    }


    /**
     * items starts as the view's ruleList, and onSelectedUpdate keeps it pointed at that same
     * list.
     */
    @WemeetModule(name = "app")
    inner class MyAdapter(var items: ArrayList<Variant.Map>) :
        RecyclerView.Adapter<MyAdapter.MyViewHolder>() {

        @WemeetModule(name = "app")
        inner class MyViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            var root: View = itemView
            val tvFinishRepeatTitle: TextView = itemView.findViewById(R.id.tv_finish_repeat_title)
            val tvFinishRepeatSubTitle: TextView =
                itemView.findViewById(R.id.tv_finish_repeat_subtitle)
            val ivFinishRepeat: ImageView = itemView.findViewById(R.id.iv_finish_repeat)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.wm_view_item_meeting_repeat_finish,
                    parent, false
                )

            // The item position is stored as the view tag in onBindViewHolder
            itemView.setOnClickListener { view ->
                val tag = view.tag as Int
                // The listener reads the row from items at click time, so it sees rows refilled by
                // onSelectedUpdate.
                handleItemClick(view, items[tag].getInt(EXTRA_RULE_TYPE))
                // Rebinds every row so that only the newly selected type shows the check mark.
                notifyDataSetChanged()
            }

            return MyViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            // The tag is reset on every bind because recycled holders would otherwise carry an old
            // position.
            holder.root.tag = position
            holder.tvFinishRepeatTitle.text = items[position].getString(EXTRA_RULE_TITLE)
            // Only the row whose rule type equals selectedRuleType shows the check mark.
            if (items[position].getInt(EXTRA_RULE_TYPE) == selectedRuleType.toInt()) holder.ivFinishRepeat.visibility =
                View.VISIBLE else holder.ivFinishRepeat.visibility = View.GONE
            if (items[position].has(EXTRA_RULE_SUBTITLE)) {
                val subTitle = items[position].getString(EXTRA_RULE_SUBTITLE)
                holder.tvFinishRepeatSubTitle.visibility = View.VISIBLE
                holder.tvFinishRepeatSubTitle.text = subTitle
            } else {
                // The text is cleared as well as hidden so a recycled holder never keeps an
                // earlier row's subtitle.
                holder.tvFinishRepeatSubTitle.text = ""
                holder.tvFinishRepeatSubTitle.visibility = View.GONE
            }
        }


    }


}
