package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.getActivity
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetHolder
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetInterface
import com.tencent.wemeet.sdk.ktextensions.toVariant
import com.tencent.wemeet.sdk.meeting.inmeeting.DocsListWebViewActivity
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.InviteUserActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

@WemeetModule(name = "app")
class ScheduleView constructor(context: Context) : ConstraintLayout(context), MVVMView<StatefulViewModel>, View.OnClickListener {

    /**
     * Formats in the device's default locale and time zone, so the shown begin and end times
     * follow the device settings.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    private var beginCalendar = Calendar.getInstance()
    private var beginMinCalendar = Calendar.getInstance()
    private var beginMaxCalendar = Calendar.getInstance()
    private var endCalendar = Calendar.getInstance()
    private var endMinCalendar = Calendar.getInstance()
    private var endMaxCalendar = Calendar.getInstance()
    private var beginTime = 0L
    private var beginMinTime = 0L
    private var beginMaxTime = 0L
    private var minSecond = 0L
    private var endTime = 0L
    private var endMinTime = 0L
    private var endMaxTime = 0L
    private var mWaterMarkType = 0

    private var meetingId: Long = 0

    private var mScheduleSubject: String = ""
    internal var fromModify = false

    private var weWorkSessionKey: String? = null
    private var weWorkOpenUserId: String? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Non-OK results are dropped before the data is read. 10003 is the request code used when
        // the docs list is started from onDocsListUrlMapUpdate.
        if (resultCode != Activity.RESULT_OK) return
        data?.let {
            when (requestCode) {
                10003 -> {
                    updateDocsInfoFromIntent(it)
                }
            }
        }
    }

    fun onMoveToFront(extras: Bundle?) {
        extras?.toVariant()?.let { data ->
            if (data.has("watermark")) {
                val isOpen = data.getBoolean("watermark")
                updateWaterMarkInfo(isOpen)
                mWaterMarkType = data.getInt("watermark_type")
            }
        }
    }

    @VMProperty(name = 330088)
    fun onDateInfoUpdate(info: Variant.Map) {
        beginTime = info.getInteger("begin_time")
        beginMinTime = info.getInteger("begin_min_time")
        beginMaxTime = info.getInteger("begin_max_time")
        // minSecond is reset to beginMinTime on every date update, so the two always match after
        // this call.
        minSecond = beginMinTime
        endTime = info.getInteger("end_time")
        endMinTime = info.getInteger("end_min_time")
        endMaxTime = info.getInteger("end_max_time")

        val tips = info.getString("err_tips")
        // An empty err_tips means no toast. Any non-empty text is shown on every update that
        // carries it.
        if (tips.isNotEmpty()) {
            showToast(tips)
        }

        // The view model sends times in seconds, and Date expects milliseconds. For example,
        // begin_time 90 becomes Date(90000).
        val beginDate = Date(beginTime * 1000)
        findViewById<TextView>(R.id.etScheduleBeginTime).text = MeetingItemFormat.formatBeginTime(dateFormat.format(beginDate))//初始化开始时间
        // The calendars are refreshed together with the text fields, so the begin/end bounds
        // always come from the same update.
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

    @VMProperty(name = 330136)
    fun onShowNewTipInternalHost(show: Boolean) {
        findViewById<ScheduleInviteOptionView>(R.id.clInviteHosts).setNewTipVisible(show)
    }

    @VMProperty(name = 330135)
    fun onShowNewTipInternalMember(show: Boolean) {
        findViewById<ScheduleInviteOptionView>(R.id.clInviteMembers).setNewTipVisible(show)
    }

    @VMProperty(name = 330138)
    fun onShowNewTipWeWorkHost(show: Boolean) {
        findViewById<ScheduleInviteOptionViewWeWork>(R.id.clScheduleInviteWeWorkHosts).setNewTipVisible(show)
    }

    @VMProperty(name = 330137)
    fun onShowNewTipWeWorkMember(show: Boolean) {
        findViewById<ScheduleInviteOptionViewWeWork>(R.id.clScheduleInviteWeWorkMembers).setNewTipVisible(show)
    }

    private fun doUpdateInviteeListUiInternal(optionView: ScheduleInviteOptionView, listText: ExpandableTextContainer, data: Variant.Map) {
        listText.setVisible(data.getBoolean("invite_list_visibility"))
        listText.setText(data.getString("invite_list_text"))
        optionView.setTitleText(data.getString("invite_count_text"))
        optionView.setTitleColor(data.getInt("invite_title_color"))
    }

    @VMProperty(name = 330128)
    fun onInviteListUpdateInternalHost(data: Variant.Map) {
        findViewById<ScheduleInviteOptionView>(R.id.clInviteHosts).let {
            doUpdateInviteeListUiInternal(it,
                    findViewById(R.id.tvInMeetingHosts),
                    data)
        }
    }

    @VMProperty(name = 330127)
    fun onInviteListUpdateInternalMember(data: Variant.Map) {
        findViewById<ScheduleInviteOptionView>(R.id.clInviteMembers).let {
            doUpdateInviteeListUiInternal(it,
                    findViewById(R.id.tvInMeetingMembers),
                    data)
        }
    }

    private fun doUpdateInviteListUiWeWork(itemView: ScheduleInviteOptionViewWeWork, iconsView: HeadIconGroupView, data: Variant.Map) {
        itemView.setTitle(data.getString("external_invite_title_text"))
        val isVisible = data.getBoolean("invite_list_visibility")
        // Count color and text are written only when the list is visible. When it is hidden, the
        // old text stays but is not shown.
        if (isVisible) {
            itemView.setInviteCountColor(data.getInt("invite_count_text_color"))
            itemView.setInviteCountText(data.getString("invite_count_text"))
        }
        itemView.setInviteCountVisible(isVisible)
        // Avatars are shown only if the option row itself is visible and the view model marks the
        // list visible.
        val isInviteGroupViewVisible = itemView.visibility == View.VISIBLE && data.getBoolean("invite_list_visibility")
        if (isInviteGroupViewVisible) {
            iconsView.addAvatarView(data["invite_list_array"].asList())
        }
        iconsView.setVisible(isInviteGroupViewVisible)
    }

    @VMProperty(name = 330130)
    fun onInviteListUiUpdateWeWorkHost(data: Variant.Map) {
        findViewById<ScheduleInviteOptionViewWeWork>(R.id.clScheduleInviteWeWorkHosts).let {
            val iconsView = findViewById<HeadIconGroupView>(R.id.scheduleInviteGroupWeWorkHosts)
            doUpdateInviteListUiWeWork(it,
                    iconsView,
                    data)
        }
    }

    @VMProperty(name = 330129)
    fun onInviteListUiUpdateWeWorkMember(data: Variant.Map) {
        findViewById<ScheduleInviteOptionViewWeWork>(R.id.clScheduleInviteWeWorkMembers).let {
            val iconsView = findViewById<HeadIconGroupView>(R.id.scheduleInviteGroupWeWorkMembers)
            doUpdateInviteListUiWeWork(it,
                    iconsView,
                    data)
        }
    }

    @VMProperty(name = 330079)
    fun onRouterResultUpdate(result: Variant.Map) {
        val userType = result["user_type"].asInt()
        val userList = result["contact_list"]
        // A scheme_url that matches none of these branches is ignored without starting any screen.
        when (result.getString("scheme_url")) {
            "wemeet://page/premeeting/schedule/add_invitee" -> {
                InviteUserActivity.startInviteeSearchActivity(getActivity(), userType, userList)
            }
            "wemeet://page/premeeting/invite" -> {
                InviteUserActivity.startInviteeEditActivity(getActivity(), userType, userList)
            }
            "wemeet://page/premeeting/scheduleAddWeWorkInvitee" -> {
                InviteUserActivity.startWeWorkEditActivity(getActivity(), 1, userType, userList, weWorkSessionKey, weWorkOpenUserId)
            }
        }
    }

    @VMProperty(name = 330080)
    fun onDocsListUrlMapUpdate(data: Variant.Map) {
        val url = data.getString("docs_list_url")
        val subject = data.getString("subject")
        // With an empty URL nothing is launched, and the subject and upload flags are not read.
        if (!TextUtils.isEmpty(url)) {
            val intent = Intent(getActivity(), DocsListWebViewActivity::class.java)
            intent.putExtra("docs_list_url", url)
            intent.putExtra("subject", subject)
            // When modifying, upload permission comes from the view model. Otherwise it comes from
            // the current state of the on-screen switch.
            val allowUpload = if (fromModify) {
                data.getBoolean("upload_permission")
            } else {
                val allowUploadDocsSwitch = findViewById<CheckBox>(R.id.switchAllowUploadDocsPermission)
                allowUploadDocsSwitch.isChecked
            }
            intent.putExtra("upload_permission", allowUpload)
            intent.putExtra("upload_button_show", true)
            intent.putExtra("meeting_id", meetingId)
            getActivity().startActivityForResult(intent, 10003)
        }
    }

    @VMProperty(name = 330087)
    fun onDocsCountUpdate(count: String) {
        // An empty count keeps whatever text tvDocsCounts already shows.
        if (count.isNotEmpty()) {
            findViewById<TextView>(R.id.tvDocsCounts).text = count
        }
    }

    @VMProperty(name = 330077)
    fun onBtnConfirmEnableUpdate(enable: Boolean) {
        findViewById<HeaderView>(R.id.scheduleActivityWeMeetHeaderView).setRightEnable(enable)
    }

    @VMProperty(name = 330132)
    fun onInviteFrameVisibleUpdateInternalHost(visible: Boolean) {
        findViewById<ScheduleInviteOptionView>(R.id.clInviteHosts).setVisible(visible)
    }

    @VMProperty(name = 330131)
    fun onInviteFrameVisibleUpdateInternalMember(visible: Boolean) {
        findViewById<ScheduleInviteOptionView>(R.id.clInviteMembers).setVisible(visible)
    }

    @VMProperty(name = 330134)
    fun onInviteFrameVisibleUpdateWeWorkHost(visible: Boolean) {
        findViewById<ScheduleInviteOptionViewWeWork>(R.id.clScheduleInviteWeWorkHosts).setVisible(visible)
    }

    @VMProperty(name = 330133)
    fun onInviteFrameVisibleUpdateWeWorkMember(visible: Boolean) {
        findViewById<ScheduleInviteOptionViewWeWork>(R.id.clScheduleInviteWeWorkMembers).setVisible(visible)
    }

    @VMProperty(name = 330068)
    fun onLocationVisibleUpdate(visible: Boolean) {
        findViewById<ConstraintLayout>(R.id.clLocation).visibility = if (visible) View.VISIBLE else View.GONE
    }

    @VMProperty(name = 330098)
    fun onMembershipTypeVisibleUpdate(visible: Boolean) {
        findViewById<ConstraintLayout>(R.id.clMembershipType).visibility = if (visible) View.VISIBLE else View.GONE
    }

    @VMProperty(name = 330099)
    fun onMembershipMenuList(list: Variant.List) {
        updateMembershipActionSheet(list)
    }

    @VMProperty(name = 330119)
    fun onPasswordVisible(visible: Boolean) {
        findViewById<ConstraintLayout>(R.id.clPasswordContainer).visibility = if (visible) View.VISIBLE else View.GONE
    }

    @VMProperty(name = 330118)
    fun onCalendarVisible(visible: Boolean) {
        findViewById<TextView>(R.id.tvCalendarTips).visibility = if (visible) View.VISIBLE else View.GONE
        findViewById<ConstraintLayout>(R.id.clCalendar).visibility = if (visible) View.VISIBLE else View.GONE
    }

    @VMProperty(name = 330121)
    fun onRecurringVisible(visible: Boolean) {
        findViewById<ConstraintLayout>(R.id.layoutPeriod).visibility = if (visible) View.VISIBLE else View.GONE
    }

    @VMProperty(name = 330093)
    fun onLoginUsersOnlyVisible(visible: Boolean) {
        // Writes the same clMembershipType view as onMembershipTypeVisibleUpdate, so whichever of
        // the two properties arrives last decides its visibility.
        findViewById<ConstraintLayout>(R.id.clMembershipType).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Builds an action sheet from the view model's menu list. Each item supplies content,
     * item_desc and type.
     */
    private fun updateMembershipActionSheet(data: Variant.List) {
        // The copy must be taken before clear(), because the buttons are built from the copy after
        // the incoming list has been emptied.
        val list = data.copy()
        data.clear()
        // If no action sheet holder is available, nothing is shown, but the incoming list has
        // already been cleared.
        ActionSheetHolder.get(this)?.let { asi ->
            list.forEach {
                val text = it.asMap().getString("content")
                val desc = it.asMap().getString("item_desc")
                val type = it.asMap().getInt("type")
                asi.addButton(text, 0) {
                    // The explanatory dialog appears only for items with a non-empty description.
                    // The selected type is passed to the view model in either case.
                    desc.isNotEmpty().whenTrue {
                        MrvsAlertDialog.Builder(getActivity())
                                .setMessage(desc)
                                .setPositiveButton("OK") { dialog, _ ->
                                    dialog.dismiss()
                                }
                                .show()
                    }
                    viewModel<ScheduleVM>().onMeetingTypeMenuListSelect(type)
                }
            }
            // Any button press dismisses the sheet.
            asi.setOnButtonClickListener(object : ActionSheetInterface.OnButtonClickListener {
                override fun onButtonClick(which: Int) {
                    asi.dismiss()
                }
            })
            asi.addCancelButton(R.string.wm_cancel)
            asi.showAnimated()
        }
    }

    @VMProperty(name = 330089)
    fun onTipsUiDataUpdate(data: Variant.Map) {
        // The tip container is hidden or shown, but the text below is always rebuilt from desc and
        // the click range.
        findViewById<ConstraintLayout>(R.id.clPayPlanTips).visibility = if (data.getBoolean("visibility")) View.VISIBLE else View.GONE
        val desc = data.getString("desc")
        val clickRangeStart = data.getInt("desc_click_range_start")
        val clickRangeEnd = data.getInt("desc_click_range_end")
        findViewById<TextView>(R.id.tvPayPlanTips).text = buildLinkText(desc, clickRangeStart, clickRangeEnd)
    }

    @VMProperty(name = 330074)
    fun onDefaultSubject(scheduleSubject: String) {
        // Only stored here. The default subject is not applied to any view in this method.
        mScheduleSubject = scheduleSubject
    }
}
