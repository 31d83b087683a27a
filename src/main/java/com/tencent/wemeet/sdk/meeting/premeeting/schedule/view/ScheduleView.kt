/*
 * Runs the form for scheduling a meeting or changing one, as a ConstraintLayout bound to the
 * schedule view model: user input becomes Schedule_kAction* calls through viewModel.handle, and
 * the @VMProperty methods apply ScheduleVm_k* properties back onto the widgets. Setup has two
 * stages: onFinishInflate reads the launching Intent and wires listeners, then onViewModelAttached
 * registers with EventBus and calls handleSetMeetingInfo before initViewWithViewModel. State
 * shared between methods lives in fields such as fromModify, modifyMeetingItem, the begin/end
 * Calendars and timeZoneData, and getMeetingItemValueFromView reads it back into a Variant.Map.
 * Results from other screens come back through onActivityResult, onMoveToFront and the EventBus
 * subscribers, and each becomes another view-model action.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.tencent.wemeet.ktextensions.setEnablePasswordLetter
import com.tencent.wemeet.ktextensions.setMeetingPasswordInputFilter
import com.tencent.wemeet.ktextensions.setOnThrottleClickListener
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appSettings
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelSchedule
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.schedule.WRViewModel.Prop_Schedule_kIntegerMeetingSubjectLengthLimit
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.MeetingList_kMeetingStateNotStarted
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.MeetingList_kMeetingStateUnknown
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ModelDefine.Schedule_kPageTypeInvite
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ModelDefine.Schedule_kUserHost
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ModelDefine.Schedule_kUserMember
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kAuthData
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kBtnConfirmEnable
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kCalendarVisible
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kDateInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kDefaultSubject
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kDocsCount
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kDocsListUrlMap
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kInviteListUiInternalHost
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kInviteListUiInternalMember
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kInviteListUiWeWorkHost
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kInviteListUiWeWorkMember
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kInvitePrivateMeeting
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kIsPeriodMeeting
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kJoinMeetingOK
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kLocationVisible
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kLoginUsersOnlyVisible
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kMeetingItem
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kMeetingPasswordLetterEnbale
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kMemberCountLimitUiData
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kMembershipMenuList
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kMembershipTypeVisible
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kModifyType
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kPasswordVisible
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kPeriodRecurringRule
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kPeriodRule
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kPeriodUntilRule
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kPrivateHead
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kRecurringVisible
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kRouterResult
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kShowInviteFrameInternalHost
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kShowInviteFrameInternalMember
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kShowInviteFrameWeWorkHost
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kShowInviteFrameWeWorkMember
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kShowInviteNewTipInternalHost
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kShowInviteNewTipInternalMember
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kShowInviteNewTipWeWorkHost
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kShowInviteNewTipWeWorkMember
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kShowTimeZoneList
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kTipsUiData
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kTitle
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kUiData
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kVoteEntryInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kVoteGuideIsVisible
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kWatermarkVisible
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kActionActiveSearchEdit
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kActionChangePayPlan
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kActionClearMeetingTheme
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kActionClickMembershipMenuListItem
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kActionCloseTips
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kActionDocsListInit
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kActionEditInviteWeworkUser
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kActionGetMembershipMenuList
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kActionInitVoteEntry
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kActionInviteeInit
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kActionModify
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kActionNotifySwitchStateUpdated
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kActionQueryAttendeeDetail
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kActionQueryDocsListUrl
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kActionRouterInvite
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kActionRouterVote
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kActionRouterWatermarkSetting
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kActionSelectBeginDate
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kActionSelectEndDate
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kActionSelectPeriodRecurringRule
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kActionSelectPeriodUntilDate
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kActionSelectPeriodUntilRule
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kActionSelectPeriodUntilTimes
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kActionSetCalendarEnable
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kActionSetIsPeriodMeeting
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kActionSetModifyMeetingInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kActionSetWeWorkUserInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kActionShowPeriodRecurringRuleList
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kActionShowPeriodUntilRuleList
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kActionWeWorkInviteResultReport
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kChangeFromMemberCountLimit
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kChangeFromTips
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kModifySceneNormal
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kModifySceneSeries
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kModifyTypeSpecificPeriod
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kRouterTypeInvitee
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kRouterTypeWeWorkInvitee
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kSelectPeriodUntilTimesActionSet
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kStateDataUpdate
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kStateError
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kSwitchIdWaitingRoom
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.auth.impl.PickWeWorkContactCallback
import com.tencent.wemeet.sdk.auth.model.AuthParam
import com.tencent.wemeet.sdk.auth.model.OAuth2Param
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.mvvm.baseActivity
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetHolder
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetInterface
import com.tencent.wemeet.sdk.base.widget.wheel.builder.TimePickerBuilder
import com.tencent.wemeet.sdk.base.widget.wheel.view.TimePickerView
import com.tencent.wemeet.sdk.event.InviteeItemsEditEvent
import com.tencent.wemeet.sdk.event.SelectTimeZoneEvent
import com.tencent.wemeet.sdk.event.SelectedFinishRepeatMeetingDateEvent
import com.tencent.wemeet.sdk.event.SelectedFinishRepeatMeetingRuleEvent
import com.tencent.wemeet.sdk.event.SelectedFinishRepeatMeetingTimesEvent
import com.tencent.wemeet.sdk.event.SelectedRepeatMeetingEvent
import com.tencent.wemeet.sdk.ktextensions.toVariant
import com.tencent.wemeet.sdk.loginutlis.AuthController
import com.tencent.wemeet.sdk.meeting.inmeeting.DocsListWebViewActivity
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.InviteUserActivity
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.MeetingSubjectDetailActivity
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.TimeZoneListActivity
import com.tencent.wemeet.sdk.meeting.premeeting.wechat.view.WeChatPrivateMeetView
import com.tencent.wemeet.sdk.modules.navigate
import com.tencent.wemeet.sdk.uikit.toast.WmToast
import com.tencent.wemeet.sdk.util.DimenUtil
import com.tencent.wemeet.sdk.util.KeyboardUtil
import com.tencent.wemeet.sdk.util.LimitFreeIconUtil
import com.tencent.wemeet.sdk.view.EditTextInputClipper
import com.tencent.wemeet.sdk.view.EmojiInputFilter
import com.tencent.wemeet.sdk.view.MaxCharLengthInputFilter
import com.tencent.wemeet.sdk.view.setChecked
import com.tencent.wemeet.sdk.view.setOnUserCheckedChangedListener
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.wm_activity_schedule.view.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.ranges.coerceAtLeast
import kotlin.text.contains
import kotlin.text.replace
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@WemeetModule(name = "app")
class ScheduleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : ConstraintLayout(context, attrs), MVVMView<StatefulViewModel>, View.OnClickListener {

    /**
     * Holds the Intent extra keys, route schemes and time constants shared by the methods below,
     * plus the two enums that describe how a modify screen was opened.
     */
    @WemeetModule(name = "app")
    companion object {
        private const val TAG = "ScheduleActivity"
        /**
         * onRouterResultUpdate matches these scheme texts, but it writes them there as literals
         * with the same text, so editing a constant here does not change that match.
         */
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
         * Both values are in milliseconds: kOneDay is 24 × 60 × 60 × 1000 = 86,400,000 and
         * kOneHour is 86,400,000 / 24 = 3,600,000.
         */
        private const val kOneDay: Long = 24L * 60L * 60L * 1000L
        private const val kOneHour: Long = kOneDay / 24L
        private const val TITLE_MARGIN_TOP = 8
        /**
         * Starts meetingSubjectLengthMax until the view model sends
         * Prop_Schedule_kIntegerMeetingSubjectLengthLimit to onMeetingSubjectLength.
         */
        private const val kDefaultMeetingSubjectLength = 256
        /**
         * handleSetMeetingInfo reads these Intent extra keys when the screen opens in modify mode;
         * their values are the type strings of the two enums below.
         */
        const val MODIFY_TYPE = "modify_type"
        const val MODIFY_TYPE_PERIOD_FROM = "modify_type_period_from"

        //定点时间
        private const val kHalfDay: Long = kOneDay / 2
        /**
         * Derived from kOneHour: 1,800,000 ms for half an hour and 900,000 ms for a quarter.
         * kHalfDay above is 43,200,000 ms.
         */
        private const val kHalfHour: Long = kOneHour / 2
        private const val kQuarterOfAnHour: Long = kOneHour / 4

        /**
         * handleSetMeetingInfo compares the MODIFY_TYPE extra only with PERIOD.type ("period"),
         * which picks Schedule_kModifySceneSeries. Every other value, including "normal",
         * "periodsub" and an empty string from a missing extra, picks Schedule_kModifySceneNormal.
         */
        @WemeetModule(name = "app")
        enum class ModifyType(val type: String) {
            NORMAL("normal"), PERIOD("period"), PERIOD_SUB("periodsub")
        }


        /**
         * The value is stored as the raw string modifyTypePeriodFrom, not as an enum, so an
         * unknown extra string is kept as it is.
         */
        @WemeetModule(name = "app")
        enum class ModifyTypePeriodFrom(val type: String) {
            HOME("home"), PERIOD_LIST("periodlist")
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden row gives up its space in the layout instead of
     * leaving a blank gap.
     */
    private fun View.setVisible(visible: Boolean) {
        visibility = if (visible) {
            VISIBLE
        } else {
            GONE
        }
    }

    /**
     * These four bounds are epoch seconds taken from ScheduleVm_kDateInfo in onDateInfoUpdate.
     * They stay 0 until that property first arrives.
     */
    private var beginMaxTime: Long = 0
    private var beginMinTime: Long = 0
    private var endMaxTime: Long = 0
    private var endMinTime: Long = 0
    /**
     * Set once the private-meeting info layout has been inflated into svContent, so a repeated
     * ScheduleVm_kInvitePrivateMeeting does not inflate a second copy.
     */
    var viewWeChatPrivateMeetView = false
    /**
     * Read from the "schedule_modify" extra in onFinishInflate. It chooses between editing
     * modifyMeetingItem and building a fresh map in getMeetingItemValueFromView, and between
     * prefilled and default values throughout initViewWithViewModel.
     */
    internal var fromModify = false //是否从修改过来
    /**
     * Set by onUiDataUpdate. When true, the login-only checkbox supplies login_users_only as 1 or
     * 0; when false, getMembershipType supplies position instead.
     */
    private var loginUsersOnlyVisible = false //登陆用户可见
    /**
     * Taken from the "meeting_id" extra, with 0 when absent. It is sent with the docs and vote
     * queries and passed to DocsListWebViewActivity.
     */
    private var meetingId: Long = 0
    /**
     * When true, the watermark row shows text instead of a checkbox, and mWaterMarkStatus is kept
     * only by updateWaterMarkInfo. When false, getMeetingItemValueFromView refreshes it from the
     * checkbox.
     */
    private var mIsSupportWaterMark: Boolean = false //是否显示水印

    /**
     * The current watermark on/off value. It is written by updateWaterMarkInfo, and by
     * getMeetingItemValueFromView when the checkbox is shown, and is sent with
     * Schedule_kActionRouterWatermarkSetting.
     */
    private var mWaterMarkStatus = false

    /**
     * Comes from the onMoveToFront extras or the modify item's "watermark_type", and is reset to 0
     * by onUiDataUpdate. It is copied into both request variants.
     */
    private var mWaterMarkType: Int = 0

    /**
     * The default subject from ScheduleVm_kDefaultSubject. initViewWithViewModel puts it in the
     * subject box only when not modifying.
     */
    private var mScheduleSubject: String = ""

    /**
     * The membership type value. onUiDataUpdate sets it from "membership_type", and the modify
     * flow sets it from the item's "login_users_only". getMembershipType returns it when the
     * login-only checkbox row is hidden.
     */
    internal var position: Int = 0

    /**
     * Both are lateinit. timeBuilder must be assigned before showTimeSelectDialog runs, or reading
     * it throws. timePicker is rebuilt on every call to that method.
     */
    internal lateinit var timeBuilder: TimePickerBuilder
    private lateinit var timePicker: TimePickerView

    //创建修改周期性会议使用的参数
    private var modifyType: String = ModifyType.NORMAL.type
    /**
     * Filled from the MODIFY_TYPE_PERIOD_FROM extra by handleSetMeetingInfo; a missing extra
     * becomes an empty string rather than HOME.
     */
    internal var modifyTypePeriodFrom: String = ModifyTypePeriodFrom.HOME.type

    /**
     * Assigned an empty map in onFinishInflate and replaced by the Intent's "meetingItem" when
     * modifying. getMeetingItemValueFromView writes the form into this same map in modify mode, so
     * later reads see the edited values.
     */
    private lateinit var modifyMeetingItem: Variant.Map

    /**
     * Formats and shows begin/end times. setTimeZone changes its zone, so the text on screen and
     * the text parsed back in getMeetingItemValueFromView follow the selected time zone.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    /**
     * The chosen begin/end instants and the picker bounds for each. setTimeZone keeps all six in
     * the same zone as dateFormat.
     */
    internal var beginCalendar: Calendar = Calendar.getInstance()
    internal var beginMinCalendar: Calendar = Calendar.getInstance()
    internal var beginMaxCalendar: Calendar = Calendar.getInstance()
    internal var endCalendar: Calendar = Calendar.getInstance()
    internal var endMinCalendar: Calendar = Calendar.getInstance()
    internal var endMaxCalendar: Calendar = Calendar.getInstance()
    /**
     * Both are epoch seconds, not milliseconds. They are multiplied by 1000 wherever a Date is
     * built from them.
     */
    private var beginTime: Long = 0
    /**
     * Lower bound, in seconds, for checkScheduleTime. It starts as the current time and
     * onDateInfoUpdate replaces it with begin_min_time.
     */
    private var minSecond = System.currentTimeMillis() / 1000
    private var endTime: Long = 0
    /**
     * A copy of the ScheduleVm_kShowTimeZoneList map, holding "list" and "select_index". While it
     * is empty, getTimeZoneId falls back to the device zone and getCurrentIndexId returns 0.
     */
    private var timeZoneData = Variant.newMap()

    /**
     * A date-only format built on first use. checkScheduleTime uses it to cut times to the start
     * of their day. setTimeZone does not touch it, so it stays in the device's default zone.
     */
    private val sdf by lazy { SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()) }
    /**
     * Shows the appointed-host help bubble. The touch, layout and back handlers at the end of the
     * class forward to it so it can react and dismiss itself.
     */
    private val bubbleTipHelper = TopBubbleView.Helper()
    /**
     * Filled by handleAuthData and empty until that property arrives. Both values are passed to
     * pickWeWorkContact and to the WeWork invitee edit screen.
     */
    private var weWorkSessionKey: String = ""
    private var weWorkOpenUserId: String = ""
    private var meetingSubjectLengthMax = kDefaultMeetingSubjectLength
    /**
     * The two watermark captions from onUiDataUpdate. updateWaterMarkInfo shows one of them
     * according to mWaterMarkStatus.
     */
    private var mWaterMarkOpenText: String = ""
    private var mWaterMarkCloseText: String = ""
    /**
     * Becomes true when the private-meeting header is shown for a new meeting, and false again
     * once the private meeting info page replaces the form.
     */
    var canGoBackScheduleActivity = false
    /**
     * Built lazily and holding this view. It is shared by the header's right button and
     * buttonNext, so both submit through the same path.
     */
    private val onScheduleClickListener by lazy { ScheduleClickListener(this) }

    /**
     * Hides the keyboard on ACTION_DOWN and returns false, so the touch is not consumed and
     * scrolling and child clicks still work.
     */
    private val dismissKeyBoardOnTouchListener = OnTouchListener { _, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                KeyboardUtil.hideSoftInput(this)
            }
        }
        false
    }

    init {
        //设置默认值为现在时间向上取整半小时
        var tmpSeconds = (System.currentTimeMillis() / 1000)
        // Rounds the current time up to the next half hour. For example, at 1000 s the remainder
        // is 1000 and diff is 800, so beginTime becomes 1800 and endTime 3600. An exact multiple
        // gets diff 1800, so it moves a full half hour ahead instead of staying put.
        val diff = 1800L - (tmpSeconds % 1800L)
        beginTime = tmpSeconds + diff
        minSecond = System.currentTimeMillis() / 1000
        endTime = beginTime + 1800L
    }

    /**
     * Reports result 0 only for an OAuth2Param, and only while the view model is still attached,
     * so a late callback after detach sends nothing.
     */
    private val mPickContactSuccessCallback: ((AuthParam) -> Unit) = {
        if (it is OAuth2Param && viewModel.attached) {
            viewModel.handle(
                Schedule_kActionWeWorkInviteResultReport, Variant.ofInt(0)

            )
        }
    }

    /**
     * These overrides only delegate to the MVVMView defaults; the real setup is in
     * onViewModelAttached.
     */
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

    /**
     * Registers for EventBus before the view model gets any action. handleSetMeetingInfo runs
     * before initViewWithViewModel, so the modify item and scene reach the view model before the
     * invitee, attendee and vote actions sent during init.
     */
    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        EventBus.getDefault().register(this)
        handleSetMeetingInfo()
        initViewWithViewModel()
    }

    /**
     * Pairs with the register in onViewModelAttached. EventBus rejects a second register of the
     * same subscriber, so a later re-attach needs this to have run.
     */
    override fun onViewModelDetached() {
        super.onViewModelDetached()
        EventBus.getDefault().unregister(this)
    }



    /**
     * Only acts when modifying and when the Intent carries MODIFY_TYPE. It wraps modifyMeetingItem
     * as "meeting_item" with a "modify_scene". A null extra becomes an empty string, which selects
     * the normal scene.
     */
    private fun handleSetMeetingInfo() {
        activity.intent?.let {
            if (fromModify && it.hasExtra(MODIFY_TYPE)) {
                val params =
                    Variant.newMap().apply { set("meeting_item", modifyMeetingItem) }
                modifyType = it.getStringExtra(MODIFY_TYPE) ?: ""
                modifyTypePeriodFrom = it.getStringExtra(MODIFY_TYPE_PERIOD_FROM) ?: ""
                if (modifyType == ModifyType.PERIOD.type) {
                    params.set("modify_scene", Schedule_kModifySceneSeries)
                } else {
                    params.set("modify_scene", Schedule_kModifySceneNormal)
                }
                viewModel.handle(Schedule_kActionSetModifyMeetingInfo, params)
            }
        }
    }



    /**
     * Reads the Intent and wires every static listener. Nothing here reaches the view model at
     * once, because the checkbox defaults are set before their listeners are attached.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        activity.intent?.let {
            // Resets modifyMeetingItem to an empty map so the lateinit field is set even when not
            // modifying; the modify branch below replaces it.
            meetingId = it.getLongExtra("meeting_id", 0L)
            modifyMeetingItem = Variant.newMap()
        }

        activity.intent?.let {
            fromModify = it.getBooleanExtra("schedule_modify", false)
            if (fromModify) {
                val tvDocsCounts = this.findViewById<TextView>(R.id.tvDocsCounts)
                tvDocsCounts.text = it.getStringExtra("docs_count")
                // The "meetingItem" Parcelable is required whenever "schedule_modify" is true;
                // without it the !! throws while inflating.
                modifyMeetingItem = it.getParcelableExtra<Variant>("meetingItem")!!.asMap()
                val switchAllowUploadDocsPermission =
                    findViewById<CheckBox>(R.id.switchAllowUploadDocsPermission)
                switchAllowUploadDocsPermission.isChecked =
                    it.getBooleanExtra("upload_permission", false)
            }
        }

        val headerView = this.findViewById<HeaderView>(R.id.scheduleActivityWeMeetHeaderView)
        val defaultTextSize =
            DimenUtil.dp2px(R.dimen.wm_schedule_common_text_size).toFloat()
        val defaultPadding =
            DimenUtil.dp2px(R.dimen.wm_schedule_common_space)
        // The title is provisional: initViewWithViewModel later switches the modify title
        // according to the meeting state, and updateWechatPrivateHeaderData can replace it.
        headerView.setMiddleText(if (fromModify) R.string.wm_schedule_modify else R.string.wm_schedule_succ)
        headerView.setMiddleTextSize(defaultTextSize)
        headerView.setLeftOnlyText(headerView.context.getString(R.string.wm_cancel))
        headerView.setLeftOnlyTextSize(defaultTextSize)
        headerView.setLeftOnlyTextXOffset(defaultPadding)
        headerView.setLeftClickListener { activity.finish() }
        headerView.setRightText(R.string.wm_done)
        headerView.setRightTextSize(defaultTextSize)
        headerView.setRightTextImage(0)
        // Uses the link color state list when the resource resolves to one, and otherwise the
        // single wm_b3 color.
        val colorList =
            ContextCompat.getColorStateList(headerView.context, R.color.wm_link_text_color_list)
        if (colorList != null) {
            headerView.setRightTextColor(colorList)
        } else {
            headerView.setRightTextColor(ContextCompat.getColor(headerView.context, R.color.wm_b3))
        }
        headerView.setRightClickListener(onScheduleClickListener)

        this.findViewById<Button>(R.id.buttonNext).setOnClickListener(onScheduleClickListener)

        // The password box is shown only while the checkbox is checked; unchecking just hides it
        // and keeps its text. getMeetingItemValueFromView sends an empty password when the box is
        // unchecked.
        this.findViewById<CheckBox>(R.id.cbUsePassword)
            .setOnCheckedChangeListener { _, isChecked ->
                this.findViewById<EditText>(R.id.etSchedulePassword).apply {
                    visibility = if (isChecked) View.VISIBLE else View.GONE
                }
            }

        this.findViewById<LinearLayout>(R.id.scheduleContainer)
            .setOnTouchListener(dismissKeyBoardOnTouchListener)

        this.findViewById<HeaderView>(R.id.scheduleActivityWeMeetHeaderView)
            .setOnTouchListener(dismissKeyBoardOnTouchListener)

        // The internal invitee rows use a throttled click, so quick repeat taps do not start the
        // route twice. The WeWork rows and avatar groups use a plain listener.
        this.findViewById<ScheduleInviteOptionView>(R.id.clInviteHosts)
            .setOnThrottleClickListener(this)

        this.findViewById<ScheduleInviteOptionView>(R.id.clInviteMembers)
            .setOnThrottleClickListener(this)

        this.findViewById<ScheduleInviteOptionViewWeWork>(R.id.clScheduleInviteWeWorkHosts)
            .setOnClickListener(this)

        this.findViewById<ScheduleInviteOptionViewWeWork>(R.id.clScheduleInviteWeWorkMembers)
            .setOnClickListener(this)

        this.findViewById<HeadIconGroupView>(R.id.scheduleInviteGroupWeWorkHosts)
            .setOnClickListener(this)

        this.findViewById<HeadIconGroupView>(R.id.scheduleInviteGroupWeWorkMembers)
            .setOnClickListener(this)

        this.findViewById<ConstraintLayout>(R.id.clWatermark)
            .setOnClickListener(this)

        // Needed so the ClickableSpan that buildLinkText puts in this text can receive taps.
        this.findViewById<TextView>(R.id.tvPayPlanTips).run {
            movementMethod = LinkMovementMethod.getInstance()
        }

        this.findViewById<ImageView>(R.id.btnCloseTips)
            .setOnClickListener(this)

        this.findViewById<TextView>(R.id.tvGuideToChangePayPlan)
            .setOnClickListener(this)

        this.findViewById<ImageButton>(R.id.ibClearMeetingTheme)
            .setOnClickListener(this)

        this.findViewById<ConstraintLayout>(R.id.clRepeatFrequencySetting)
            .setOnClickListener(this)

        this.findViewById<ConstraintLayout>(R.id.clEndRepeatSetting)
            .setOnClickListener(this)

        // The checked state comes from the "sp_need_calendar" app setting, with true as the
        // default. It is set before the listener below exists, so the initial value does not send
        // Schedule_kActionSetCalendarEnable.
        this.findViewById<CheckBox>(R.id.scheduleOpenCalendar).run {
            isChecked = this@ScheduleView.context.appSettings.getBoolean("sp_need_calendar", true)
        }

        this.findViewById<CheckBox>(R.id.scheduleOpenCalendar).run {
            // Any change, by the user or in code, re-evaluates the repeat-calendar tip using the
            // current period checkbox, then tells the view model.
            setOnCheckedChangeListener { _, isChecked ->
                handlePeriodCalendarTipsVisibility(
                    this@ScheduleView.findViewById<CheckBox>(R.id.cbOpenPeriodMeeting).isChecked,
                    isChecked
                )
                viewModel.handle(Schedule_kActionSetCalendarEnable, Variant.ofBoolean(isChecked))
            }
        }

        this.findViewById<CheckBox>(R.id.cbOpenPeriodMeeting).run {
            // Checking shows both repeat rows and unchecking hides them, and the tip and the view
            // model are updated the same way. switchPeriodMeeting sets this box from the view
            // model, which fires this listener too.
            setOnCheckedChangeListener { _, isChecked ->
                this@ScheduleView.findViewById<ConstraintLayout>(R.id.clRepeatFrequencySetting)
                    .visibility = if (isChecked) View.VISIBLE else View.GONE
                this@ScheduleView.findViewById<ConstraintLayout>(R.id.clEndRepeatSetting)
                    .visibility = if (isChecked) View.VISIBLE else View.GONE
                handlePeriodCalendarTipsVisibility(
                    isChecked,
                    this@ScheduleView.findViewById<CheckBox>(R.id.scheduleOpenCalendar).isChecked
                )
                viewModel.handle(Schedule_kActionSetIsPeriodMeeting, Variant.ofBoolean(isChecked))
            }
        }

        // 等候室开关
        this.findViewById<CheckBox>(R.id.switchEnableWaitingRoom).setOnUserCheckedChangedListener { _, isChecked ->
            viewModel.handle(
                Schedule_kActionNotifySwitchStateUpdated,
                Variant.ofMap("switch_id" to Schedule_kSwitchIdWaitingRoom, "checked" to isChecked)
            )
        }

        this.findViewById<ConstraintLayout>(R.id.clZoneTime)
            .setOnClickListener(this)
    }

    /**
     * The repeat tip row shows only when both period and calendar are checked; any other
     * combination hides it.
     */
    private fun handlePeriodCalendarTipsVisibility(periodChecked: Boolean, calendarChecked: Boolean) {
        this.findViewById<ConstraintLayout>(R.id.clRepeatFrequencyTips).visibility = if (periodChecked && calendarChecked) View.VISIBLE else View.GONE
    }

    /**
     * Sends one router request holding the user type and router type. The screen is opened later
     * in onRouterResultUpdate, which handles ScheduleVm_kRouterResult by scheme.
     */
    private fun doRoute(inviteType: Int, actionType: Int) {
        viewModel.handle(
            Schedule_kActionRouterInvite,
            Variant.newMap().apply {
                set("user_type", inviteType)
                set("router_type", actionType)
            }
        )
    }

    private fun routeToAddInvitees(userType: Int) {
        doRoute(userType, Schedule_kRouterTypeInvitee)
    }

    /**
     * Sends Schedule_kActionActiveSearchEdit for the user type before a WeWork picker or editor
     * opens.
     */
    private fun doClearWeWorkInvitationNewTip(userType: Int) {
        viewModel.handle(
            Schedule_kActionActiveSearchEdit,
            Variant.newMap().apply { set("user_type", userType) }
        )
    }

    /**
     * The order is: the edit action for this user type, then clearing the new tip, then the WeWork
     * router request, whose result comes back through onRouterResultUpdate.
     */
    private fun routeToViewWeWorkInvitees(userType: Int) {
        viewModel.handle(
            Schedule_kActionEditInviteWeworkUser,
            Variant.newMap().apply { set("user_type", userType) }
        )
        doClearWeWorkInvitationNewTip(userType)
        doRoute(userType, Schedule_kRouterTypeWeWorkInvitee)
    }

    /**
     * Opens the WeWork contact picker through an AuthController that holds the activity only
     * weakly. The current weWorkSessionKey and weWorkOpenUserId are passed, and are empty strings
     * if handleAuthData has not run yet.
     */
    private fun routeToPickWeWorkInvitees(userType: Int) {
        doClearWeWorkInvitationNewTip(userType)
        AuthController(
            WeakReference(baseActivity),
            mPickContactSuccessCallback
        ).apply {
            // Result reports: failure passes the controller's error code, cancel reports 2, and
            // success reports 0 through mPickContactSuccessCallback.
            failCallback = {
                viewModel.handle(Schedule_kActionWeWorkInviteResultReport, Variant.ofInt(it))
            }
            cancelCallback = {
                viewModel.handle(Schedule_kActionWeWorkInviteResultReport, Variant.ofInt(2))
            }
        }.pickWeWorkContact(weWorkSessionKey, weWorkOpenUserId, object : PickWeWorkContactCallback {
            // Null pairs are dropped. If nothing is left, nothing is sent. Otherwise each pair
            // becomes a map with first as "open_userid" and second as "name", sent with the user
            // type.
            override fun onCompleted(errorCode: Int, contacts: List<Pair<String, String>?>) {
                val contactList = contacts.filterNotNull()
                // 仅在选择了联系人时提交
                if (contactList.isNotEmpty()) {
                    val contactMapList = Variant.newList()
                    for (i in contactList.indices) {
                        val item = Variant.newMap()
                        item.set("open_userid", contactList[i].first)
                        item.set("name", contactList[i].second)
                        contactMapList.add(item)
                    }
                    viewModel.handle(
                        Schedule_kActionSetWeWorkUserInfo,
                        Variant.newMap().apply {
                            set("user_type", userType)
                            set("invite_list", contactMapList)
                        }
                    )
                }
            }
        })
    }

    /**
     * Dispatches by view id. Rows not listed do nothing. The invitee rows pass Schedule_kUserHost
     * or Schedule_kUserMember so one route serves both lists.
     */
    override fun onClick(v: View) {
        when {
            v.id == R.id.clInviteHosts -> {
                routeToAddInvitees(Schedule_kUserHost)
            }
            v.id == R.id.clInviteMembers -> {
                routeToAddInvitees(Schedule_kUserMember)
            }
            v.id == R.id.clScheduleInviteWeWorkHosts -> {
                routeToPickWeWorkInvitees(Schedule_kUserHost)
            }
            v.id == R.id.clScheduleInviteWeWorkMembers -> {
                routeToPickWeWorkInvitees(Schedule_kUserMember)
            }
            v.id == R.id.scheduleInviteGroupWeWorkHosts -> {
                routeToViewWeWorkInvitees(Schedule_kUserHost)
            }
            v.id == R.id.scheduleInviteGroupWeWorkMembers -> {
                routeToViewWeWorkInvitees(Schedule_kUserMember)
            }
            // Only hides the keyboard; this id gets no listener in onFinishInflate.
            v.id == R.id.svChild -> {
                KeyboardUtil.hideSoftInput(this)
            }
            v.id == R.id.btnCloseTips -> {
                viewModel.handle(
                    Schedule_kActionCloseTips,
                    Variant.ofBoolean(false)
                )
            }
            v.id == R.id.tvGuideToChangePayPlan -> {
                viewModel.handle(
                    Schedule_kActionChangePayPlan,
                    Variant.ofMap("from" to Schedule_kChangeFromMemberCountLimit)
                )
            }

            // Clears the box locally before notifying the view model. The text watcher then hides
            // the clear button, because the text is now empty.
            v.id == R.id.ibClearMeetingTheme -> {
                findViewById<EditText>(R.id.etScheduleSubject).setText("")
                viewModel.handle(
                    Schedule_kActionClearMeetingTheme
                )
            }

            v.id == R.id.clRepeatFrequencySetting -> {
                viewModel.handle(
                    Schedule_kActionShowPeriodRecurringRuleList
                )
            }

            v.id == R.id.clEndRepeatSetting -> {
                viewModel.handle(
                    Schedule_kActionShowPeriodUntilRuleList
                )
            }

            // Opens the zone list at the current select_index, or at 0 while no time zone data has
            // arrived.
            v.id == R.id.clZoneTime -> {
                TimeZoneListActivity.startFromSelectIndex(context, getCurrentIndexId())
            }

            // Passes the current watermark state and type. The chosen values come back as extras
            // to onMoveToFront.
            v.id == R.id.clWatermark -> {
                viewModel.handle(
                    Schedule_kActionRouterWatermarkSetting,
                    Variant.ofMap("watermark" to mWaterMarkStatus, "watermark_type" to mWaterMarkType)
                )
            }
        }
    }

    /**
     * Handles view-model state pushes: a finished modify closes the screen with a result, and an
     * error re-enables submit and shows its message.
     */
    override fun onStateChange(value: Variant.Map) {
        super.onStateChange(value)
        // Dismisses the loading indicator only while the WeChat steps header is hidden; in the
        // private-meeting flow the loading stays up here.
        if (findViewById<ScheduleStepsView>(R.id.scheduleStepsView).visibility == View.GONE) {
            (activity as? BaseActivity)?.dismissLoading()
        }
        when (value.getInt("state")) {
            Schedule_kStateDataUpdate -> {
                value.getMap("data")?.let { data ->
                    if (data.getInt("action") == Schedule_kActionModify) {
                        WeMeetLog.i("Log", "kActionModify update ok")
                        val emailToRecipients = arrayListOf<String>()
                        // Every entry of "invite_list" must be a map; its "email" goes into the
                        // email_to_recipients extra that the caller receives.
                        data.get("invite_list").asList().forEach {
                            emailToRecipients.add(it.asMap().getString("email"))
                        }
                        // The new meeting id is passed as a Long extra together with the
                        // meeting-info scheme, then RESULT_OK is set before finish so the caller
                        // sees both.
                        val meetingId = data.getInteger("meeting_id")
                        val extraData = Intent()
                        extraData.putExtra("meeting_id", meetingId.toLong())
                        extraData.putExtra("scheme_url", "wemeet://page/premeeting/meetinginfo")
                        extraData.putStringArrayListExtra("email_to_recipients", emailToRecipients)
                        activity.setResult(Activity.RESULT_OK, extraData)
                        activity.finish()
                    }
                }
            }
            // Re-enables the header submit button so the user can try again, then shows the view
            // model's error_msg as a toast.
            Schedule_kStateError -> {
                value.getMap("data")?.let { data ->
                    findViewById<HeaderView>(R.id.scheduleActivityWeMeetHeaderView)
                        .setRightEnable(true)
                    showToast(data.getString("error_msg"))
                }
            }
        }
    }










    /**
     * Only RESULT_OK results with a non-null Intent are used, and only request 10003, the code
     * onDocsListUrlMapUpdate starts the docs screen with.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        data?.let {
            when (requestCode) {
                10003 -> {
                    updateDocsInfoFromIntent(it)
                }
            }
        }
    }

    /**
     * Applies a watermark choice returned as extras. The type is read only when "watermark" is
     * present, so unrelated extras leave both values as they were.
     */
    fun onMoveToFront(extras: Bundle?) {
        extras?.toVariant()?.let { data ->
            if (data.has("watermark")) {
                val isOpen = data.getBoolean("watermark")
                updateWaterMarkInfo(isOpen)
                mWaterMarkType = data.getInt("watermark_type")
            }
        }
    }

    /**
     * All values arrive in epoch seconds and are multiplied by 1000 for Date. Each min/max pair
     * feeds the picker bounds in showTimeSelectDialog.
     */
    @VMProperty(name = ScheduleVm_kDateInfo)
    fun onDateInfoUpdate(info: Variant.Map) {
        beginTime = info.getInteger("begin_time")
        beginMinTime = info.getInteger("begin_min_time")
        beginMaxTime = info.getInteger("begin_max_time")
        // checkScheduleTime uses minSecond as its lower bound, so it follows the view model's
        // earliest allowed start.
        minSecond = beginMinTime
        endTime = info.getInteger("end_time")
        endMinTime = info.getInteger("end_min_time")
        endMaxTime = info.getInteger("end_max_time")

        val tips = info.getString("err_tips")
        // A non-empty err_tips is shown as a toast, but the times are still applied below.
        if (tips.isNotEmpty()) {
            showToast(tips)
        }

        // Formats through dateFormat, so the text follows the zone set by setTimeZone, while the
        // calendars keep the same instant.
        val beginDate = Date(beginTime * 1000)
        findViewById<TextView>(R.id.etScheduleBeginTime).text = MeetingItemFormat.formatBeginTime(dateFormat.format(beginDate))//初始化开始时间
        with(beginCalendar) { time = beginDate }
        with(beginMinCalendar) { time = Date(beginMinTime * 1000) }
        with(beginMaxCalendar) { time = Date(beginMaxTime * 1000) }

        // 时间格式化
        val endDate = Date(endTime * 1000)
        findViewById<TextView>(R.id.etScheduleEndTime).text = MeetingItemFormat.formatEndTime(dateFormat.format(endDate))
        with(endCalendar) { time = endDate }
        with(endMinCalendar) { time = Date(endMinTime * 1000) }
        with(endMaxCalendar) { time = Date(endMaxTime * 1000) }

        // Debug logs are written only outside the publish_release build
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "on date info update begin=[$beginTime] " +
                    "beinmin=[$beginMinTime] beinmax=[$beginMaxTime]")

            WeMeetLog.d("Log", "on date info update end=[$endTime] " +
                    "endmin=[$endMinTime] endmax=[$endMaxTime]")

            WeMeetLog.d("Log", "on date info update tips:$tips")
        }
    }

    /**
     * The four new-tip handlers each toggle the marker on one invite row: internal or WeWork, host
     * or member.
     */
    @VMProperty(name = ScheduleVm_kShowInviteNewTipInternalHost)
    fun onShowNewTipInternalHost(show: Boolean) {
        findViewById<ScheduleInviteOptionView>(R.id.clInviteHosts).setNewTipVisible(show)
    }

    @VMProperty(name = ScheduleVm_kShowInviteNewTipInternalMember)
    fun onShowNewTipInternalMember(show: Boolean) {
        findViewById<ScheduleInviteOptionView>(R.id.clInviteMembers).setNewTipVisible(show)
    }

    @VMProperty(name = ScheduleVm_kShowInviteNewTipWeWorkHost)
    fun onShowNewTipWeWorkHost(show: Boolean) {
        findViewById<ScheduleInviteOptionViewWeWork>(R.id.clScheduleInviteWeWorkHosts).setNewTipVisible(show)
    }

    @VMProperty(name = ScheduleVm_kShowInviteNewTipWeWorkMember)
    fun onShowNewTipWeWorkMember(show: Boolean) {
        findViewById<ScheduleInviteOptionViewWeWork>(R.id.clScheduleInviteWeWorkMembers).setNewTipVisible(show)
    }

    /**
     * Applies one internal invitee update: whether the expandable name list is shown, its text,
     * and the row's count title and color.
     */
    private fun doUpdateInviteeListUiInternal(optionView: ScheduleInviteOptionView, listText: ExpandableTextContainer, data: Variant.Map) {
        listText.setVisible(data.getBoolean("invite_list_visibility"))
        listText.setText(data.getString("invite_list_text"))
        optionView.setTitleText(data.getString("invite_count_text"))
        optionView.setTitleColor(data.getInt("invite_title_color"))
    }

    @VMProperty(name = ScheduleVm_kInviteListUiInternalHost)
    fun onInviteListUpdateInternalHost(data: Variant.Map) {
        findViewById<ScheduleInviteOptionView>(R.id.clInviteHosts).let {
            doUpdateInviteeListUiInternal(it,
                    findViewById(R.id.tvInMeetingHosts),
                    data)
        }
    }

    @VMProperty(name = ScheduleVm_kInviteListUiInternalMember)
    fun onInviteListUpdateInternalMember(data: Variant.Map) {
        findViewById<ScheduleInviteOptionView>(R.id.clInviteMembers).let {
            doUpdateInviteeListUiInternal(it,
                    findViewById(R.id.tvInMeetingMembers),
                    data)
        }
    }

    /**
     * The title is always updated, but the count text and color only while the list is visible.
     * The avatars show only when the row itself is visible and the list is visible. A row hidden
     * by ScheduleVm_kShowInviteFrame* therefore hides its avatars even if invite_list_visibility
     * is true.
     */
    private fun doUpdateInviteListUiWeWork(itemView: ScheduleInviteOptionViewWeWork, iconsView: HeadIconGroupView, data: Variant.Map) {
        itemView.setTitle(data.getString("external_invite_title_text"))
        val isVisible = data.getBoolean("invite_list_visibility")
        if (isVisible) {
            itemView.setInviteCountColor(data.getInt("invite_count_text_color"))
            itemView.setInviteCountText(data.getString("invite_count_text"))
        }
        itemView.setInviteCountVisible(isVisible)
        val isInviteGroupViewVisible = itemView.visibility == View.VISIBLE && data.getBoolean("invite_list_visibility")
        if (isInviteGroupViewVisible) {
            iconsView.addAvatarView(data["invite_list_array"].asList())
        }
        iconsView.setVisible(isInviteGroupViewVisible)
    }

    @VMProperty(name = ScheduleVm_kInviteListUiWeWorkHost)
    fun onInviteListUiUpdateWeWorkHost(data: Variant.Map) {
        findViewById<ScheduleInviteOptionViewWeWork>(R.id.clScheduleInviteWeWorkHosts).let {
            val iconsView = findViewById<HeadIconGroupView>(R.id.scheduleInviteGroupWeWorkHosts)
            doUpdateInviteListUiWeWork(it,
                    iconsView,
                    data)
        }
    }

    @VMProperty(name = ScheduleVm_kInviteListUiWeWorkMember)
    fun onInviteListUiUpdateWeWorkMember(data: Variant.Map) {
        findViewById<ScheduleInviteOptionViewWeWork>(R.id.clScheduleInviteWeWorkMembers).let {
            val iconsView = findViewById<HeadIconGroupView>(R.id.scheduleInviteGroupWeWorkMembers)
            doUpdateInviteListUiWeWork(it,
                    iconsView,
                    data)
        }
    }

    /**
     * Opens the screen for the scheme the view model returns, passing user type and contact list.
     * For the WeWork scheme it also passes the stored WeWork auth values. Any other scheme opens
     * nothing.
     */
    @VMProperty(name = ScheduleVm_kRouterResult)
    fun onRouterResultUpdate(result: Variant.Map) {
        val userType = result["user_type"].asInt()
        val userList = result["contact_list"]
        when (result.getString("scheme_url")) {
            "wemeet://page/premeeting/schedule/add_invitee" -> {
                InviteUserActivity.startInviteeSearchActivity(activity, userType, userList)
            }
            "wemeet://page/premeeting/invite" -> {
                InviteUserActivity.startInviteeEditActivity(activity, userType, userList)
            }
            "wemeet://page/premeeting/scheduleAddWeWorkInvitee" -> {
                InviteUserActivity.startWeWorkEditActivity(activity, Schedule_kPageTypeInvite, userType, userList, weWorkSessionKey, weWorkOpenUserId)
            }
        }
    }

    /**
     * An empty docs_list_url opens nothing. When modifying, the upload permission comes from the
     * view model data; otherwise it comes from the form switch. Code 10003 routes the result to
     * onActivityResult and then to updateDocsInfoFromIntent.
     */
    @VMProperty(name = ScheduleVm_kDocsListUrlMap)
    fun onDocsListUrlMapUpdate(data: Variant.Map) {
        val url = data.getString("docs_list_url")
        val subject = data.getString("subject")
        if (!TextUtils.isEmpty(url)) {
            val intent = Intent(activity, DocsListWebViewActivity::class.java)
            intent.putExtra("docs_list_url", url)
            intent.putExtra("subject", subject)
            val allowUpload = if (fromModify) {
                data.getBoolean("upload_permission")
            } else {
                val allowUploadDocsSwitch = findViewById<CheckBox>(R.id.switchAllowUploadDocsPermission)
                allowUploadDocsSwitch.isChecked
            }
            intent.putExtra("upload_permission", allowUpload)
            intent.putExtra("upload_button_show", true)
            intent.putExtra("meeting_id", meetingId)
            activity.startActivityForResult(intent, 10003)
        }
    }

    /**
     * An empty count is ignored, so the last shown count or the text from onUiDataUpdate stays.
     */
    @VMProperty(name = ScheduleVm_kDocsCount)
    fun onDocsCountUpdate(count: String) {
        if (count.isNotEmpty()) {
            findViewById<TextView>(R.id.tvDocsCounts).text = count
        }
    }

    /**
     * The header submit button follows the view model's enable flag; an error state re-enables it
     * in onStateChange.
     */
    @VMProperty(name = ScheduleVm_kBtnConfirmEnable)
    fun onBtnConfirmEnableUpdate(enable: Boolean) {
        findViewById<HeaderView>(R.id.scheduleActivityWeMeetHeaderView).setRightEnable(enable)
    }

    /**
     * Each frame handler shows or hides one invite row through setVisible. The WeWork avatar
     * visibility in doUpdateInviteListUiWeWork reads this row visibility.
     */
    @VMProperty(name = ScheduleVm_kShowInviteFrameInternalHost)
    fun onInviteFrameVisibleUpdateInternalHost(visible: Boolean) {
        findViewById<ScheduleInviteOptionView>(R.id.clInviteHosts).setVisible(visible)
    }

    @VMProperty(name = ScheduleVm_kShowInviteFrameInternalMember)
    fun onInviteFrameVisibleUpdateInternalMember(visible: Boolean) {
        findViewById<ScheduleInviteOptionView>(R.id.clInviteMembers).setVisible(visible)
    }

    @VMProperty(name = ScheduleVm_kShowInviteFrameWeWorkHost)
    fun onInviteFrameVisibleUpdateWeWorkHost(visible: Boolean) {
        findViewById<ScheduleInviteOptionViewWeWork>(R.id.clScheduleInviteWeWorkHosts).setVisible(visible)
    }

    @VMProperty(name = ScheduleVm_kShowInviteFrameWeWorkMember)
    fun onInviteFrameVisibleUpdateWeWorkMember(visible: Boolean) {
        findViewById<ScheduleInviteOptionViewWeWork>(R.id.clScheduleInviteWeWorkMembers).setVisible(visible)
    }

    /**
     * The row visibility handlers below map true to VISIBLE and false to GONE, so hidden rows take
     * no space.
     */
    @VMProperty(name = ScheduleVm_kLocationVisible)
    fun onLocationVisibleUpdate(visible: Boolean) {
        findViewById<ConstraintLayout>(R.id.clLocation).visibility = if (visible) View.VISIBLE else View.GONE
    }

    @VMProperty(name = ScheduleVm_kMembershipTypeVisible)
    fun onMembershipTypeVisibleUpdate(visible: Boolean) {
        findViewById<ConstraintLayout>(R.id.clMembershipType).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Passes the list to updateMembershipActionSheet, which empties it after copying it.
     */
    @VMProperty(name = ScheduleVm_kMembershipMenuList)
    fun onMembershipMenuList(list: Variant.List) {
        updateMembershipActionSheet(list)
    }

    @VMProperty(name = ScheduleVm_kPasswordVisible)
    fun onPasswordVisible(visible: Boolean) {
        findViewById<ConstraintLayout>(R.id.clPasswordContainer).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The calendar tips text and the calendar row are shown or hidden together.
     */
    @VMProperty(name = ScheduleVm_kCalendarVisible)
    fun onCalendarVisible(visible: Boolean) {
        findViewById<TextView>(R.id.tvCalendarTips).visibility = if (visible) View.VISIBLE else View.GONE
        findViewById<ConstraintLayout>(R.id.clCalendar).visibility = if (visible) View.VISIBLE else View.GONE
    }

    @VMProperty(name = ScheduleVm_kRecurringVisible)
    fun onRecurringVisible(visible: Boolean) {
        findViewById<ConstraintLayout>(R.id.layoutPeriod).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Writes the same clMembershipType row as onMembershipTypeVisibleUpdate, so the later of the
     * two properties decides its visibility.
     */
    @VMProperty(name = ScheduleVm_kLoginUsersOnlyVisible)
    fun onLoginUsersOnlyVisible(visible: Boolean) {
        findViewById<ConstraintLayout>(R.id.clMembershipType).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Builds and shows an action sheet with one button per menu entry.
     */
    private fun updateMembershipActionSheet(data: Variant.List) {
        // Copies before clearing, so the buttons use the copy while the caller's list is left
        // empty; it is cleared even when no action sheet holder is found.
        val list = data.copy()
        data.clear()
        // If ActionSheetHolder.get returns null, no sheet is shown.
        ActionSheetHolder.get(this)?.let { asi ->
            list.forEach {
                val text = it.asMap().getString("content")
                val desc = it.asMap().getString("item_desc")
                val type = it.asMap().getInt("type")
                // A button with a non-empty item_desc first opens an OK dialog with that text.
                // Either way, its "type" is then sent as the chosen menu item.
                asi.addButton(text, 0) { _, _, _ ->
                    if (desc.isNotEmpty()) {
                        AlertDialog.Builder(activity)
                                .setMessage(desc)
                                .setPositiveButton("OK") { dialog, _ ->
                                    dialog.dismiss()
                                }
                                .show()
                    }
                    viewModel.handle(Schedule_kActionClickMembershipMenuListItem, Variant.ofInt(type))
                }
            }
            // Any button press dismisses the sheet with its animation. The cancel button is added
            // after the menu entries, so it appears last.
            asi.setOnButtonClickListener(object : ActionSheetInterface.OnButtonClickListener {
                override fun onClick(v: View?, which: Int, item: ActionSheetInterface.Item?) {
                    asi.dismissAnimated()
                }
            })
            asi.addCancelButton(R.string.wm_cancel)
            asi.showAnimated()
        }
    }

    /**
     * The tip text comes from the view model with a click range, and buildLinkText makes that
     * range send Schedule_kActionChangePayPlan.
     */
    @VMProperty(name = ScheduleVm_kTipsUiData)
    fun onTipsUiDataUpdate(data: Variant.Map) {
        findViewById<ConstraintLayout>(R.id.clPayPlanTips).visibility = if (data.getBoolean("visibility")) View.VISIBLE else View.GONE
        val desc = data.getString("desc")
        val clickRangeStart = data.getInt("desc_click_range_start")
        val clickRangeEnd = data.getInt("desc_click_range_end")
        findViewById<TextView>(R.id.tvPayPlanTips).text = buildLinkText(desc, clickRangeStart, clickRangeEnd)
    }

    @VMProperty(name = ScheduleVm_kDefaultSubject)
    fun onDefaultSubject(scheduleSubject: String) {
        mScheduleSubject = scheduleSubject
    }





    /**
     * Applies the localized labels and initial switch states, then resets the watermark.
     */
    @VMProperty(name = ScheduleVm_kUiData)
    fun onUiDataUpdate(data: Variant.Map) {
        etScheduleSubject.hint = data.getString("text_subject_hint")
        tvLabelBeginTime.text = data.getString("text_start_time")
        tvLabelEndTime.text = data.getString("text_end_time")
        tvLabelCalendar.text = data.getString("text_calendar_title")
        tvCalendarTips.text = data.getString("text_calendar_tips")
        tvLabelPassword.text = data.getString("text_password_title")
        tvMemberLimitTitle.text = data.getString("text_member_limit_title")
        etSchedulePassword.hint = data.getString("text_password_hint")
        // Prefills and checks the password only for a new meeting; in modify mode
        // initViewWithViewModel sets the password from modifyMeetingItem instead.
        if (data.getBoolean("is_open_meeting_password") && !fromModify) {
            cbUsePassword.isChecked = true
            etSchedulePassword.setText(data.getString("text_password"))
        }

        etScheduleLocation.hint = data.getString("text_location_hint")
        tvLabelDocs.text = data.getString("text_docs_title")
        tvDocsCounts.text = data.getString("text_docs_tips")
        tvLabelAllowUploadDocs.text = data.getString("text_allow_member_upload_docs")

        tvLabelMuteOnJoin.text = data.getString("text_member_join_mute")
        tvLabelLocation.text = data.getString("text_location")
        tvLabelEnableWatermark.text = data.getString("text_watermark")

        tvLabelLoginUsersOnly.text = data.getString("text_login_users_only")
        // Stored because onMeetingItemUpdate and getMeetingItemValueFromView decide from it
        // whether login_users_only comes from the checkbox.
        loginUsersOnlyVisible = data.getBoolean("login_user_only_visible")
        clLoginUsersOnly.visibility = if (loginUsersOnlyVisible) View.VISIBLE else View.GONE

        val expandMembers = data.getString("text_expand_members")
        val collapseMembers = data.getString("text_fold_members")
        tvInMeetingHosts.setActionButtonText(expandMembers, collapseMembers)
        tvInMeetingMembers.setActionButtonText(expandMembers, collapseMembers)

        // Both host rows get the same help listener, which shows tipTitle in the bubble anchored
        // at the tapped icon.
        val tipTitle = data.getString("text_schedule_appoint_host_tips")
        val onHelperClick = View.OnClickListener {
            bubbleTipHelper.show(bubbleTip, it, tipTitle)
        }

        clInviteHosts.setHelpIconVisible(true)
        clInviteHosts.setHelpIconClickListener(onHelperClick)
        clScheduleInviteWeWorkHosts.setHelpIconVisible(true)
        clScheduleInviteWeWorkHosts.setHelpIconClickListener(onHelperClick)

        // The docs row and the allow-upload row are shown or hidden as a pair.
        if (data.getBoolean("meeting_docs_visibility")) {
            ctAllowUpdateDoc.visibility = View.VISIBLE
            ctDoc.visibility = View.VISIBLE
        } else {
            ctAllowUpdateDoc.visibility = View.GONE
            ctDoc.visibility = View.GONE
        }
        WeMeetLog.i("Log", "" + data)

        // 打开等候厅 title & 允许成员在主持人进入前入会
        tvEnableWaitingRoom.text = data.getString("text_allow_auto_enter_waiting_room")
        tvAllowEnteringBeforeHost.text = data.getString("text_allow_enter_before_host")
        WeMeetLog.i(
            "Log",
            "waitingRoom switches: " +
                    "is_allow_auto_enter_waiting_room=${data.getBoolean("is_allow_auto_enter_waiting_room")}, " +
                    "is_allow_enter_before_host=${data.getBoolean("is_allow_enter_before_host")}"
        )

        // 更新开关状态但不触发监听
        switchEnableWaitingRoom.setChecked(
            data.getBoolean("is_allow_auto_enter_waiting_room"),
            false
        )
        // Assigned directly, unlike the waiting-room switch above, which uses setChecked with
        // false to avoid firing its user listener.
        switchAllowEnteringBeforeHost.isChecked =
            data.getBoolean("is_allow_enter_before_host")

        tvPeriodMeeting.text = data.getString("text_is_period_meeting")
        tvLabelRepeatFrequency.text =
            data.getString("text_period_meeting_recurring_rule")
        tvLabelEndRepeat.text =
            data.getString("text_period_meeting_until_rule")
        tvRepeatTips.text =
            data.getString("text_period_meeting_calendar_tips")
        tvMembershipLimit.text = data.getString("text_membership_limit")
        // Membership type becomes position. getMembershipType returns it when the login-only
        // checkbox is not shown.
        position = data.getInt("membership_type")
        tvMembershipType.text = data.getString("text_membership_type")
        tvLabelZoneTime.text = data.getString("text_time_zone")
        // Shows the red new-tag drawable at the end of the period label, or clears all drawables.
        if (data.getBoolean("show_period_new")) {
            tvPeriodMeeting.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.wm_red_new_tag,
                0
            )
        } else {
            tvPeriodMeeting.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        tvPeriodSubTips.text = data.getString("text_period_meeting_edit_tips")
        // The next button is shown only when "schedule_button_text" is present; this method never
        // hides it.
        if (data.has("schedule_button_text")) {
            buttonNext.text =
                data.getString("schedule_button_text")
            buttonNext.visibility = View.VISIBLE
        }
        tvVote.text = data.getString("vote_label")
        mIsSupportWaterMark = data.getBoolean("is_support_watermark_type")
        mWaterMarkOpenText = data.getString("text_watermark_open")
        mWaterMarkCloseText = data.getString("text_watermark_close")

        // Always ends with the watermark off and type 0, so any watermark applied before this
        // property arrives is replaced.
        updateWaterMarkInfo(false)
        mWaterMarkType = 0
    }

    /**
     * The specific-period type turns the subject into a read-only label that opens a detail page
     * and hides the repeat settings. Any other value makes the subject editable again.
     */
    @VMProperty(name = ScheduleVm_kModifyType)
    fun modifyType(value: Int) {
        WeMeetLog.i("Log", value.toString())
        // The detail page gets the subject through getMeetingItemValueFromView, which in modify
        // mode also writes the current form into modifyMeetingItem.
        if (value == Schedule_kModifyTypeSpecificPeriod) {
            // 主题改为只读文本，点击打开主题详情页
            etScheduleSubject.visibility = View.GONE
            tvScheduleSubject.visibility = View.VISIBLE
            tvScheduleSubject.setOnClickListener {
                ContextCompat.startActivity(
                    activity,
                    Intent(
                        activity,
                        MeetingSubjectDetailActivity::class.java
                    ).putExtra(
                        "meeting_subject", getMeetingItemValueFromView()
                            .getString("subject")
                    ),
                    null
                )
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
            tvHeaderPeriodType.visibility = View.VISIBLE
            tvHeaderPeriodTime.visibility = View.VISIBLE
            (tvHeaderPeriodType.layoutParams as RelativeLayout.LayoutParams).addRule(
                RelativeLayout.BELOW,
                tvScheduleSubject.id
            )
            // Assigning the params back to the view makes it request layout, so the BELOW rule
            // added just above takes effect.
            tvHeaderPeriodType.layoutParams = tvHeaderPeriodType.layoutParams

            layoutPeriod.visibility = View.GONE
            clRepeatFrequencySetting.visibility = View.GONE
            clEndRepeatSetting.visibility = View.GONE
            tvPeriodSubTips.visibility = View.VISIBLE
        } else {
            // 主题为可编辑输入框
            etScheduleSubject.visibility = View.VISIBLE
            tvScheduleSubject.visibility = View.GONE
            // The listener is cleared so the hidden label no longer opens the detail page.
            tvScheduleSubject.setOnClickListener(null)
            (tvHeaderPeriodType.layoutParams as RelativeLayout.LayoutParams).addRule(
                RelativeLayout.BELOW,
                etScheduleSubject.id
            )
            tvHeaderPeriodType.layoutParams = tvHeaderPeriodType.layoutParams
            tvHeaderPeriodType.visibility = View.GONE
            tvHeaderPeriodTime.visibility = View.GONE
        }
    }








    /**
     * The vote entry is shown or hidden from show_vote_entry. The limit-free icon appears only
     * when its key is present and true.
     */
    @VMProperty(name = ScheduleVm_kVoteEntryInfo)
    fun onVoteEntryInfoChanged(data: Variant.Map) {
        findViewById<TextView>(R.id.tvVoteCounts).text = data.getString("vote_msg")
        findViewById<ConstraintLayout>(R.id.vote).visibility = if (data.getBoolean("show_vote_entry")) VISIBLE else GONE
        LimitFreeIconUtil.updateForLimitFree(
            findViewById(R.id.tvVoteCounts),
            data.has("is_show_limit_free_icon") && data.getBoolean("is_show_limit_free_icon"),
            data,
        )
    }

    /**
     * The new tag follows the boolean value: set as the end drawable, or all drawables cleared.
     */
    @VMProperty(name = ScheduleVm_kVoteGuideIsVisible)
    fun onVoteGuideVisibilityChanged(data: Variant) {
        if (data.asBoolean()) {
            findViewById<TextView>(R.id.tvVote).setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.wm_red_new_tag,
                0
            )
        } else {
            findViewById<TextView>(R.id.tvVote).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    /**
     * The waiting-room switch is set without firing its user listener, and the membership text is
     * refreshed.
     */
    @VMProperty(name = ScheduleVm_kMeetingItem)
    fun onMeetingItemUpdate(data: Variant.Map) {
        WeMeetLog.i("Log", "ScheduleVm_kMeetingItem$data")
        findViewById<CheckBox>(R.id.switchEnableWaitingRoom).setChecked(data.get("allow_auto_enter_waiting_room_switch").asBoolean(), false)
        findViewById<CheckBox>(R.id.switchAllowEnteringBeforeHost).isChecked = data.get("allow_enter_before_host_switch").asBoolean()
        findViewById<TextView>(R.id.tvMembershipType).text = data.getString("text_membership_type")

        // login_users_only is applied only when onUiDataUpdate has made the checkbox row visible,
        // and only the value 1 checks it.
        if (loginUsersOnlyVisible) {
            findViewById<CheckBox>(R.id.scheduleLoginUsersOnly).isChecked = data.getInt("login_users_only") == 1
        }
    }


    /**
     * Stores the limit and adds a length filter with it to the subject box.
     */
    @VMProperty(name = Prop_Schedule_kIntegerMeetingSubjectLengthLimit)
    fun onMeetingSubjectLength(maxLength: Int) {
        meetingSubjectLengthMax = maxLength
        MaxCharLengthInputFilter(maxLength).addTo(findViewById<EditText>(R.id.etScheduleSubject))
    }

    /**
     * Visibility is always applied. Text and guide visibility change only when their keys are
     * present, so a missing key keeps the last value.
     */
    @VMProperty(name = ScheduleVm_kMemberCountLimitUiData)
    fun onMemberLimitUpdate(data: Variant.Map) {
        findViewById<ConstraintLayout>(R.id.clMemberLimit).visibility =
            if (data.getBoolean("visibility")) VISIBLE else GONE
        if (data.has("text_desc")) {
            findViewById<TextView>(R.id.tvMemberLimit).text = data.getString("text_desc")
        }
        if (data.has("text_guide")) {
            findViewById<TextView>(R.id.tvGuideToChangePayPlan).text = data.getString("text_guide")
        }
        if (data.has("text_guide_visibility")) {
            val guideVisibility = data.has("text_guide_visibility") && data.getBoolean("text_guide_visibility")
            findViewById<TextView>(R.id.tvGuideToChangePayPlan).visibility =
                if (guideVisibility) VISIBLE else GONE
        }
    }


    @VMProperty(name = ScheduleVm_kTitle)
    fun onTitle(data: String) {
        findViewById<EditText>(R.id.etScheduleSubject).setText(data)
    }

    /**
     * A false value is ignored; only true closes the activity.
     */
    @VMProperty(name = ScheduleVm_kJoinMeetingOK)
    fun onJoinMeetingOk(isOk: Boolean) {
        if (isOk) {
            activity.finish()
        }
    }

    /**
     * Ignored while the period section is hidden. A real change of the checkbox fires its listener
     * in onFinishInflate, which updates the repeat rows and sends
     * Schedule_kActionSetIsPeriodMeeting.
     */
    @VMProperty(name = ScheduleVm_kIsPeriodMeeting)
    fun switchPeriodMeeting(isOpen: Boolean) {
        if (findViewById<ConstraintLayout>(R.id.layoutPeriod).visibility == GONE) return
        findViewById<CheckBox>(R.id.cbOpenPeriodMeeting).findViewById<CheckBox>(R.id.cbOpenPeriodMeeting).isChecked = isOpen
    }

    /**
     * Fills the period type and end-rule lines under the subject; modifyType decides whether they
     * are shown.
     */
    @VMProperty(name = ScheduleVm_kPeriodRule)
    fun showPeriodRule(info: Variant.Map) {
        findViewById<TextView>(R.id.tvHeaderPeriodType).text =
            info.getString("recurring_rule_desc")
        findViewById<TextView>(R.id.tvHeaderPeriodTime).text =
            info.getString("until_rule_desc")
    }

    /**
     * The two rule handlers each show the chosen rule's "selected_rule_desc" beside its settings
     * row.
     */
    @VMProperty(name = ScheduleVm_kPeriodRecurringRule)
    fun updateRepeatDes(data: Variant.Map) {
        findViewById<TextView>(R.id.tvRealRepeatDes).text = data.getString("selected_rule_desc")
        WeMeetLog.i("Log", "${data}")
    }

    @VMProperty(name = ScheduleVm_kPeriodUntilRule)
    fun updateFinishRepeatDes(data: Variant.Map) {
        WeMeetLog.i("Log", "${data}")
        findViewById<TextView>(R.id.tvRealEndRepeatDes).text = data.getString("selected_rule_desc")
    }


    @VMProperty(name = ScheduleVm_kWatermarkVisible)
    fun handleWaterMarkVisible(visible: Boolean) {
        findViewById<ConstraintLayout>(R.id.clWatermark).visibility = if (visible) VISIBLE else GONE
    }

    /**
     * The view model supplies the password pattern and whether letters are allowed; both are
     * applied to the password box.
     */
    @VMProperty(name = ScheduleVm_kMeetingPasswordLetterEnbale)
    fun onMeetingPasswordLetterEnable(data: Variant.Map) {
        findViewById<EditText>(R.id.etSchedulePassword)?.run {
            setMeetingPasswordInputFilter(data.getString("match_regular"))
            setEnablePasswordLetter(data.getBoolean("en_letter_enable"))
        }
    }

    /**
     * Stores the WeWork session key and open user id used by the contact picker and the WeWork
     * edit route.
     */
    @VMProperty(name = ScheduleVm_kAuthData)
    fun handleAuthData(data: Variant.Map) {
        weWorkSessionKey = data.getString("wework_session_key")
        weWorkOpenUserId = data.getString("wework_open_userid")
    }

    /**
     * Keeps its own copy of the map, so later changes to the argument do not change timeZoneData.
     * The zone text is refreshed only when the row is shown.
     */
    @VMProperty(name = ScheduleVm_kShowTimeZoneList)
    fun onGetTimeZoneList(data: Variant.Map) {
        timeZoneData = data.copy()
        val needShow = data.getBoolean("show")
        findViewById<ConstraintLayout>(R.id.clZoneTime).visibility = if (needShow) VISIBLE else GONE
        if (needShow) {
            updateTimeZoneUI()
        }
    }


    /**
     * When visible: shows the two-step header with step texts, swaps the header to a back button
     * that returns to the schedule-select page for new meetings, and replaces the submit text with
     * buttonNext.
     */
    @VMProperty(name = ScheduleVm_kPrivateHead)
    fun updateWechatPrivateHeaderData(data: Variant.Map) {
        val visible = data.getBoolean("visible")
        if (visible) {
            findViewById<ScheduleStepsView>(R.id.scheduleStepsView).visibility = VISIBLE
            findViewById<ScheduleStepsView>(R.id.scheduleStepsView).run {
                setStepDesc(ScheduleStep.FIRST, data.getString("fill_in_text"))
                setStepDesc(ScheduleStep.SECOND, data.getString("send_invite_text"))
            }
            findViewById<HeaderView>(R.id.scheduleActivityWeMeetHeaderView).run {
                setLeftOnlyImage(R.drawable.wm_back_normal, true)
                setLeftClickListener(object : OnClickListener {
                    override fun onClick(v: View?) {
                        // For a new meeting this opens the schedule-select page before closing;
                        // when modifying it only closes.
                        if (!fromModify) activity.navigate("wemeet://page/premeeting/schedule_select")
                        activity.finish()
                    }
                })
                if (!fromModify) {
                    canGoBackScheduleActivity = true
                }
                setMiddleText(R.string.wm_schedule_private_meeting_title)
            }
        } else {
            findViewById<ScheduleStepsView>(R.id.scheduleStepsView).visibility = GONE
        }
        // buttonNext and the header's right button are switched as opposites, so only one submit
        // path is visible at a time.
        findViewById<Button>(R.id.buttonNext).visibility = if (visible) VISIBLE else GONE
        findViewById<HeaderView>(R.id.scheduleActivityWeMeetHeaderView).setRightTvClickVisible(!visible)
    }

    /**
     * Replaces the form with the private-meeting info page and moves the step header to its next
     * step.
     */
    @VMProperty(name = ScheduleVm_kInvitePrivateMeeting)
    fun showWechatPrivateMeetingPage(data: Variant.Map) {

        findViewById<Button>(R.id.buttonNext).visibility = GONE
        // A ScrollView holds only one direct child, so the form container must be removed before
        // the info layout is inflated into svContent.
        findViewById<ScrollView>(R.id.svContent).removeView(findViewById<LinearLayout>(R.id.scheduleContainer))
        findViewById<HeaderView>(R.id.scheduleActivityWeMeetHeaderView).setRightTvClickVisible(false)

        // Inflated only once. On later calls the existing info view is reused and given the new
        // meeting item.
        if (!viewWeChatPrivateMeetView) {
            View.inflate(context, R.layout.wm_schedule_wechat_private_meeting_info, findViewById<ScrollView>(R.id.svContent))
            viewWeChatPrivateMeetView = true
        }
        findViewById<ScheduleStepsView>(R.id.scheduleStepsView).goToNextStep()
        findViewById<WeChatPrivateMeetView>(R.id.wechatPrivateMeetingInfoView).setMeetingItem(data.get("meeting_item").asMap())
        findViewById<WeChatPrivateMeetView>(R.id.wechatPrivateMeetingInfoView).isCreatedView(true)
        findViewById<WeChatPrivateMeetView>(R.id.wechatPrivateMeetingInfoView).setWeChatPrivateMeetViewCallback(object : WeChatPrivateMeetView.WeChatPrivateMeetViewCallback {
            override fun onWeChatComplete() {
                activity.finish()
            }
        })
        // From here the back button only closes the screen, and canGoBackScheduleActivity is
        // cleared.
        findViewById<HeaderView>(R.id.scheduleActivityWeMeetHeaderView).run {
            canGoBackScheduleActivity = false
            setLeftImage(R.drawable.wm_back_normal)
            setLeftClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    activity.finish()
                }
            })
        }
    }

    /**
     * Shows the live title and switch rows only when show_meeting_live is true. getScheduleVariant
     * reads the switch state for meeting_live_enable.
     */
    fun onLiveData(data: Variant.Map) {
        if (data.get("show_meeting_live").asBoolean()) {
            findViewById<TextView>(R.id.tvLabelLive).text = data.get("title").asString()
            findViewById<TextView>(R.id.tvLabelOpenLive).text = data.get("checkbox_title").asString()
            findViewById<CheckBox>(R.id.switchLive).isChecked = data.get("enable").asBoolean()
            findViewById<ConstraintLayout>(R.id.clLiveTitle).visibility = VISIBLE
            findViewById<ConstraintLayout>(R.id.clLiveSwitch).visibility = VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.clLiveTitle).visibility = GONE
            findViewById<ConstraintLayout>(R.id.clLiveSwitch).visibility = GONE
        }

    }

    /**
     * Marks the range from startIndex to endIndex in tips as a link.
     */
    private fun buildLinkText(tips: String, startIndex: Int, endIndex: Int): CharSequence {
        val spannableString = SpannableString(tips)
        // The span draws in wm_b3 without an underline and sends Schedule_kActionChangePayPlan
        // from the tips. It is set as INCLUSIVE_EXCLUSIVE. For "Limit reached. Upgrade" with range
        // 15 to 22, only "Upgrade" is tappable.
        spannableString.setSpan(object : ClickableSpan() {
            @ColorInt
            private val linkColor: Int = ContextCompat.getColor(context, R.color.wm_b3)

            override fun onClick(widget: View) {
                if ("publish_release" != "publish_release") {
                    WeMeetLog.d("Log", "click tips to change pay plan")
                }
                viewModel.handle(Schedule_kActionChangePayPlan, Variant.ofMap("from" to Schedule_kChangeFromTips))
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = linkColor
                ds.isUnderlineText = false
            }
        }, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * Returns the text before the link range with line separators removed. For "Plan\nfull
     * Upgrade" with start 10, the result is "Planfull ".
     */
    private fun buildNoPayLinkText(normalTitle: String, startIndex: Int, endIndex: Int): CharSequence {
        val length = normalTitle.length
        // An empty or reversed range, or a start past the end of the text, returns the title
        // unchanged.
        return if (startIndex >= endIndex || startIndex >= length) {
            normalTitle
        } else {
            // Keep only the text before the link, joined into a single line
            var spannableString = normalTitle.substring(0, startIndex)
            if (spannableString.contains(System.lineSeparator())) {
                spannableString = spannableString.replace(System.lineSeparator(), "")
            }
            spannableString
        }

    }





    /**
     * Second-stage setup once the view model is attached: fills the form from modifyMeetingItem or
     * from defaults, wires the subject, time, docs and vote inputs, and sends the initial queries.
     */
    private fun initViewWithViewModel() {
        if ("publish_release" != "publish_release") WeMeetLog.d("Log", "init view with vm.")

        if (fromModify) {
            findViewById<HeaderView>(R.id.scheduleActivityWeMeetHeaderView).apply {
                // A missing "state" counts as unknown, so only an item known not to have started
                // gets the pre-meeting modify title.
                val stateId = if (modifyMeetingItem.has("state")) modifyMeetingItem.getInt("state") else MeetingList_kMeetingStateUnknown
                if (stateId == MeetingList_kMeetingStateNotStarted) {
                    setMiddleText(R.string.wm_schedule_modify_pre_meeting)
                } else {
                    setMiddleText(R.string.wm_schedule_modify)
                }
            }
            // The modify item times are in seconds. They set the calendars here, and the time text
            // below is drawn from these calendars rather than from beginTime/endTime.
            val beginTime = Date(1000L * modifyMeetingItem.getInteger("begin_time"))
            val endTime = Date(1000L * modifyMeetingItem.getInteger("end_time"))
            beginCalendar.time = beginTime
            endCalendar.time = endTime
            // 1: 指定主持人, 2: 邀请成员
            if (modifyMeetingItem.has("appointed_host_list")) {
                // The host list and the invite list each seed their own user type only when their
                // key is present.
                initInvitedUserItems(
                    Schedule_kUserHost,
                    modifyMeetingItem.get("appointed_host_list").asList()
                )
            }
            if (modifyMeetingItem.has("invite_list")) {
                initInvitedUserItems(Schedule_kUserMember, modifyMeetingItem.get("invite_list").asList())
            }
        }
        // The subject comes from the modify item or from the default subject. The cursor is placed
        // at its end and the emoji filter is added.
        val subjectView = findViewById<EditText>(R.id.etScheduleSubject)
        if (fromModify) {
            subjectView.setText(modifyMeetingItem.getString("subject"))
        } else {
            subjectView.setText(mScheduleSubject)
        }
        subjectView.setSelection(subjectView.text.length)
        EmojiInputFilter().addTo(subjectView)
        // Focus changes and text edits both re-check the clear button, which shows only while the
        // box has focus and is not empty.
        subjectView.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                updateClearMeetingThemeBtnState()
            }
        }
        subjectView.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s == null || s.isEmpty()) {
                    updateClearMeetingThemeBtnState()
                    return
                } else {
                    var text = s.toString()
                    updateClearMeetingThemeBtnState()
                }
            }

        })
        // When modifying, the editable box and the read-only label are opposites, and the label
        // copies the box's text.
        if (fromModify) {
            findViewById<EditText>(R.id.etScheduleSubject).visibility =
                if (findViewById<TextView>(R.id.tvScheduleSubject).visibility == View.GONE) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.tvScheduleSubject).text =
                findViewById<EditText>(R.id.etScheduleSubject).text
        }

        val beginDate = Date(1000L * beginTime)
        // Runs only when the modify item names a zone and the zone list has arrived. It scans the
        // list from the end, and the first entry whose id matches sets the label, select_index and
        // the zone of all formatters.
        if (modifyMeetingItem.has("time_zone_id") && timeZoneData.isNotEmpty()) {
            val timeZoneId = modifyMeetingItem.getString("time_zone_id")
            val list = timeZoneData.get("list").asList()

            for (index in list.sizeDeprecated() - 1 downTo 0) {
                val timeZoneItem = list.get(index)
                if (timeZoneId == timeZoneItem.asMap().getString("id")) {
                    findViewById<TextView>(R.id.tvScheduleZoneTime).text =
                        timeZoneItem.asMap().getString("desc")
                    timeZoneData.set("select_index", index)
                    // The zone is applied before the begin/end text below is formatted, so that
                    // text is shown in the meeting's zone.
                    setTimeZone(TimeZone.getTimeZone(timeZoneId))
                    break
                }
            }
        }
        // A new meeting shows the rounded default from init. A modified one shows the calendar set
        // from the item above.
        if (!fromModify) {
            findViewById<TextView>(R.id.etScheduleBeginTime).text =
                MeetingItemFormat.formatBeginTime(dateFormat.format(beginDate))
            beginCalendar.time = beginDate
        } else {
            findViewById<TextView>(R.id.etScheduleBeginTime).text =
                MeetingItemFormat.formatBeginTime(dateFormat.format(beginCalendar.time))
        }
        // TYPE_NULL keeps the soft keyboard from opening, so the click listener's picker is the
        // only way to edit the time.
        findViewById<TextView>(R.id.etScheduleBeginTime).inputType = InputType.TYPE_NULL
        findViewById<TextView>(R.id.etScheduleBeginTime).setOnClickListener(BeginTimeClickListener(this))

        val endDate = Date(1000L * endTime)
        if (!fromModify) {
            findViewById<TextView>(R.id.etScheduleEndTime).text =
                MeetingItemFormat.formatEndTime(dateFormat.format(endDate))
            endCalendar.time = endDate
        } else {
            findViewById<TextView>(R.id.etScheduleEndTime).text =
                MeetingItemFormat.formatEndTime(dateFormat.format(endCalendar.time))
        }
        findViewById<TextView>(R.id.etScheduleEndTime).inputType = InputType.TYPE_NULL
        findViewById<TextView>(R.id.etScheduleEndTime).setOnClickListener(EndTimeClickListener(this))

        val locationEdit = findViewById<EditText>(R.id.etScheduleLocation)
        //  修改会议场景
        if (fromModify) {
            val location = modifyMeetingItem.getString("location")
            locationEdit.setText(location)
            locationEdit.setSelection(locationEdit.text.length)
        }
        // Trims the location to the wm_meeting_location_max_length resource; the two flags are
        // passed as given.
        EditTextInputClipper(locationEdit).trimText(
            R.integer.wm_meeting_location_max_length,
            true,
            true,
        )

        //  修改会议场景
        if (fromModify) {
            // An empty password unchecks the box and hides the field; a non-empty one checks it
            // and fills it.
            val modifyPassword = modifyMeetingItem.getString("password")
            findViewById<CheckBox>(R.id.cbUsePassword).setChecked(modifyPassword.isNotEmpty())
            findViewById<EditText>(R.id.etSchedulePassword).apply {
                visibility = if (modifyPassword.isEmpty()) View.GONE else View.VISIBLE
                setText(modifyPassword)
            }
            // With the WeChat steps header showing, the header submit button is hidden; otherwise
            // it is relabeled as the modify button.
            val scheduleStepsView = findViewById<ScheduleStepsView>(R.id.scheduleStepsView)
            if (scheduleStepsView.visibility == View.VISIBLE) {
                findViewById<HeaderView>(R.id.scheduleActivityWeMeetHeaderView).apply { setRightTvClickVisible(false) }
            } else {
                findViewById<HeaderView>(R.id.scheduleActivityWeMeetHeaderView).apply {
                    setRightText(this@ScheduleView.context.getString(R.string.wm_schedule_modify_button))
                }
            }
            findViewById<CheckBox>(R.id.scheduleMuteOnJoin).apply { setChecked(modifyMeetingItem.getBoolean("mute_on_join")) }

            // Applies the item's watermark state and type, and its login_users_only as position,
            // for getMembershipType.
            updateWaterMarkInfo(modifyMeetingItem.getBoolean("watermark"))
            mWaterMarkType = modifyMeetingItem.getInt("watermark_type")
            position = modifyMeetingItem.getInt("login_users_only")
            findViewById<CheckBox>(R.id.switchEnableWaitingRoom).setChecked(
                modifyMeetingItem.getBoolean("allow_auto_enter_waiting_room_switch"),
                false
            )
            findViewById<CheckBox>(R.id.switchAllowEnteringBeforeHost).setChecked(
                modifyMeetingItem.getBoolean("allow_enter_before_host_switch")
            )
            findViewById<SimultaneousDetailView>(R.id.simultaneousMembers).updateSimultaneous(modifyMeetingItem, true)
        }
        // Docs and vote taps send the current subject, meeting id and whether a password is in
        // use: the box is checked and the field is not empty.
        findViewById<TextView>(R.id.tvDocsCounts).setOnThrottleClickListener(View.OnClickListener {
            viewModel
                .handle(
                    Schedule_kActionQueryDocsListUrl, Variant.ofMap(
                        "subject" to findViewById<EditText>(R.id.etScheduleSubject).text.toString(),
                        "meeting_id" to meetingId,
                        "has_password" to (findViewById<CheckBox>(R.id.cbUsePassword).isChecked && findViewById<EditText>(R.id.etSchedulePassword).text.isNotEmpty()),
                    )
                )
        })

        findViewById<TextView>(R.id.tvVoteCounts).setOnThrottleClickListener(View.OnClickListener {
            viewModel
                .handle(
                    Schedule_kActionRouterVote, Variant.ofMap(
                        "subject" to findViewById<EditText>(R.id.etScheduleSubject).text.toString(),
                        "meeting_id" to meetingId,
                        "has_password" to (findViewById<CheckBox>(R.id.cbUsePassword).isChecked && findViewById<EditText>(R.id.etSchedulePassword).text.isNotEmpty()),
                    )
                )
        })
        // When modifying, the attendee detail query is built from the current form by
        // getMeetingItemValueFromView and getModifyVariant.
        if (fromModify) {
            val attendeeDetailRequestVM = getModifyVariant(getMeetingItemValueFromView())
            WeMeetLog.i("Log", "Schedule_kActionQueryAttendeeDetail ${attendeeDetailRequestVM}")
            viewModel
                .handle(Schedule_kActionQueryAttendeeDetail, attendeeDetailRequestVM)
        }

        findViewById<TextView>(R.id.tvMembershipType).setOnThrottleClickListener(View.OnClickListener {
            viewModel
                .handle(Schedule_kActionGetMembershipMenuList)
        })

        // Sent on every init, with an empty map for a new meeting.
        viewModel
            .handle(Schedule_kActionInitVoteEntry, modifyMeetingItem)
    }









    /**
     * Does nothing if either view is missing. Otherwise the clear button is visible only when the
     * subject box has focus and holds text.
     */
    private fun updateClearMeetingThemeBtnState() {
        if (findViewById<EditText>(R.id.etScheduleSubject) != null && findViewById<ImageButton>(
                R.id.ibClearMeetingTheme
            ) != null
        ) {
            if (findViewById<EditText>(R.id.etScheduleSubject).hasFocus() && findViewById<EditText>(
                    R.id.etScheduleSubject
                ).text.length > 0
            ) {
                findViewById<ImageButton>(R.id.ibClearMeetingTheme).visibility = View.VISIBLE
            } else {
                findViewById<ImageButton>(R.id.ibClearMeetingTheme).visibility = View.GONE;
            }
        }
    }

    /**
     * Shows the new begin time, stores it in beginCalendar and reports it to the view model in
     * seconds.
     */
    internal fun updateBeginTime(date: Date) {
        findViewById<TextView>(R.id.etScheduleBeginTime).text =
            MeetingItemFormat.formatBeginTime(dateFormat.format(date))
        beginCalendar.time = date
        onBeginTimeChanged()
    }

    /**
     * Same steps as updateBeginTime, for the end time.
     */
    internal fun updateEndTime(date: Date) {
        findViewById<TextView>(R.id.etScheduleEndTime).text =
            MeetingItemFormat.formatEndTime(dateFormat.format(date))
        endCalendar.time = date
        onEndTimeChanged()
    }

    /**
     * Shows the description of the entry at select_index. It needs "list" to hold an entry at that
     * index whenever the map is not empty.
     */
    private fun updateTimeZoneUI() {
        if (timeZoneData.isNotEmpty()) {
            val index = timeZoneData.getInt("select_index")
            val list = timeZoneData.get("list").asList()
            val item = list[index].asMap()
            findViewById<TextView>(R.id.tvScheduleZoneTime).text = item.getString("desc")
        }
    }

    /**
     * Falls back to the device's default zone id until zone data arrives.
     * getMeetingItemValueFromView uses the result to parse the times and sets it as time_zone_id.
     */
    private fun getTimeZoneId(): String {
        return if (timeZoneData.isNotEmpty()) {
            val index = timeZoneData.getInt("select_index")
            val list = timeZoneData.get("list").asList()
            list[index].asMap().getString("id")
        } else {
            TimeZone.getDefault().id
        }
    }

    private fun getCurrentIndexId(): Int {
        return if (timeZoneData.isNotEmpty()) {
            timeZoneData.getInt("select_index")
        } else 0
    }

    /**
     * Moves dateFormat and all six calendars to the zone together, so the displayed text, picker
     * bounds and parsed times agree. sdf keeps its own zone.
     */
    private fun setTimeZone(timeZone: TimeZone) {
        dateFormat.timeZone = timeZone
        beginCalendar.timeZone = timeZone
        beginMinCalendar.timeZone = timeZone
        beginMaxCalendar.timeZone = timeZone
        endCalendar.timeZone = timeZone
        endMinCalendar.timeZone = timeZone
        endMaxCalendar.timeZone = timeZone
    }

    /**
     * Builds a new bottom dialog picker bounded by minDate and maxDate, starting at selectDate,
     * and shows it for the given text view.
     */
    internal fun showTimeSelectDialog(
        editText: TextView,
        selectDate: Calendar,
        minDate: Calendar,
        maxDate: Calendar
    ) {
        timePicker = timeBuilder.setType(booleanArrayOf(false, false, false, true, true, true, true))
            .isDialog(true).setRangDate(minDate, maxDate).setDate(selectDate).build()
        // Only a dialog picker is restyled: the container fills the width at the bottom with no
        // side margins, and the window slides in from the bottom.
        timePicker.dialog?.let { dialog ->
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            timePicker.dialogContainerLayout.layoutParams = params
            dialog.window?.apply {
                setWindowAnimations(R.style.WMpicker_view_slide_anim) //修改动画样式
                setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
            }
        }
        timePicker.show(editText)
    }

    /**
     * Checks the times in order and stops at the first failure, showing its toast and returning
     * false. The begin check runs only when the begin time changed; the other checks only when the
     * end time changed.
     */
    private fun checkScheduleTime(
        beginTime: Long,
        endTime: Long,
        isBeginTimeModified: Boolean,
        isEndTimeModified: Boolean
    ): Boolean {
        val kOneDay = 24 * 60 * 60 * 1000L //1天
        val now = System.currentTimeMillis()
        // The lower bound is the later of minSecond in milliseconds and now. With minSecond 1,000
        // and now 5,000,000, the bound is 5,000,000.
        val minTime = (minSecond * 1000).coerceAtLeast(now)
        val beginDate = Date(beginTime)
        val endDate = Date(endTime)
        // Formatting to a date and parsing it back cuts each time to the start of its day in sdf's
        // zone, so the checks below compare days.
        val beginTimeMillis = sdf.parse(sdf.format(beginDate))?.time
        val endTimeMillis = sdf.parse(sdf.format(endDate))?.time

        if ("publish_release" != "publish_release") {
            WeMeetLog.d(
                "Log", "beginTime=" + beginTime +
                        ", endTime=" + endTime + ", minTime=" + minTime + " endTime - beginTime: " + (endTime - beginTime) + "kOneDay:" + kOneDay
            );
        }
        if (beginTimeMillis == null || endTimeMillis == null) {
            return false;
        }
        // With day values in milliseconds, an end day 86,400,000 after the begin day passes, while
        // an end two days later (172,800,000 apart) gets the more-than-one-day toast.
        if (isBeginTimeModified && beginTimeMillis < minTime) {
            showToast(R.string.wm_schedule_begin_invalid_time);
            return false;
        } else if (isEndTimeModified && beginTimeMillis == endTimeMillis) {
            showToast(R.string.wm_schedule_begin_time_equal_end_time);
            return false;
        } else if (isEndTimeModified && endTimeMillis < beginTimeMillis) {
            showToast(R.string.wm_schedule_end_invalid_time);
            return false;
        } else if (isEndTimeModified && endTimeMillis - beginTimeMillis > kOneDay) {
            showToast(R.string.wm_schedule_end_time_great_than_begin_time_one_day);
            return false;
        }
        return true;
    }

    /**
     * Sends the begin instant as whole seconds; the integer division drops the milliseconds.
     */
    private fun onBeginTimeChanged() {
        viewModel.handle(
            Schedule_kActionSelectBeginDate, Variant.ofMap(
                "time_stamp" to beginCalendar.time.time / 1000
            )
        )
    }

    private fun onEndTimeChanged() {
        viewModel.handle(
            Schedule_kActionSelectEndDate, Variant.ofMap(
                "time_stamp" to endCalendar.time.time / 1000
            )
        )
    }

    /**
     * Collects the form into a meeting item map for requests. In modify mode it writes into
     * modifyMeetingItem itself, so keys not set here keep their original values.
     */
    internal fun getMeetingItemValueFromView(): Variant.Map {
        val meetingItems = if (fromModify) {
            modifyMeetingItem
        } else {
            Variant.newMap()
        }
        // Without watermark-type support the checkbox is the source of truth; with it,
        // mWaterMarkStatus keeps what updateWaterMarkInfo last set.
        if (!mIsSupportWaterMark) {
            mWaterMarkStatus = findViewById<CheckBox>(R.id.scheduleEnableWatermark).isChecked
        }
        meetingItems.set("subject", findViewById<EditText>(R.id.etScheduleSubject).text.toString())
        meetingItems.set(
            "location",
            findViewById<EditText>(R.id.etScheduleLocation).text.toString()
        )
        // The time text is parsed back with the selected zone and converted from milliseconds to
        // seconds. If parsing yields null the key is not written: a new map then lacks it, and a
        // modify item keeps its old value.
        MeetingItemFormat.getLongTimeFromFormatTime(
            findViewById<TextView>(R.id.etScheduleBeginTime).text.toString(), getTimeZoneId()
        )?.let {
            meetingItems.set("begin_time", it / 1000)
        }
        MeetingItemFormat.getLongTimeFromFormatTime(
            findViewById<TextView>(R.id.etScheduleEndTime).text.toString(), getTimeZoneId()
        )?.let {
            meetingItems.set("end_time", it / 1000)
        }
        // An unchecked password box always sends an empty password, even if the field still holds
        // text.
        meetingItems.set(
            "password", if (findViewById<CheckBox>(R.id.cbUsePassword).isChecked) {
                findViewById<EditText>(R.id.etSchedulePassword).text.toString()
            } else {
                ""
            }
        )
        meetingItems.set(
            "mute_on_join",
            findViewById<CheckBox>(R.id.scheduleMuteOnJoin).isChecked
        )
        meetingItems.set(
            "open_calendar",
            findViewById<CheckBox>(R.id.scheduleOpenCalendar).isChecked
        )
        meetingItems.set("watermark", mWaterMarkStatus)

        // With the login-only row shown, the checkbox sends 1 or 0. Otherwise the membership type
        // from getMembershipType fills the same key.
        if (loginUsersOnlyVisible) {
            val loginUsersOnly =
                findViewById<CheckBox>(R.id.scheduleLoginUsersOnly).isChecked
            if (loginUsersOnly) {
                meetingItems.set("login_users_only", 1)
            } else {
                meetingItems.set("login_users_only", 0)
            }
        } else {
            meetingItems.set("login_users_only", getMembershipType())
        }

        meetingItems.set(
            "allow_auto_enter_waiting_room_switch",
            findViewById<CheckBox>(R.id.switchEnableWaitingRoom).isChecked
        )
        meetingItems.set(
            "allow_enter_before_host_switch",
            findViewById<CheckBox>(R.id.switchAllowEnteringBeforeHost).isChecked
        )
        // Always set, falling back to the device zone while no zone list has arrived.
        meetingItems.set(
            "time_zone_id",
            getTimeZoneId()
        )
        return meetingItems
    }

    /**
     * Returns position, which onUiDataUpdate or the modify item set.
     */
    private fun getMembershipType(): Int {
        WeMeetLog.i("Log", "position:$position")
        return position
    }

    /**
     * Maps a modify item into a modify request. need_password and upload_permission are read from
     * the form switches. A missing key yields whatever the Variant getters return for it,
     * including si_member_list.
     */
    internal fun getModifyVariant(meetingItem: Variant.Map): Variant.Map {
        return Variant.ofMap(
            "meeting_id" to meetingItem.getInteger("meeting_id"),
            "create_type" to 0,
            "begin_time" to meetingItem.getInteger("begin_time"),
            "end_time" to meetingItem.getInteger("end_time"),
            "subject" to meetingItem.getString("subject"),
            "location" to meetingItem.getString("location"),
            "need_password" to findViewById<CheckBox>(R.id.cbUsePassword).isChecked,
            "password" to meetingItem.getString("password"),
            "host_uid" to meetingItem.getString("host_uid"),
            "host_app_id" to "",
            "custom_buffer" to "",
            "mute_on_join" to meetingItem.getBoolean("mute_on_join"),
            "meeting_code" to meetingItem.getString("meeting_code"),
            "upload_permission" to findViewById<CheckBox>(R.id.switchAllowUploadDocsPermission).isChecked,
            "watermark" to meetingItem.getBoolean("watermark"),
            "meeting_lock" to meetingItem.getBoolean("meeting_lock"),
            "login_users_only" to meetingItem.getInteger("login_users_only"),
            "meeting_live_enable" to meetingItem.getBoolean("meeting_live_enable"),
            "allow_auto_enter_waiting_room_switch" to meetingItem.getBoolean("allow_auto_enter_waiting_room_switch"),
            "allow_enter_before_host_switch" to meetingItem.getBoolean("allow_enter_before_host_switch"),
            "si_enable" to meetingItem.getBoolean("si_enable"),
            "si_member_list" to meetingItem.get("si_member_list").asList(),
            "time_zone_id" to meetingItem.getString("time_zone_id"),
            "watermark_type" to mWaterMarkType
        )
    }



    /**
     * Maps form data into a create request. host_uid and meeting_lock are guarded by has(). The
     * live flag comes from switchLive and the upload permission from its switch, not from data.
     */
    internal fun getScheduleVariant(data: Variant.Map): Variant.Map {
        return Variant.CREATOR.ofMap(
            "create_type" to 0,
            "begin_time" to data.getInteger("begin_time"),
            "end_time" to data.getInteger("end_time"),
            "subject" to data.getString("subject"),
            "location" to data.getString("location"),
            "need_password" to findViewById<CheckBox>(R.id.cbUsePassword).isChecked,
            "password" to data.getString("password"),
            "host_uid" to if (data.has("host_uid")) data.getString("host_uid") else "",
            "host_app_id" to "",
            "custom_buffer" to "",
            "mute_on_join" to data.getBoolean("mute_on_join"),
            "upload_permission" to findViewById<CheckBox>(R.id.switchAllowUploadDocsPermission).isChecked,
            "watermark" to data.getBoolean("watermark"),
            "meeting_lock" to (data.has("meeting_lock") && data.getBoolean("meeting_lock")),
            "login_users_only" to data.getInteger("login_users_only"),
            "meeting_live_enable" to findViewById<CheckBox>(R.id.switchLive).isChecked,
            "allow_auto_enter_waiting_room_switch" to data.getBoolean("allow_auto_enter_waiting_room_switch"),
            "allow_enter_before_host_switch" to data.getBoolean("allow_enter_before_host_switch"),
            "time_zone_id" to data.getString("time_zone_id"),
            "watermark_type" to mWaterMarkType
        )
    }

    /**
     * The upload switch is set from the result first. A missing doc_id_list then stops there,
     * without the docs init action.
     */
    private fun updateDocsInfoFromIntent(data: Intent?) {
        findViewById<CheckBox>(R.id.switchAllowUploadDocsPermission).isChecked = data?.getBooleanExtra("upload_permission", false) ?: false
        val docsVariantList = getDocsVariantList(data?.getStringArrayListExtra("doc_id_list")) ?: return
        viewModel.handle(Schedule_kActionDocsListInit, docsVariantList)
    }

    /**
     * Returns null for a missing list. Otherwise it copies the ids, skipping null entries, so an
     * empty list still gives an empty Variant.List.
     */
    private fun getDocsVariantList(docsIdList: ArrayList<String>?): Variant.List? {
        docsIdList ?: return null
        val variantList = Variant.CREATOR.newList()
        docsIdList.forEach { docId ->
            if (docId != null) variantList.add(docId)
        }
        return variantList
    }

    /**
     * Sends one invitee list for the given user type, both for the initial modify item and for
     * lists returned from the edit screens.
     */
    private fun initInvitedUserItems(userType: Int, selectList: Variant.List) {
        viewModel.handle(Schedule_kActionInviteeInit, Variant.CREATOR.newMap().apply {
            set("user_type", userType)
            set("invite_list", selectList)
        })
    }

    /**
     * The EventBus subscribers below run on the main thread and are active only between view-model
     * attach and detach. Each forwards a choice made on another screen as a view-model action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToInviteUserListFinalEvent(inviteeItemsEditEvent: InviteeItemsEditEvent) {
        initInvitedUserItems(inviteeItemsEditEvent.userType, inviteeItemsEditEvent.variantList)
    }

    /**
     * The subscribers below pass the chosen repeat rule, end rule or end date to the view model as
     * they came.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectedRepeatMeetingEvent(selectedRepeatMeetingEvent: SelectedRepeatMeetingEvent) {
        viewModel.handle(Schedule_kActionSelectPeriodRecurringRule, Variant.CREATOR.ofInteger(selectedRepeatMeetingEvent.selectedType))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectedFinishRepeatMeetingRuleEvent(selectedFinishRepeatMeetingRuleEvent: SelectedFinishRepeatMeetingRuleEvent) {
        WeMeetLog.i("Log", selectedFinishRepeatMeetingRuleEvent.toString())
        viewModel.handle(Schedule_kActionSelectPeriodUntilRule, Variant.CREATOR.ofInt(selectedFinishRepeatMeetingRuleEvent.type))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectedFinishRepeatMeetingDateEvent(selectedFinishRepeatMeetingDateEvent: SelectedFinishRepeatMeetingDateEvent) {
        viewModel.handle(Schedule_kActionSelectPeriodUntilDate, Variant.CREATOR.ofInteger(selectedFinishRepeatMeetingDateEvent.selectedDate))
    }

    /**
     * The chosen repeat count's "value" is sent with the set action, in one map.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectedFinishRepeatMeetingTimesEvent(selectedFinishRepeatMeetingEvent: SelectedFinishRepeatMeetingTimesEvent) {
        viewModel.handle(
            Schedule_kActionSelectPeriodUntilTimes,
            Variant.CREATOR.ofMap(
                "value" to selectedFinishRepeatMeetingEvent.selectedTimes.getInt("value"),
                "action" to Schedule_kSelectPeriodUntilTimesActionSet
            )
        )
    }

    /**
     * Applies a newly chosen time zone and re-reports both times in it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeZoneChange(event: SelectTimeZoneEvent) {
        WeMeetLog.i("Log", event.toString())
        val index = event.index
        // The index is stored only when select_index already exists, meaning zone data has
        // arrived; otherwise the label and zone fall back as before.
        if (timeZoneData.has("select_index")) {
            timeZoneData.set("select_index", index)
        }
        updateTimeZoneUI()
        val timeZone: TimeZone = java.util.TimeZone.getTimeZone(getTimeZoneId())
        setTimeZone(timeZone)
        // setTimeZone runs first, so these calls reformat the same instants in the new zone and
        // send their unchanged second values to the view model.
        updateBeginTime(beginCalendar.time)
        updateEndTime(endCalendar.time)
    }

    /**
     * Both toast helpers show nothing when the host activity is not a BaseActivity.
     */
    private fun showToast(textId: Int, @WmToast.Duration time: Int = 0) {
        (activity as? BaseActivity)?.showToast(textId, time)
    }

    private fun showToast(text: String, @WmToast.Duration time: Int = 0) {
        (activity as? BaseActivity)?.showToast(text, time)
    }

    /**
     * Returns the bubble helper's answer, so the caller can treat back as handled while a bubble
     * is showing.
     */
    fun onBackPressed(): Boolean {
        return bubbleTipHelper.onBackPressed()
    }

    /**
     * The helper is queried before super, so it sees every gesture even when super would
     * intercept. Either result intercepts the touch.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val result = bubbleTipHelper.onInterceptTouchEvent()
        return super.onInterceptTouchEvent(ev) || result
    }

    /**
     * The helper is told of every touch this view handles, then the normal handling result is
     * returned.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        bubbleTipHelper.onTouchEvent()
        return super.onTouchEvent(ev)
    }

    /**
     * Lets the helper reposition after each layout pass, once the children have their new bounds.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        bubbleTipHelper.onLayout()
    }

    /**
     * Sets the status and both watermark widgets. Only one widget is visible: the text when the
     * watermark type is supported, otherwise the checkbox. The text picks the open or close
     * caption from the status.
     */
    private fun updateWaterMarkInfo(isEnable: Boolean) {
        mWaterMarkStatus = isEnable
        findViewById<CheckBox>(R.id.scheduleEnableWatermark).isChecked = mWaterMarkStatus
        findViewById<TextView>(R.id.scheduleEnableWatermarkText).text = (if(mWaterMarkStatus)mWaterMarkOpenText else mWaterMarkCloseText)
        if (mIsSupportWaterMark) {
            findViewById<CheckBox>(R.id.scheduleEnableWatermark).visibility = View.GONE
            findViewById<TextView>(R.id.scheduleEnableWatermarkText).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.scheduleEnableWatermarkText).visibility = View.GONE
            findViewById<CheckBox>(R.id.scheduleEnableWatermark).visibility = View.VISIBLE
        }
    }

    /**
     * Selects the schedule view model for this view.
     */
    override val viewModelType: Int = kViewModelSchedule


}
