package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.auth.model.AuthParam
import com.tencent.wemeet.sdk.auth.model.OAuth2Param
import com.tencent.wemeet.sdk.base.widget.wheel.builder.TimePickerBuilder
import com.tencent.wemeet.sdk.base.widget.wheel.view.TimePickerView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.greenrobot.eventbus.EventBus

@WemeetModule(name = "app")
class ScheduleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : ConstraintLayout(context, attrs), MVVMView<StatefulViewModel>, View.OnClickListener {

    @WemeetModule(name = "app")
    companion object {
        private const val TAG = "ScheduleActivity"
        const val SCHEME_INVITE = "wemeet://page/premeeting/invite"
        const val SCHEME_SCHEDULE_ADD_INVITEE = "wemeet://page/premeeting/schedule/add_invitee"
        const val SCHEME_SCHEDULE_REMOVE_INVITEE =
            "wemeet://page/premeeting/schedule/remove_invitee"
        const val SCHEME_SCHEDULE_ADD_WEWORK_INVITEE =
            "wemeet://page/premeeting/scheduleAddWeWorkInvitee"
        private const val UNTIL_RULE_DESC_DESC = "until_rule_desc"
        private const val RECURRING_RULE_DESC = "recurring_rule_des"
        private const val SELECTED_RULE_DESC = "selected_rule_desc"
        private const val SHOW_DATE_PICKER = "show_date_picker"
        private const val SHOW_TIMES_PICKER = "show_times_picker"
        const val SP_NEED_CALENDAR = "sp_need_calendar"
        /**
         * Milliseconds: 86,400,000 for one day.
         */
        private const val kOneDay: Long = 24L * 60L * 60L * 1000L
        /**
         * 3,600,000 ms.
         */
        private const val kOneHour: Long = kOneDay / 24L
        private const val TITLE_MARGIN_TOP = 8
        private const val kDefaultMeetingSubjectLength = 256
        const val MODIFY_TYPE = "modify_type"
        const val MODIFY_TYPE_PERIOD_FROM = "modify_type_period_from"

        //定点时间
        private const val kHalfDay: Long = kOneDay / 2
        /**
         * 1,800,000 ms.
         */
        private const val kHalfHour: Long = kOneHour / 2
        /**
         * 900,000 ms.
         */
        private const val kQuarterOfAnHour: Long = kOneHour / 4

        @WemeetModule(name = "app")
        enum class ModifyType(val type: String) {
            NORMAL("normal"), PERIOD("period"), PERIOD_SUB("periodsub")
        }


        @WemeetModule(name = "app")
        enum class ModifyTypePeriodFrom(val type: String) {
            HOME("home"), PERIOD_LIST("periodlist")
        }
    }

    private fun View.setVisible(visible: Boolean) {
        // GONE also frees the view's layout space, unlike INVISIBLE.
        visibility = if (visible) {
            VISIBLE
        } else {
            GONE
        }
    }

    private var beginMaxTime: Long = 0
    private var beginMinTime: Long = 0
    private var endMaxTime: Long = 0
    private var endMinTime: Long = 0
    var viewWeChatPrivateMeetView = false
    private var fromModify = false //是否从修改过来
    private var loginUsersOnlyVisible = false //登陆用户可见
    private var meetingId: Long = 0
    private var mIsSupportWaterMark: Boolean = false //是否显示水印

    private var mWaterMarkStatus = false

    private var mWaterMarkType: Int = 0

    private var mScheduleSubject: String = ""

    private var position: Int = 0

    private lateinit var timeBuilder: TimePickerBuilder
    private var timePicker: TimePickerView? = null

    //创建修改周期性会议使用的参数
    private var modifyType: String = ModifyType.NORMAL.type
    private var modifyTypePeriodFrom: String = ModifyTypePeriodFrom.HOME.type

    private lateinit var modifyMeetingItem: Variant.Map

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    private var beginCalendar: Calendar = Calendar.getInstance()
    private var beginMinCalendar: Calendar = Calendar.getInstance()
    private var beginMaxCalendar: Calendar = Calendar.getInstance()
    private var endCalendar: Calendar = Calendar.getInstance()
    private var endMinCalendar: Calendar = Calendar.getInstance()
    private var endMaxCalendar: Calendar = Calendar.getInstance()
    private var beginTime: Long = 0
    private var minSecond = System.currentTimeMillis() / 1000
    private var endTime: Long = 0
    private var timeZoneData = Variant.newMap()

    private val sdf by lazy { SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()) }
    private val bubbleTipHelper = TopBubbleView.Helper()
    private var weWorkSessionKey: String = ""
    private var weWorkOpenUserId: String = ""
    private var meetingSubjectLengthMax = kDefaultMeetingSubjectLength
    private var mWaterMarkOpenText: String = ""
    private var mWaterMarkCloseText: String = ""
    var canGoBackScheduleActivity = false
    private val onScheduleClickListener by lazy { OnScheduleClickListener() }

    /**
     * Returning false lets an EditText, or a view whose scaleX is not 1, handle the touch itself.
     * Every other view consumes it.
     */
    private val dismissKeyBoardOnTouchListener = OnTouchListener { view, _ ->
        if (view is EditText || view.scaleX != 1f) {
            return@OnTouchListener false
        }
        true
    }

    init {
        //设置默认值为现在时间向上取整半小时
        var tmpSeconds = (System.currentTimeMillis() / 1000)
        // Rounds up to the next half-hour boundary in seconds, e.g. 1000 s gives diff 800 and
        // begin 1800. A time already on a boundary gives diff 1800, so the default start is always
        // strictly after now.
        val diff = 1800L - (tmpSeconds % 1800L)
        beginTime = tmpSeconds + diff
        minSecond = System.currentTimeMillis() / 1000
        // The default meeting lasts 30 minutes. These times are in seconds, while the k-prefixed
        // constants are in milliseconds.
        endTime = beginTime + 1800L
    }

    private val mPickContactSuccessCallback: ((AuthParam) -> Unit) = {
        if (it is OAuth2Param && viewModel.attached) {
            viewModel.handle(
                36, Variant.ofInt(0)

            )
        }
    }

    override fun onActivityLifecycleEvent(event: Lifecycle.Event) {
        super.onActivityLifecycleEvent(event)
    }

    override fun onViewModelCreated(vm: StatefulViewModel) {
        super.onViewModelCreated(vm)
    }

    override fun onViewModelVisibilityChanged(visible: Boolean) {
        super.onViewModelVisibilityChanged(visible)
    }

    override fun onViewTreeInflated() {
        super.onViewTreeInflated()
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        // Must stay paired with the unregister in onViewModelDetached. EventBus throws if the same
        // subscriber is registered twice.
        EventBus.getDefault().register(this)
        handleSetMeetingInfo()
        initViewWithViewModel()
    }

    override fun onViewModelDetached() {
        super.onViewModelDetached()
        EventBus.getDefault().unregister(this)
    }



    private fun handleSetMeetingInfo() {
        activity.intent?.let {
            // modifyMeetingItem is lateinit and is read only on this path, so it must be assigned
            // before attach whenever fromModify is true.
            if (fromModify && it.hasExtra(MODIFY_TYPE)) {
                val params =
                    Variant.newMap().apply { set("meeting_item", modifyMeetingItem) }
                // A missing extra becomes an empty string, which never matches PERIOD, so it falls
                // through to scene 0.
                modifyType = it.getStringExtra(MODIFY_TYPE) ?: ""
                modifyTypePeriodFrom = it.getStringExtra(MODIFY_TYPE_PERIOD_FROM) ?: ""
                // Only PERIOD maps to scene 1. NORMAL, PERIOD_SUB and unknown values all send 0.
                if (modifyType == ModifyType.PERIOD.type) {
                    params.set("modify_scene", 1)
                } else {
                    params.set("modify_scene", 0)
                }
                viewModel.handle(42, params)
            }
        }
    }

}
