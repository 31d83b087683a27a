package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.tencent.wemeet.ktextensions.setOnThrottleClickListener
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appSettings
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.auth.impl.PickWeWorkContactCallback
import com.tencent.wemeet.sdk.auth.model.AuthParam
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.mvvm.baseActivity
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.loginutlis.AuthController
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.TimeZoneListActivity
import com.tencent.wemeet.sdk.util.DimenUtil
import com.tencent.wemeet.sdk.util.KeyboardUtil
import com.tencent.wemeet.sdk.view.setOnUserCheckedChangedListener
import java.lang.ref.WeakReference

@WemeetModule(name = "app")
class ScheduleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes), MVVMView<StatefulViewModel>,
        View.OnClickListener {

    override fun onFinishInflate() {
        super.onFinishInflate()
        // meetingId falls back to 0 when the intent has no meeting_id. While an intent exists,
        // modifyMeetingItem always starts as an empty map rather than null.
        activity.intent?.let {
            meetingId = it.getLongExtra("meeting_id", 0L)
            modifyMeetingItem = Variant.newMap()
        }

        activity.intent?.let {
            fromModify = it.getBooleanExtra("schedule_modify", false)
            if (fromModify) {
                val tvDocsCounts = this.findViewById<TextView>(R.id.tvDocsCounts)
                tvDocsCounts.text = it.getStringExtra("docs_count")
                // When schedule_modify is true, the intent must carry a meetingItem extra or this
                // line throws. This replaces the empty map set just above.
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
        headerView.setMiddleText(if (fromModify) R.string.wm_schedule_modify else R.string.wm_schedule_succ)
        headerView.setMiddleTextSize(defaultTextSize)
        headerView.setLeftOnlyText(headerView.context.getString(R.string.wm_cancel))
        headerView.setLeftOnlyTextSize(defaultTextSize)
        headerView.setLeftOnlyTextXOffset(defaultPadding)
        headerView.setLeftClickListener { activity.finish() }
        headerView.setRightText(R.string.wm_done)
        headerView.setRightTextSize(defaultTextSize)
        headerView.setRightTextImage(0)
        val colorList =
            ContextCompat.getColorStateList(headerView.context, R.color.wm_link_text_color_list)
        // If the color state list cannot be resolved, a single fixed color is used instead.
        if (colorList != null) {
            headerView.setRightTextColor(colorList)
        } else {
            headerView.setRightTextColor(ContextCompat.getColor(headerView.context, R.color.wm_b3))
        }
        headerView.setRightClickListener(onScheduleClickListener)

        this.findViewById<Button>(R.id.buttonNext).setOnClickListener(onScheduleClickListener)

        this.findViewById<CheckBox>(R.id.cbUsePassword)
            .setOnCheckedChangeListener { _, isChecked ->
                this.findViewById<EditText>(R.id.etSchedulePassword).apply {
                    // Hiding the password field keeps whatever text was typed in it.
                    visibility = if (isChecked) View.VISIBLE else View.GONE
                }
            }

        this.findViewById<LinearLayout>(R.id.scheduleContainer)
            .setOnTouchListener(dismissKeyBoardOnTouchListener)

        this.findViewById<HeaderView>(R.id.scheduleActivityWeMeetHeaderView)
            .setOnTouchListener(dismissKeyBoardOnTouchListener)

        // The two invite rows use the throttled click listener. The WeWork rows and the other
        // targets below use plain clicks.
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

        // The stored preference is applied before the change listener is attached below, so
        // restoring it does not send event 22 to the view model. With no stored value the box
        // starts checked.
        this.findViewById<CheckBox>(R.id.scheduleOpenCalendar).run {
            isChecked = this@ScheduleView.context.appSettings.getBoolean("sp_need_calendar", true)
        }

        this.findViewById<CheckBox>(R.id.scheduleOpenCalendar).run {
            setOnCheckedChangeListener { _, isChecked ->
                handlePeriodCalendarTipsVisibility(
                    this@ScheduleView.findViewById<CheckBox>(R.id.cbOpenPeriodMeeting).isChecked,
                    isChecked
                )
                viewModel.handle(22, Variant.ofBoolean(isChecked))
            }
        }

        this.findViewById<CheckBox>(R.id.cbOpenPeriodMeeting).run {
            setOnCheckedChangeListener { _, isChecked ->
                this@ScheduleView.findViewById<ConstraintLayout>(R.id.clRepeatFrequencySetting)
                    .visibility = if (isChecked) View.VISIBLE else View.GONE
                this@ScheduleView.findViewById<ConstraintLayout>(R.id.clEndRepeatSetting)
                    .visibility = if (isChecked) View.VISIBLE else View.GONE
                // This reads the calendar box's current state, so the tip matches whichever box
                // changed last.
                handlePeriodCalendarTipsVisibility(
                    isChecked,
                    this@ScheduleView.findViewById<CheckBox>(R.id.scheduleOpenCalendar).isChecked
                )
                viewModel.handle(43, Variant.ofBoolean(isChecked))
            }
        }

        // 等候室开关
        this.findViewById<CheckBox>(R.id.switchEnableWaitingRoom).setOnUserCheckedChangedListener { _, isChecked ->
            viewModel.handle(
                29,
                Variant.ofMap("switch_id" to 0, "checked" to isChecked)
            )
        }

        this.findViewById<ConstraintLayout>(R.id.clZoneTime)
            .setOnClickListener(this)
    }

    /**
     * The repeat-frequency tip shows only when both the periodic meeting and calendar boxes are
     * checked.
     */
    private fun handlePeriodCalendarTipsVisibility(periodChecked: Boolean, calendarChecked: Boolean) {
        this.findViewById<ConstraintLayout>(R.id.clRepeatFrequencyTips).visibility = if (periodChecked && calendarChecked) View.VISIBLE else View.GONE
    }

    /**
     * The user_type and router_type values are sent under event 4. Adding invitees uses
     * router_type 1 and viewing WeWork invitees uses router_type 3.
     */
    private fun doRoute(inviteType: Int, actionType: Int) {
        viewModel.handle(
            4,
            Variant.newMap().apply {
                set("user_type", inviteType)
                set("router_type", actionType)
            }
        )
    }

    private fun routeToAddInvitees(userType: Int) {
        doRoute(userType, 1)
    }

    private fun doClearWeWorkInvitationNewTip(userType: Int) {
        viewModel.handle(
            50,
            Variant.newMap().apply { set("user_type", userType) }
        )
    }

    /**
     * Order is event 37, then the tip clear (50), then the route with router_type 3.
     */
    private fun routeToViewWeWorkInvitees(userType: Int) {
        viewModel.handle(
            37,
            Variant.newMap().apply { set("user_type", userType) }
        )
        doClearWeWorkInvitationNewTip(userType)
        doRoute(userType, 3)
    }

    private fun routeToPickWeWorkInvitees(userType: Int) {
        // The new-tip marker is cleared before the picker opens, whatever the pick result.
        doClearWeWorkInvitationNewTip(userType)
        AuthController(
            WeakReference(baseActivity),
            mPickContactSuccessCallback
        ).apply {
            // The failure code is forwarded as is. Cancelling reports the fixed value 2 on the
            // same event 36.
            setFailCallback {
                viewModel.handle(36, Variant.ofInt(it))
            }
            setCancelCallback {
                viewModel.handle(36, Variant.ofInt(2))
            }
        }.pickWeWorkContact(weWorkSessionKey, weWorkOpenUserId, object : PickWeWorkContactCallback {
            // errorCode is not checked here. An empty contact list sends nothing, so the view
            // model sees no change.
            override fun onCompleted(errorCode: Int, contactList: List<Pair<String, String>>) {
                // 仅在选择了联系人时提交
                if (contactList.isNotEmpty()) {
                    val contactMapList = Variant.newList()
                    for (i in contactList.indices) {
                        val item = Variant.newMap()
                        // Each pair maps first to open_userid and second to name.
                        item.set("open_userid", contactList[i].first)
                        item.set("name", contactList[i].second)
                        contactMapList.add(item)
                    }
                    viewModel.handle(
                        33,
                        Variant.newMap().apply {
                            set("user_type", userType)
                            set("invite_list", contactMapList)
                        }
                    )
                }
            }
        })
    }

    override fun onClick(v: View) {
        when {
            // In every branch, hosts pass user type 1 and members pass 2.
            v.id == R.id.clInviteHosts -> {
                routeToAddInvitees(1)
            }
            v.id == R.id.clInviteMembers -> {
                routeToAddInvitees(2)
            }
            v.id == R.id.clScheduleInviteWeWorkHosts -> {
                routeToPickWeWorkInvitees(1)
            }
            v.id == R.id.clScheduleInviteWeWorkMembers -> {
                routeToPickWeWorkInvitees(2)
            }
            v.id == R.id.scheduleInviteGroupWeWorkHosts -> {
                routeToViewWeWorkInvitees(1)
            }
            v.id == R.id.scheduleInviteGroupWeWorkMembers -> {
                routeToViewWeWorkInvitees(2)
            }
            v.id == R.id.svChild -> {
                KeyboardUtil.hideSoftInput(this)
            }
            v.id == R.id.btnCloseTips -> {
                viewModel.handle(
                    19,
                    Variant.ofBoolean(false)
                )
            }
            v.id == R.id.tvGuideToChangePayPlan -> {
                viewModel.handle(
                    20,
                    Variant.ofMap("from" to 2)
                )
            }

            v.id == R.id.ibClearMeetingTheme -> {
                // The text is cleared locally before event 26 is sent.
                findViewById<EditText>(R.id.etScheduleSubject).setText("")
                viewModel.handle(
                    26
                )
            }

            v.id == R.id.clRepeatFrequencySetting -> {
                viewModel.handle(
                    48
                )
            }

            v.id == R.id.clEndRepeatSetting -> {
                viewModel.handle(
                    49
                )
            }

            v.id == R.id.clZoneTime -> {
                TimeZoneListActivity.startFromSelectIndex(context, currentIndexId)
            }

            v.id == R.id.clWatermark -> {
                // This sends the current watermark fields, which start as false and 0 until
                // changed.
                viewModel.handle(
                    54,
                    Variant.ofMap("watermark" to mWaterMarkStatus, "watermark_type" to mWaterMarkType)
                )
            }
        }
    }

    override fun onStateChange(value: Variant.Map) {
        super.onStateChange(value)
        // The loading indicator is dismissed only while the steps view is hidden.
        if (findViewById<ScheduleStepsView>(R.id.scheduleStepsView).visibility == View.GONE) {
            (activity as? BaseActivity)?.dismissLoading()
        }
        when (value.getInt("state")) {
            2 -> {
                value.getMap("data")?.let { data ->
                    if (data.getInt("action") == 2) {
                        WeMeetLog.i("Log", "kActionModify update ok")
                        val emailToRecipients = arrayListOf<String>()
                        // Every invite_list entry must be a map. Its email is collected in list
                        // order.
                        data.get("invite_list").asList().forEach {
                            emailToRecipients.add(it.asMap().getString("email"))
                        }
                        // The meeting id from the response is used, not the one read from the
                        // intent. It is widened to Long for the result extra.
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
            // State 3 re-enables the Done button so the user can retry, then shows error_msg.
            3 -> {
                value.getMap("data")?.let { data ->
                    findViewById<HeaderView>(R.id.scheduleActivityWeMeetHeaderView)
                        .setRightEnable(true)
                    showToast(data.getString("error_msg"))
                }
            }
        }
    }

    /**
     * These fields start unset and are read by the watermark click handler.
     */
    private var mWaterMarkStatus = false
    private var mWaterMarkType = 0
    private var meetingId = 0L
    var fromModify: Boolean = false

    // 修改预约时传入的 meetingItem
    private var modifyMeetingItem: Variant.Map? = null
    /**
     * Both stay null unless assigned and are passed unchanged to pickWeWorkContact.
     */
    private var weWorkSessionKey: String? = null
    private var weWorkOpenUserId: String? = null

    /**
     * Returning false leaves the touch unconsumed, so the touched view still handles it. The
     * keyboard is hidden only on ACTION_DOWN.
     */
    private val dismissKeyBoardOnTouchListener = View.OnTouchListener { _, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                KeyboardUtil.hideSoftInput(this)
            }
        }
        false
    }

    /**
     * This must be assigned before any WeWork pick click, or reading it in
     * routeToPickWeWorkInvitees throws UninitializedPropertyAccessException.
     */
    private lateinit var mPickContactSuccessCallback: (AuthParam) -> Unit
}
