/*
 * Shows the details of one scheduled meeting and passes the user's actions to a meeting-info view
 * model. On inflate it reads the hosting activity's intent for the meeting id and the origin
 * flags, and it wires the click listeners. Once the view model attaches, it may push a period item
 * and then queries by meeting id. Replies arrive through onStateChange, whose update branch stores
 * "meeting_item" in meetingItem and redraws every field, and through the @VMProperty methods,
 * which each refresh one section. Mutable flags carry context between intent handling, state
 * updates and the schedule editor, and anything that reads meetingItem needs a data update to have
 * filled it first.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.tencent.wemeet.ktextensions.setOnThrottleClickListener
import com.tencent.wemeet.ktextensions.toColorOrDefault
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Statistics
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.MeetingInfo_kActionCancel
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.MeetingInfo_kActionChangePayPlan
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.MeetingInfo_kActionClickMore
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.MeetingInfo_kActionClickPeriodMeetingDetail
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.MeetingInfo_kActionEnterMeeting
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.MeetingInfo_kActionInvite
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.MeetingInfo_kActionOneMobileDial
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.MeetingInfo_kActionQueryById
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.MeetingInfo_kActionQueryDocsListUrl
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.MeetingInfo_kActionSetSpecificPeriodInfo
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.MeetingInfo_kActionUpdate
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.MeetingInfo_kActionWatchLiveClick
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.MeetingInfo_kChangeFromMemberCountLimit
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.MeetingInfo_kChangeFromTips
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.MeetingInfo_kStateDataUpdate
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.MeetingInfo_kStateDestroy
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.MeetingInfo_kStateError
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.MeetingInfo_kStateLoading
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.Meeting_kMeetingTypeRecurring
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelMeetingInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.MeetingList_kMeetingStateCancel
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.MeetingList_kMeetingStateEnd
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.MeetingList_kMeetingStateRecycled
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.MeetingList_kMeetingStateUnknown
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ModelDefine.Schedule_kUserHost
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ModelDefine.Schedule_kUserMember
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.mvvm.baseActivity
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetHolder
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetInterface
import com.tencent.wemeet.sdk.ktextensions.toVariant
import com.tencent.wemeet.sdk.meeting.inmeeting.DocsListWebViewActivity
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.InviteUserActivity
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.MeetingSubjectDetailActivity
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.ScheduleActivity
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.view.ScheduleView.Companion.ModifyType
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.view.ScheduleView.Companion.ModifyTypePeriodFrom
import com.tencent.wemeet.sdk.meeting.premeeting.wechat.view.WeChatPrivateMeetView
import com.tencent.wemeet.sdk.modules.navigate
import com.tencent.wemeet.sdk.permissionutils.IPermissionHandler
import com.tencent.wemeet.sdk.sharing.view.MeetingSharingActionSheet
import com.tencent.wemeet.sdk.uikit.tips.TipsLayout
import com.tencent.wemeet.sdk.util.DimenUtil
import com.tencent.wemeet.sdk.util.LimitFreeIconUtil
import com.tencent.wemeet.sdk.util.PhoneUtil

import java.util.ArrayList

/**
 * A ConstraintLayout that acts as the MVVM view of the meeting-info screen. It is also the shared
 * click listener for several of its children, and onClick tells them apart by view id.
 */
@WemeetModule(name = "app")
class MeetingInfoView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs),
    MVVMView<StatefulViewModel>, View.OnClickListener {

    @WemeetModule(name = "app")
    companion object {
        private const val TAG = "MeetingInfoView"

        /**
         * The request code used when ScheduleActivity is started for a result. onActivityResult
         * handles it the same way as the docs request code 10003: it re-queries the meeting
         * whatever the result code is.
         */
        private const val REQUEST_CODE_FOR_SCHEDULE = 10000
        /**
         * The throttle window in milliseconds for the period row, the join button, the live link
         * and the subject. The member-limit guide and the avatar groups use plain listeners with
         * no throttle.
         */
        private const val ONE_THOUSAND_MILLISECOND = 1000

        /**
         * EXTRA_FROM holds either a FromWhere type string or SCHEME_MEETING_DETAIL, and
         * updateInfoFromIntent compares it against both.
         */
        const val EXTRA_FROM = "scheme_url"
        const val EXTRA_MEETING_ID = "meeting_id"
        const val EXTRA_MEETING_ITEM = "meeting_item"
        const val EXTRA_MEETING_SUBJECT = "meeting_subject"
        const val EXTRA_MODIFY_RECIPIENTS = "email_to_recipients"
        const val FROM_WHERE = "fromWhere"

        /**
         * When the intent's EXTRA_FROM equals this string, showScheduleDialog is set, so the next
         * query-by-id reply opens the schedule share sheet.
         */
        const val SCHEME_MEETING_DETAIL = "wemeet://page/premeeting/meetinginfo"

        /**
         * Of these values, only PERIOD_LIST.type is compared in this class, in
         * updateInfoFromIntent.
         */
        @WemeetModule(name = "app")
        enum class FromWhere(val type: String) {
            HOME_LIST("homeList"),
            SCHEDULE_ACTIVITY("scheduleActivity"),
            PERIOD_LIST("periodList")
        }
    }

    /**
     * Stays -1 until the intent, a moveToFront bundle or a meeting_item update supplies an id.
     * queryByMeetingId sends whatever the current value is, including -1.
     */
    private var meetingId: Long = -1L
    /**
     * Set only by onNickNameUpdate. routeToMeetingWindow reads it inside a try block, so reading
     * it before it is set ends in the catch branch and the screen is not left.
     */
    private lateinit var nickname: String
    /**
     * Set when the cancel action reports loading. Only the later data update for that same action
     * then shows the success toast and re-queries; a cancel data update without this flag does
     * nothing.
     */
    private var cancelingMeeting: Boolean = false
    /**
     * Set by onShowModifyView when a single occurrence of a series is edited from home. The next
     * share sheet reads it to mark the item as a specific period, then clears it.
     */
    private var modifyOnlyThisTimeMeeting = false
    /**
     * Set to true by a data update whose item has is_specific_period, and never reset in this
     * class. It switches the header to the more icon only and keeps the join button showing
     * periodInviteText.
     */
    private var isSpecificPeriod = false
    private var periodInviteText = ""
    /**
     * Set by moveToFront when its bundle carries meeting_item. It forces the share sheet after the
     * next data update, whatever action that update has.
     */
    private var fromModifySpecificPeriod = false
    /**
     * True when the screen was opened from the period list with an item. The bottom button then
     * shares instead of entering, and edits start the editor without a result and then finish this
     * screen.
     */
    private var fromPeriodList = false
    /**
     * Refreshed by every meeting update and by the docs-URL reply. It is forwarded to both the
     * schedule editor and the docs web view.
     */
    private var curUploadPermission = false
    /**
     * Recipients for the share sheet. They come from the intent's EXTRA_MODIFY_RECIPIENTS or from
     * a moveToFront bundle, and are passed as null when no list was given.
     */
    private var emailToRecipients: List<String>? = null
    /**
     * Once true, it stays true until a query-by-id reply consumes it, because updateInfoFromIntent
     * only raises it and never lowers it.
     */
    private var showScheduleDialog = false
    /**
     * True once switchWeChatPrivateMeeting has swapped the private-meeting layout into the scroll
     * view. The vote, member-limit, header and share-sheet code then skip the normal views.
     */
    private var viewWeChatPrivateMeetView = false

    /**
     * Replaced by every data update that has "meeting_item". Reading it before the first update
     * throws, and only the header share-text click checks isInitialized first.
     */
    lateinit var meetingItem: Variant.Map // 会议信息

    private fun debugLog(msg: String) {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", msg)
        }
    }

    /**
     * The intent is read before the listeners are wired and before the view model attaches. This
     * way meetingId and fromPeriodList are already set when onViewModelAttached sends its first
     * requests.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        updateInfoFromIntent(activity.intent)
        findViewById<HeaderView>(R.id.detailInfoHeaderView).apply {
            setMiddleTextSize(DimenUtil.dp2px(R.dimen.wm_schedule_common_text_size).toFloat())
            setLeftImage(R.drawable.wm_back_normal)
            setLeftClickListener {
                debugLog("on back button click.")
                this@MeetingInfoView.activity.finish()
            }
        }
        findViewById<ConstraintLayout>(R.id.clPeriodInfo).setOnThrottleClickListener(this, ONE_THOUSAND_MILLISECOND)
        findViewById<Button>(R.id.btnJoinMeeting).setOnThrottleClickListener(this, ONE_THOUSAND_MILLISECOND)
        // A tap on a PSTN number sends the tapped item straight to the one-mobile-dial action. The
        // view model's answer comes back in onOneMobileDial, which asks for the phone permission.
        findViewById<PstnRecyclerView>(R.id.pstnPhoneNumbers).clickListener = {
            viewModel.handle(MeetingInfo_kActionOneMobileDial, it)
        }
        findViewById<TextView>(R.id.tvLiveLink).setOnThrottleClickListener(this, ONE_THOUSAND_MILLISECOND)
        findViewById<TextView>(R.id.tvMemberLimitGuide).setOnClickListener(this)
        // The same change-pay-plan action is also sent from the member-limit guide, with a
        // different "from" value, so the view model can tell the two entry points apart.
        findViewById<TipsLayout>(R.id.clPayPlanTips).actionButtonOnClickListener = View.OnClickListener {
            viewModel.handle(MeetingInfo_kActionChangePayPlan, Variant.ofMap("from" to MeetingInfo_kChangeFromTips))
        }
        findViewById<HeadIconGroupView>(R.id.corporateInviteGroupHost).setOnClickListener(this)
        findViewById<HeadIconGroupView>(R.id.corporateInviteGroupMember).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSubject).setOnThrottleClickListener(this, ONE_THOUSAND_MILLISECOND)
    }

    /**
     * Notifies the view model first, then builds the sharing sheet from the current meetingItem.
     * The caller must make sure meetingItem is set, as the header click does.
     */
    private fun shareMeeting() {
        viewModel.handle(MeetingInfo_kActionInvite)
        MeetingSharingActionSheet(this, meetingItem).apply {
            setActionSheetTitle(this@MeetingInfoView.context.getString(R.string.wm_invite_member_to_meeting))
            addDefaultSchedule(this@MeetingInfoView.activity)
        }.show()
    }

    /**
     * Opens the WeWork invitee list for one role and passes the Variant stored under itemKey. For
     * example, the host avatar group sends Schedule_kUserHost with "appointed_host_list".
     */
    private fun routeToViewInviteesWeWork(userType: Int, itemKey: String) {
        InviteUserActivity.startWeWorkViewActivity(
            activity, userType,
            meetingItem.get(itemKey)
        )
        activity.overridePendingTransition(R.anim.wm_slide_enter_left, R.anim.wm_hold)
    }

    /**
     * Dispatches the shared clicks by view id. Ids that are not listed fall into the empty else
     * branch and are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.clPeriodInfo -> {
                viewModel.handle(MeetingInfo_kActionClickPeriodMeetingDetail)
            }
            R.id.btnJoinMeeting -> {
                // When opened from the period list, the bottom button shares the meeting rather
                // than asking the view model to enter it.
                if (fromPeriodList) {
                    shareMeeting()
                } else {
                    viewModel.handle(MeetingInfo_kActionEnterMeeting)
                }
            }
            R.id.tvLiveLink -> {
                clickWatchLive()
            }
            R.id.tvMemberLimitGuide -> {
                viewModel.handle(MeetingInfo_kActionChangePayPlan, Variant.ofMap("from" to MeetingInfo_kChangeFromMemberCountLimit))
            }
            R.id.corporateInviteGroupHost -> {
                routeToViewInviteesWeWork(Schedule_kUserHost, "appointed_host_list")
            }
            R.id.corporateInviteGroupMember -> {
                routeToViewInviteesWeWork(Schedule_kUserMember, "invite_list")
            }
            // Opens the subject detail screen with the subject as it is currently displayed, using
            // a fade transition.
            R.id.tvSubject -> {
                val intent = Intent(activity, MeetingSubjectDetailActivity::class.java)
                intent.putExtra(EXTRA_MEETING_SUBJECT, findViewById<TextView>(R.id.tvSubject).text)
                ContextCompat.startActivity(activity, intent, null)
                activity.overridePendingTransition(
                    android.R.anim.fade_in,
                    android.R.anim.fade_out
                )
            }
            else -> {
            }
        }
    }

    /**
     * The period item is sent before the first query by id, so the view model receives it ahead of
     * that query.
     */
    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        handleSetSpecificPeriodInfo()
        queryByMeetingId()
    }

    /**
     * Only acts when the screen came from the period list and the intent carries a meeting item.
     * Otherwise the view model gets nothing here.
     */
    private fun handleSetSpecificPeriodInfo() {
        val intent = activity.intent
        if (intent != null) {
            if (fromPeriodList) {
                val meetingItem = intent.getParcelableExtra<Variant?>(EXTRA_MEETING_ITEM)
                meetingItem?.let {
                    viewModel.handle(
                        MeetingInfo_kActionSetSpecificPeriodInfo,
                        it
                    )
                }
            }
        }
    }

    /**
     * Dispatches on "state". Destroy finishes the activity, Error toasts data.error_msg, and every
     * other state reads data.action. For cancel, a Loading state raises cancelingMeeting; the
     * later DataUpdate then toasts success, re-queries and clears the flag.
     */
    override fun onStateChange(value: Variant.Map) {
        super.onStateChange(value)
        debugLog("mMeetingInfo newValue $value")
        val state = value.getInt("state")
        when (state) {
            MeetingInfo_kStateDestroy -> {
                activity.finish()
            }
            MeetingInfo_kStateError -> {
                (activity as? BaseActivity)?.showToast(
                    value.get(
                        "data"
                    ).asMap().getString("error_msg")
                )
            }
            else -> {
                // In every state other than Destroy and Error, "data" is read as a map. A reply
                // without "action" changes nothing.
                val data = value.get("data").asMap()
                if (data.has("action")) {
                    when (val action = data.get("action").asInt()) {
                        MeetingInfo_kActionCancel -> {
                            if (state == MeetingInfo_kStateLoading) {
                                cancelingMeeting = true
                            } else if (state == MeetingInfo_kStateDataUpdate && cancelingMeeting) {
                                (activity as? BaseActivity)?.showToast(
                                    context.getString(
                                        R.string.wm_schedule_succ_cancel_meeting_success
                                    ), 0
                                )
                                queryByMeetingId()
                                cancelingMeeting = false
                            }
                        }
                        // join_from is written into meetingItem before routing, so the bundle
                        // built in routeToMeetingWindow carries it.
                        MeetingInfo_kActionEnterMeeting -> {
                            if (state == MeetingInfo_kStateDataUpdate) {
                                meetingItem.set(
                                    "join_from",
                                    data.getInt("join_from")
                                )
                                routeToMeetingWindow(data.get("scheme_url").asString())
                            }
                        }
                        // Re-queries with the whole data map as its argument, not with the map of
                        // meetingId that queryByMeetingId builds.
                        MeetingInfo_kActionUpdate -> {
                            viewModel.handle(MeetingInfo_kActionQueryById, data)
                        }
                        else -> {
                            // Any other action, in any state, redraws the screen when data has
                            // "meeting_item"; without it the branch does nothing.
                            val inviteListText = { item: Variant.Map, key: String -> item.getString(key) }
                            val newMeetingItem = data.getMap("meeting_item")
                            newMeetingItem?.let {
                                debugLog(newMeetingItem.toString())
                                // meetingItem is assigned first because onTimeChange, the
                                // simultaneous view, updateBottomButtons and the share sheet below
                                // all read it.
                                meetingItem = it.copy()
                                findViewById<TextView>(R.id.tvSubject).text = it.getString("subject")
                                onTimeChange()
                                findViewById<TextView>(R.id.tvLocation).text =
                                    it.getString("location")
                                findViewById<TextView>(R.id.tvPassword).text =
                                    it.getString("password")
                                findViewById<TextView>(R.id.tvPstnPassword).text =
                                    it.getString("meeting_pstn_password")
                                findViewById<AppCompatTextView>(R.id.tvMeetingDetailInfoMeetingCode).text =
                                    it.getString("formatted_meeting_code")
                                // The id from the reply overwrites the current one, so later
                                // queries, docs requests and schedule edits use it.
                                meetingId = it.getInteger("meeting_id")
                                findViewById<PstnRecyclerView>(R.id.pstnPhoneNumbers).updateList(
                                    it.get("meeting_pstn_numbers").asList()
                                )
                                findViewById<ExpandableTextContainer>(R.id.tvInvitedHost).setText(
                                    inviteListText(it, "appointed_host_list_text"))
                                findViewById<ExpandableTextContainer>(R.id.tvInvitedMember).setText(
                                    inviteListText(it, "invite_list_text"))
                                curUploadPermission =
                                    it.getBoolean("upload_permission")
                                findViewById<TextView>(R.id.tvLiveLink).text =
                                    it.getString("meeting_live_watch")

                                val shouldShowLiveUrl =
                                    it.getBoolean("should_show_live_url")

                                findViewById<ConstraintLayout>(R.id.clLiveLink).visibility =
                                    if (shouldShowLiveUrl) View.VISIBLE else View.GONE

                                // Receives the stored meetingItem, not the map inside data.
                                findViewById<SimultaneousDetailView>(R.id.simultaneousMembersInMeetingInfo).updateSimultaneous(
                                    meetingItem, false
                                )
                                // The period row is shown only when the item asks for it.
                                // Otherwise it is hidden entirely and its click listener cannot
                                // fire.
                                if (it.getBoolean("should_show_period_info")) {
                                    findViewById<ConstraintLayout>(R.id.clPeriodInfo).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tvPeriodInfo).text = it.getString("recurring_rule_text")
                                    findViewById<TextView>(R.id.tvCheckDetail).text = it.getString("period_meeting_detail_text")

                                    // For a specific occurrence, the row stops being clickable,
                                    // the detail text turns to the subtitle colour with no
                                    // drawable, and the join button takes the invite text.
                                    // handleHeaderRight then shows the more icon only.
                                    if (it.getBoolean("is_specific_period")) {
                                        isSpecificPeriod = true
                                        periodInviteText = it.getString("invite_button_text")
                                        findViewById<ConstraintLayout>(R.id.clPeriodInfo).isClickable = false
                                        findViewById<TextView>(R.id.tvCheckDetail).setTextColor(
                                            ContextCompat.getColor(context, R.color.wm_period_meeting_repeat_subtitle))
                                        findViewById<TextView>(R.id.tvCheckDetail).setCompoundDrawables(null, null, null, null)
                                        findViewById<Button>(R.id.btnJoinMeeting).text = periodInviteText
                                    } else {
                                        // A normal recurring item keeps the row clickable, and the
                                        // click sends the period-detail action through onClick.
                                        findViewById<ConstraintLayout>(R.id.clPeriodInfo).isClickable = true
                                    }
                                } else {
                                    findViewById<ConstraintLayout>(R.id.clPeriodInfo).visibility = View.GONE
                                }

                                // Card view mode replaces the normal content with the
                                // private-meeting view. This happens after onTimeChange, so the
                                // hidden join button stays hidden.
                                if (it.getBoolean("card_view_mode")) {
                                    switchWeChatPrivateMeeting()
                                }

                                // Both calls read flags that were just updated above,
                                // isSpecificPeriod and viewWeChatPrivateMeetView, so they must run
                                // after them.
                                handleHeaderRight()
                                updateBottomButtons()
                                // The share sheet appears after a query-by-id reply while
                                // showScheduleDialog is pending, or after any redraw that follows
                                // moveToFront with meeting_item. For example, moveToFront with
                                // meeting_id raises showScheduleDialog and queries; the reply
                                // opens the sheet once, and both flags are cleared so later
                                // replies do not.
                                if ((action == MeetingInfo_kActionQueryById && showScheduleDialog) || fromModifySpecificPeriod) {
                                    // The recipient list becomes an array, or stays null when no
                                    // list was supplied.
                                    val recipientsList = emailToRecipients
                                    var recipients: Array<String>? = null
                                    if (recipientsList != null) {
                                        recipients = recipientsList.toTypedArray()
                                    }
                                    val item = meetingItem.copy()
                                    // A recurring meeting that was edited for one occurrence only
                                    // is marked as a specific period in the item handed to the
                                    // sheet. The one-shot flag is then cleared.
                                    if (item["meeting_type"].asInt() == Meeting_kMeetingTypeRecurring &&
                                        modifyOnlyThisTimeMeeting
                                    ) {
                                        item["is_specific_period"] = true
                                        modifyOnlyThisTimeMeeting = false
                                    }
                                    item["'is_specific_period"] = false
                                    // The sheet is only built while the normal layout is showing,
                                    // not in private-meeting mode.
                                    if (!viewWeChatPrivateMeetView) {
                                        ScheduleShareActionSheet(this, item, recipients)
                                    }
                                    showScheduleDialog = false
                                    fromModifySpecificPeriod = false
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The normal container is removed from the scroll view and the join button is hidden. The
     * private layout is inflated into the scroll view only on the first call; later calls find
     * that same view and bind the new meetingItem and the edit callback to it again.
     */
    private fun switchWeChatPrivateMeeting() {
        findViewById<ScrollView>(R.id.svMeetingInfoContent).removeView(
            findViewById<LinearLayout>(R.id.meetingInfoContainer)
        )
        findViewById<Button>(R.id.btnJoinMeeting).visibility = GONE
        if (!viewWeChatPrivateMeetView) {
            View.inflate(
                context, R.layout.wm_schedule_wechat_private_meeting_info,
                findViewById<ScrollView>(R.id.svMeetingInfoContent)
            )
        }
        findViewById<WeChatPrivateMeetView>(R.id.wechatPrivateMeetingInfoView).setMeetingItem(
            meetingItem
        )
        findViewById<WeChatPrivateMeetView>(R.id.wechatPrivateMeetingInfoView).setWeChatPrivateMeetViewCallback(
            object : WeChatPrivateMeetView.WeChatPrivateMeetViewCallback {
                // An edit request from the private view follows the same path as the view model's
                // modify request.
                override fun onEditMeeting(data: Variant) {
                    onShowModifyView(data)
                }
            }
        )
        viewWeChatPrivateMeetView = true
    }

    /**
     * Sets up one of three headers. A specific period gets the more icon only. Private-meeting
     * mode gets the share text, with the share icon and the more icon hidden. Every other case
     * gets the share text, the share icon and the more icon, and the more icon sends the
     * click-more action.
     */
    fun handleHeaderRight() {
        findViewById<HeaderView>(R.id.detailInfoHeaderView).apply {
            when {
                isSpecificPeriod -> {
                    setLeftImage(R.drawable.wm_back_normal)
                    setRightImage(true, R.drawable.wm_icon_more_normal)
                    setRightImageClickLister {
                        debugLog("on more button click.")
                        this@MeetingInfoView.viewModel.handle(MeetingInfo_kActionClickMore)
                    }
                }
                else -> {
                    setRightText(R.string.wm_header_share)
                    if (viewWeChatPrivateMeetView) {
                        setRightTvClickVisible(false)
                        setRightImageVisible(false)
                    } else {
                        setRightTextImage(R.drawable.wm_icon_share_normal)
                        setRightImage(true, R.drawable.wm_icon_more_normal)
                        setRightImageClickLister {
                            debugLog("on more button click.")
                            this@MeetingInfoView.viewModel.handle(MeetingInfo_kActionClickMore)
                        }
                    }
                    setLeftImage(R.drawable.wm_back_normal)
                    setRightTextClickLister {
                        debugLog("on inviting button click.")
                        // The share text can be tapped before the first data update, so the click
                        // is ignored until meetingItem is set.
                        if (!this@MeetingInfoView::meetingItem.isInitialized) {
                            return@setRightTextClickLister
                        }
                        shareMeeting()
                    }
                }
            }
        }
    }

    /**
     * Links a toggle row to an expandable text. Tapping the toggle expands or folds the text, the
     * text's state changes rewrite the toggle label, and changes in whether it can expand show or
     * hide the toggle. For example, a folded text that can expand gives a visible toggle reading
     * expandText.
     */
    private fun ScheduleInviteOptionViewToggle.bind(
        textContainer: ExpandableTextContainer,
        expandText: String,
        foldText: String
    ) {
        // 根据展开状态切换按钮文案
        val updateToggleText = { toggle: ScheduleInviteOptionViewToggle, expanded: Boolean ->
            toggle.setToggleText(if (expanded) foldText else expandText)
        }

        // One object plays both roles: the container's state listener and the toggle's click
        // listener.
        class ToggleListenerImpl(
            private val toggle: ScheduleInviteOptionViewToggle,
            private val container: ExpandableTextContainer,
            private val onStateChanged: (ScheduleInviteOptionViewToggle, Boolean) -> Unit
        ) : ExpandableTextContainer.OnExpandStateChangedListener, View.OnClickListener {
            override fun onExpandStateChanged(isExpanded: Boolean) {
                onStateChanged(toggle, isExpanded)
            }

            override fun onExpandableChanged(isExpandable: Boolean) {
                toggle.setToggleVisible(isExpandable)
            }

            override fun onClick(v: View) {
                container.toggle()
            }
        }

        val listener = ToggleListenerImpl(this, textContainer, updateToggleText)
        // Assigning the listener replaces the one set by an earlier onUiDataUpdate call.
        textContainer.onExpandStateChangedListener = listener
        setToggleClickListener(listener)
        // The listener only fires on changes, so the current expanded and expandable states are
        // copied onto the toggle once here.
        updateToggleText(this, textContainer.isExpanded)
        setToggleVisible(textContainer.isExpandable)
    }

    /**
     * Fills the screen's labels from the view model's text map. The host and member titles go to
     * both the WeWork option rows and the toggle rows, and the fold and expand texts go to the
     * simultaneous view and both toggles.
     */
    @VMProperty(name = 180132)
    fun onUiDataUpdate(data: Variant.Map) {
        val expandMembers = data.getString("text_expand_members")
        val foldMembers = data.getString("text_fold_members")
        findViewById<HeaderView>(R.id.detailInfoHeaderView).setMiddleText(
            data.getString("text_title"))
        findViewById<TextView>(R.id.tvMeetingDetailInfoMeetingCodePromp).text =
            data.getString("text_meeting_code")
        findViewById<TextView>(R.id.tvPasswordPromp).text =
            data.getString("text_meeting_pw")
        findViewById<TextView>(R.id.tvPstnPasswordPromp).text =
            data.getString("text_meeting_pstn_pw")
        findViewById<TextView>(R.id.tvPstnPhoneNumberPromp).text =
            data.getString("text_meeting_pstn")
        findViewById<TextView>(R.id.tvLocationPromp).text =
            data.getString("text_meeting_location")
        findViewById<TextView>(R.id.tvDocsPromp).text =
            data.getString("text_meeting_docs")
        findViewById<TextView>(R.id.tvMemberLimitPromp).text =
            data.getString("text_meeting_member_limit")
        findViewById<TextView>(R.id.tvMemberLimitGuide).text =
            data.getString("text_meeting_member_limit_upgrade")
        // While isSpecificPeriod is set, the period invite text from the last data update wins
        // over the default join text.
        findViewById<Button>(R.id.btnJoinMeeting).text =
            if (isSpecificPeriod)
                periodInviteText else
                data.getString("text_join_meeting")

        findViewById<TextView>(R.id.tvDialOnLocation).text =
            data.getString("text_dial_on_location")
        findViewById<TextView>(R.id.tvVotePromp).text =
            data.getString("vote_label")
        findViewById<TextView>(R.id.LabelLiveLink).text =
            data.getString("text_meeting_live_title")
        findViewById<SimultaneousDetailView>(R.id.simultaneousMembersInMeetingInfo).updateTextFoldAndExpandValue(
            foldMembers,
            expandMembers
        )
        val setInviteTitle = { view: ScheduleInviteOptionViewWeWork, title: String -> view.setTitle(title) }
        val hostTitle = data.getString("text_appointed_host")
        val memberTitle = data.getString("text_meeting_member")
        setInviteTitle(
            findViewById<ScheduleInviteOptionViewWeWork>(R.id.clInviteExternalHost),
            hostTitle
        )
        setInviteTitle(
            findViewById<ScheduleInviteOptionViewWeWork>(R.id.clInviteExternalMember),
            memberTitle
        )
        findViewById<ScheduleInviteOptionViewToggle>(R.id.clInvitedHost).apply {
            setTitle(hostTitle)
            bind(
                this@MeetingInfoView.findViewById(R.id.tvInvitedHost),
                expandMembers, foldMembers
            )
        }
        findViewById<ScheduleInviteOptionViewToggle>(R.id.clInvitedMember).apply {
            setTitle(memberTitle)
            bind(
                this@MeetingInfoView.findViewById(R.id.tvInvitedMember),
                expandMembers, foldMembers
            )
        }
    }

    /**
     * Ignored once the private-meeting view has replaced the normal content. The limit-free icon
     * shows only when its key is present and true.
     */
    @VMProperty(name = 180143)
    fun onVoteEntryInfoChanged(data: Variant.Map) {
        if (!viewWeChatPrivateMeetView) {
            debugLog("onVoteEntryInfoChanged:$data")
            findViewById<ConstraintLayout>(R.id.clVote).visibility =
                if (data.getBoolean("show_vote_entry")) View.VISIBLE else View.GONE
            val tvVoteCountView = findViewById<TextView>(R.id.tvVoteCount).apply {
                text = data.getString("vote_msg")
            }
            LimitFreeIconUtil.updateForLimitFree(
                tvVoteCountView,
                data.has("is_show_limit_free_icon") && data.getBoolean("is_show_limit_free_icon"),
                data
            )
        }
    }

    /**
     * Asks the base activity for CALL_PHONE and keeps the dial string from this reply. The call is
     * placed only in onPermissionGranted; every outcome only reports a statistics event.
     */
    @VMProperty(name = 180125)
    fun onOneMobileDial(data: Variant.Map) {
        val oneMobileDialStr = data.getString("one_mobile_dial_str")
        baseActivity.requestPermission(object : IPermissionHandler {
            // Returns the title, content or rationale string for the permission dialogs, and null
            // for any other text type.
            override fun getDialogText(type: Int): String? {
                return when (type) {
                    IPermissionHandler.TEXT_TYPE_TITLE -> {
                        this@MeetingInfoView.activity.getString(R.string.wm_alert_title_to_phone_permission_settings)
                    }
                    IPermissionHandler.TEXT_TYPE_CONTENT -> {
                        this@MeetingInfoView.activity.getString(R.string.wm_alert_content_to_phone_permission_settings)
                    }
                    IPermissionHandler.TEXT_TYPE_RATIONALE_CONTENT -> {
                        this@MeetingInfoView.activity.getString(R.string.wm_permission_call_phone_rationale)
                    }
                    else -> null
                }
            }

            override fun onPermissionGranted(permission: String) {
                PhoneUtil.call(oneMobileDialStr)
                Statistics.stat(
                    "request_permission_aways_allow",
                    mapOf("permission" to "phone")
                )
            }

            // ifAskAgain chooses between the two denial events.
            override fun onPermissionDenied(permission: String, ifAskAgain: Boolean) {
                if (ifAskAgain) {
                    Statistics.stat(
                        "request_permission_deny_ask_again",
                        mapOf("permission" to "phone")
                    )
                } else {
                    Statistics.stat(
                        "request_permission_deny_not_ask_again",
                        mapOf("permission" to "phone")
                    )
                }
            }

            // Only the positive and negative guide buttons report an event. The negative button
            // reports the same event as a permanent denial.
            override fun onGuideDialogButtonClicked(which: Int) {
                when (which) {
                    IPermissionHandler.BTN_TYPE_POSITIVE -> Statistics.stat(
                        "request_permission_confirm_to_settings",
                        mapOf("permission" to "phone")
                    )

                    IPermissionHandler.BTN_TYPE_NEGATIVE -> Statistics.stat(
                        "request_permission_deny_not_ask_again",
                        mapOf("permission" to "phone")
                    )
                }
            }

            override val permission: String
                get() = Manifest.permission.CALL_PHONE
        })
    }

    /**
     * Stores the nickname that routeToMeetingWindow later puts in the meeting bundle.
     */
    @VMProperty(name = 180131)
    fun onNickNameUpdate(nickname: String) {
        this.nickname = nickname
    }

    @VMProperty(name = 180126)
    fun onShowMoreActionSheet(data: Variant.Map) {
        showModifyMeetingActionSheet(data)
    }

    /**
     * A recurring meeting, or any meeting opened from the period list, is edited as PERIOD_SUB;
     * the rest are NORMAL. From the period list, the editor starts without a result and this
     * screen finishes. From home, it starts for a result, and PERIOD_SUB also sets
     * modifyOnlyThisTimeMeeting for the next share sheet.
     */
    @VMProperty(name = 180127)
    fun onShowModifyView(data: Variant) {
        WeMeetLog.i("Log", "newValue $data")
        // Reads meetingItem, so a data update must have arrived before this is called.
        val type = if (meetingItem.getInt("meeting_type") == Meeting_kMeetingTypeRecurring ||
            fromPeriodList
        ) {
            ModifyType.PERIOD_SUB
        } else {
            ModifyType.NORMAL
        }
        if (fromPeriodList) {
            modifyOnlyThisTimeMeeting = false
            modifyMeeting(
                type.type,
                ModifyTypePeriodFrom.PERIOD_LIST.type,
                false,
                REQUEST_CODE_FOR_SCHEDULE
            )
            activity.finish()
        } else {
            modifyOnlyThisTimeMeeting = (type == ModifyType.PERIOD_SUB)
            modifyMeeting(type.type, ModifyTypePeriodFrom.HOME.type, true, REQUEST_CODE_FOR_SCHEDULE)
        }
    }

    /**
     * Edits the whole series from home and waits for a result. The one-occurrence flag is cleared,
     * so the following share sheet does not mark a specific period.
     */
    @VMProperty(name = 180144)
    fun onShowModifyPeriodView(data: Variant) {
        WeMeetLog.i("Log", "newValue $data")
        modifyOnlyThisTimeMeeting = false
        modifyMeeting(
            ModifyType.PERIOD.type,
            ModifyTypePeriodFrom.HOME.type,
            true,
            REQUEST_CODE_FOR_SCHEDULE
        )
    }

    /**
     * Both branches build the same ScheduleActivity intent: the modify flag, the docs-count text
     * as shown, the upload permission, meetingId, the modify type and origin, and meetingItem.
     * needResult only decides between startActivityForResult and startActivity, and requestCode is
     * unused in the second case.
     */
    fun modifyMeeting(modifyType: String, modifyFrom: String, needResult: Boolean, requestCode: Int) {
        if (needResult) {
            activity.startActivityForResult(
                with(Variant) { (Intent(
                        activity,
                        ScheduleActivity::class.java
                    ).putExtra("schedule_modify", true)
                        .putExtra(
                            "docs_count",
                            findViewById<TextView>(R.id.tvDocsCount).text
                        ).putExtra(
                            "upload_permission",
                            curUploadPermission
                        ).putExtra(
                            "meeting_id",
                            meetingId
                        ).putExtra("modify_type", modifyType)
                        .putExtra("modify_type_period_from", modifyFrom)).putExtra("meetingItem", meetingItem
                ) }, requestCode
            )
        } else {
            activity.startActivity(
                with(Variant) { (Intent(
                        activity,
                        ScheduleActivity::class.java
                    ).putExtra("schedule_modify", true)
                        .putExtra(
                            "docs_count",
                            findViewById<TextView>(R.id.tvDocsCount).text
                        ).putExtra(
                            "upload_permission",
                            curUploadPermission
                        ).putExtra(
                            "meeting_id",
                            meetingId
                        ).putExtra("modify_type", modifyType)
                        .putExtra("modify_type_period_from", modifyFrom)).putExtra("meetingItem", meetingItem
                ) }
            )
        }
    }

    /**
     * The upload permission is stored from every reply. The docs web view opens only when the URL
     * is not empty, and its result (10003) makes onActivityResult re-query.
     */
    @VMProperty(name = 180128)
    fun onDocsListUrlMapUpdate(data: Variant.Map) {
        val docsListUrl = data.getString("docs_list_url")
        val subject = data.getString("subject")
        val uploadButtonShow = data.getBoolean("upload_button_show")
        curUploadPermission = data.getBoolean("upload_permission")
        if (!TextUtils.isEmpty(docsListUrl)) {
            val intent = Intent(activity, DocsListWebViewActivity::class.java)
            intent.putExtra("docs_list_url", docsListUrl)
            intent.putExtra("meeting_id", meetingId)
            intent.putExtra("subject", subject)
            intent.putExtra("upload_permission", curUploadPermission)
            intent.putExtra("upload_button_show", uploadButtonShow)
            activity.startActivityForResult(intent, 10003)
        }
    }

    /**
     * An empty count keeps the previous text. That text is what modifyMeeting later forwards as
     * docs_count.
     */
    @VMProperty(name = 180130)
    fun onDocsCountUpdate(count: String) {
        if (!TextUtils.isEmpty(count)) {
            findViewById<TextView>(R.id.tvDocsCount).text = count
        }
    }

    /**
     * The count strings from the view model are shown as given, without parsing.
     */
    @VMProperty(name = 180148)
    fun onInviteCountUpdateHost(count: String) {
        findViewById<ScheduleInviteOptionViewToggle>(R.id.clInvitedHost).setCountText(count)
    }

    @VMProperty(name = 180137)
    fun onInviteCountUpdateMember(count: String) {
        findViewById<ScheduleInviteOptionViewToggle>(R.id.clInvitedMember).setCountText(
            count
        )
    }

    @VMProperty(name = 180139)
    fun onInviteWeWorkCountUpdateMember(count: String) {
        findViewById<ScheduleInviteOptionViewWeWork>(R.id.clInviteExternalMember).setInviteCountText(
            count
        )
    }

    @VMProperty(name = 180150)
    fun onInviteWeWorkCountUpdateHost(count: String) {
        findViewById<ScheduleInviteOptionViewWeWork>(R.id.clInviteExternalHost).setInviteCountText(
            count
        )
    }

    /**
     * The avatar list is passed to the group view as the raw list from "invite_list_array".
     */
    @VMProperty(name = 180140)
    fun onInviteWeWorListUpdateMember(data: Variant.Map) {
        findViewById<HeadIconGroupView>(R.id.corporateInviteGroupMember).addAvatarView(
            data.get(
                "invite_list_array"
            ).asList()
        )
    }

    @VMProperty(name = 180151)
    fun onInviteWeWorkListUpdateHost(data: Variant.Map) {
        findViewById<HeadIconGroupView>(R.id.corporateInviteGroupHost).addAvatarView(
            data.get(
                "appointed_host_list"
            ).asList()
        )
    }

    /**
     * The tips bar and the top separator are never shown together: visible tips hide the
     * separator. The action button shows only when its visibility key is present and true.
     */
    @VMProperty(name = 180133)
    fun onTipsUidataUpdate(data: Variant.Map) {
        val visibility = data.getBoolean("visibility")
        findViewById<TipsLayout>(R.id.clPayPlanTips).visibility = if (visibility) View.VISIBLE else View.GONE
        findViewById<View>(R.id.vTopSeparator).visibility = if (visibility) View.GONE else View.VISIBLE
        findViewById<TipsLayout>(R.id.clPayPlanTips).content = data.getString("desc")
        findViewById<TipsLayout>(R.id.clPayPlanTips).actionButtonText = data.getString("btn_text_change_plan")
        val actionButtonVisibility = data.has("btn_text_change_plan_visibility") && data.getBoolean("btn_text_change_plan_visibility")
        findViewById<TipsLayout>(R.id.clPayPlanTips).actionButton.visibility = if (actionButtonVisibility) View.VISIBLE else View.GONE
    }

    /**
     * Skipped in private-meeting mode. The upgrade guide shows only when its key is present and
     * true.
     */
    @VMProperty(name = 180134)
    fun onMemberLimitUidataUpdate(data: Variant.Map) {
        if (!viewWeChatPrivateMeetView) {
            findViewById<ConstraintLayout>(R.id.clMemberLimit).visibility = if (data.getBoolean("visibility")) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.tvMemberLimitDesc).text = data.getString("text_desc")
            findViewById<TextView>(R.id.tvMemberLimitGuide).text = data.getString("text_guide")
            val guideVisibility = data.has("text_guide_visibility") && data.getBoolean("text_guide_visibility")
            findViewById<TextView>(R.id.tvMemberLimitGuide).visibility = if (guideVisibility) View.VISIBLE else View.GONE
        }
    }

    /**
     * Hidden views use GONE, so they give up their layout space.
     */
    private fun View.setVisible(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    @VMProperty(
        name = 180147
    )
    /**
     * The toggle row and its expandable text are always shown or hidden together, and the member
     * and WeWork pairs below work the same way.
     */
    fun onInviteVisibilityUpdateHost(visible: Boolean) {
        findViewById<ScheduleInviteOptionViewToggle>(R.id.clInvitedHost).setVisible(visible)
        findViewById<ExpandableTextContainer>(R.id.tvInvitedHost).setVisible(visible)
    }

    @VMProperty(
        name = 180120
    )
    fun onInviteVisibilityUpdateMember(visible: Boolean) {
        findViewById<ScheduleInviteOptionViewToggle>(R.id.clInvitedMember).setVisible(visible)
        findViewById<ExpandableTextContainer>(R.id.tvInvitedMember).setVisible(visible)
    }

    @VMProperty(
        name = 180138
    )
    fun onInviteWeWorkVisibilityUpdateMember(visible: Boolean) {
        findViewById<ScheduleInviteOptionViewWeWork>(R.id.clInviteExternalMember).setVisible(visible)
        findViewById<HeadIconGroupView>(R.id.corporateInviteGroupMember).setVisible(visible)
    }

    @VMProperty(
        name = 180149
    )
    fun onInviteWeWorkVisibilityUpdateHost(visible: Boolean) {
        findViewById<ScheduleInviteOptionViewWeWork>(R.id.clInviteExternalHost).setVisible(visible)
        findViewById<HeadIconGroupView>(R.id.corporateInviteGroupHost).setVisible(visible)
    }

    @VMProperty(
        name = 180121
    )
    /**
     * The location row and the dial-on-location text share one visibility.
     */
    fun onLocationVisibilityUpdate(visible: Boolean) {
        val targetVisibility = if (visible) View.VISIBLE else View.GONE
        findViewById<ConstraintLayout>(R.id.clLocation).visibility = targetVisibility
        findViewById<TextView>(R.id.tvDialOnLocation).visibility = targetVisibility
    }

    @VMProperty(name = 180135)
    fun onPasswordVisibilityUpdate(visible: Boolean) {
        findViewById<ConstraintLayout>(R.id.clPassword).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    @VMProperty(name = 180136)
    fun onPstnPasswordVisibleUpdate(visible: Boolean) {
        findViewById<ConstraintLayout>(R.id.clPstnPassword).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    @VMProperty(name = 180123)
    fun onPsthUpdate(visible: Boolean) {
        findViewById<ConstraintLayout>(R.id.clPstn).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    @VMProperty(name = 180122)
    fun onDocViewUpdate(visible: Boolean) {
        findViewById<ConstraintLayout>(R.id.clDocs).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The screen finishes only on a true value; false leaves it open.
     */
    @VMProperty(name = 180141)
    fun onJoinMeetingOk(isOk: Boolean) {
        if (isOk) {
            activity.finish()
        }
    }

    /**
     * Only reads the new intent's extras again and does not query. A caller that needs fresh data
     * must trigger a query.
     */
    fun onNewIntent(intent: Intent?) {
        updateInfoFromIntent(intent)
    }

    override val viewModelType: Int get() {
        return kViewModelMeetingInfo
    }

    /**
     * Results from the docs screen and the schedule editor always re-query, whatever the result
     * code. Any other request needs RESULT_OK, then applies the returned extras, then queries. For
     * example, a cancelled result from some other request does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 10003 ||
            requestCode == REQUEST_CODE_FOR_SCHEDULE
        ) {
            queryByMeetingId()
            return
        }
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        if (data != null) {
            updateInfoFromIntent(data)
        }
        queryByMeetingId()
    }

    /**
     * The bundle's recipients replace emailToRecipients, with each entry read as a string.
     * meeting_id wins over meeting_item. An id raises showScheduleDialog and queries, so the reply
     * opens the share sheet; an item raises fromModifySpecificPeriod and pushes the period info,
     * so the next redraw opens it. A null bundle does nothing.
     */
    fun moveToFront(extras: Bundle?) {
        if (extras != null) {
            val data = extras.toVariant()
            val recipients = data.get("email_to_recipients")
            val recipientsList = ArrayList<String>()
            for (recipient in recipients.asList()) {
                recipientsList.add(recipient.asString())
            }
            emailToRecipients = recipientsList
            when {
                data.has("meeting_id") -> {
                    meetingId = data.getInteger("meeting_id")
                    showScheduleDialog = true
                    queryByMeetingId()
                }
                data.has("meeting_item") -> {
                    fromModifySpecificPeriod = true
                    val meetingItem = data.getMap("meeting_item")!!
                    viewModel.handle(MeetingInfo_kActionSetSpecificPeriodInfo, meetingItem)
                }
            }
        }
    }

    /**
     * The reply arrives in onStateChange with action QueryById, which is the case that consumes
     * showScheduleDialog.
     */
    private fun queryByMeetingId() {
        viewModel.handle(
            MeetingInfo_kActionQueryById, Variant.ofMap("meeting_id" to meetingId)
        )
    }

    private fun clickWatchLive() {
        viewModel.handle(MeetingInfo_kActionWatchLiveClick)
    }

    /**
     * In the update path this runs after onTimeChange, so the join button's final enabled state
     * comes from join_and_invite_button_enabled. The header's share text is left alone in
     * private-meeting mode.
     */
    private fun updateBottomButtons() {
        val moreButtonHidden = meetingItem.getBoolean("more_button_hidden")
        val joinAndInviteButtonEnabled =
            meetingItem.getBoolean("join_and_invite_button_enabled")
        if (!viewWeChatPrivateMeetView) {
            findViewById<HeaderView>(R.id.detailInfoHeaderView).enableRightTextDefault(!moreButtonHidden)
        }
        findViewById<Button>(R.id.btnJoinMeeting).isEnabled = joinAndInviteButtonEnabled
    }

    /**
     * A hidden state label uses INVISIBLE, so it keeps its space. The colour is applied only when
     * the item gives one, with "#" added in front; for example, "FF0000" becomes "#FF0000".
     */
    private fun onTimeChange() {
        findViewById<TextView>(R.id.tvMeetingState).visibility =
            if (meetingItem.getBoolean("meeting_state_hidden")) View.INVISIBLE else View.VISIBLE
        findViewById<TextView>(R.id.tvMeetingState).text = meetingItem.getString("state_text")
        val textColor = meetingItem.getString("state_text_color")
        if (textColor.isNotEmpty()) {
            findViewById<TextView>(R.id.tvMeetingState).setTextColor(
                "#$textColor".toColorOrDefault()
            )
        }
        findViewById<TextView>(R.id.tvMeetingDetailTimeStart).text =
            meetingItem.getString("formatted_start_time")
        findViewById<TextView>(R.id.tvMeetingDetailMinutes).text =
            meetingItem.getString("duration")
        findViewById<TextView>(R.id.tvMeetingDetailTimeEnd).text =
            meetingItem.getString("formatted_end_time")
        findViewById<TextView>(R.id.tvMeetingDetailTimeStartDate).text =
            meetingItem.getString("formatted_start_date")
        findViewById<TextView>(R.id.tvMeetingDetailTimeEndDate).text =
            meetingItem.getString("formatted_end_date")

        // An item without "state" counts as unknown and falls into the else branch, which shows
        // the join button.
        val meetingState = if (meetingItem.has("state")) meetingItem.getInt("state") else MeetingList_kMeetingStateUnknown
        when (meetingState) {
            // Cancelled, ended or recycled meetings get a disabled join button and no right header
            // controls.
            MeetingList_kMeetingStateCancel, MeetingList_kMeetingStateEnd, MeetingList_kMeetingStateRecycled -> {
                findViewById<Button>(R.id.btnJoinMeeting).isEnabled = false
                findViewById<HeaderView>(R.id.detailInfoHeaderView).showRightContainer(false)
            }
            else -> {
                findViewById<Button>(R.id.btnJoinMeeting).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Builds the action sheet from the view model's items; if ActionSheetHolder has no sheet for
     * this view, nothing is shown. Each button has its item's title and is styled as destructive
     * when flagged, and a tap sends the sheet's shared action with that button's map.
     */
    private fun showModifyMeetingActionSheet(params: Variant.Map) {
        val sheet = ActionSheetHolder.get(this)
        sheet ?: return
        val items = params["items"].asList()
        val action = params.getInt("action")
        val size = items.sizeDeprecated()
        for (i in 0 until size) {
            val button = items.get(i).asMap().copy()
            sheet.addButton(
                button.getString("title"), 0, if (button.getBoolean("destructive")) {
                    1
                } else 0, 0,
                ActionSheetInterface.OnButtonClickListener { _, _, _ ->
                    viewModel.handle(action, button)
                }
            )
        }
        // The sheet-wide listener closes the sheet after a tap.
        sheet.setOnButtonClickListener(ActionSheetInterface.OnButtonClickListener { _, _, _ ->
            sheet.dismissAnimated()
        })
        // A title is set only when the key is present and not empty.
        if (params.has("title") && params.getString("title").isNotEmpty()) {
            sheet.setMainTitle(params.getString("title"))
        }
        sheet.addCancelButton(R.string.wm_cancel)
        sheet.showAnimated()
    }

    /**
     * Returns at once on a null intent. The meeting id is read only when present. fromPeriodList
     * is only ever raised, and only when both the origin and item extras exist and the origin is
     * the period list. Recipients are read only while a share sheet is pending.
     */
    private fun updateInfoFromIntent(intent: Intent?) {
        if (null == intent) {
            return
        }
        if (intent.hasExtra(EXTRA_MEETING_ID)) {
            meetingId = intent.getLongExtra(EXTRA_MEETING_ID, -1)
        }
        if (intent.hasExtra(EXTRA_FROM) && intent.hasExtra(EXTRA_MEETING_ITEM)) {
            if (intent.getStringExtra(EXTRA_FROM).orEmpty() == FromWhere.PERIOD_LIST.type)
                fromPeriodList = true
        }
        if (!showScheduleDialog) {
            showScheduleDialog = intent.getStringExtra(EXTRA_FROM) == SCHEME_MEETING_DETAIL
        }
        if (showScheduleDialog) {
            emailToRecipients = intent.getStringArrayListExtra(EXTRA_MODIFY_RECIPIENTS)
        }

        // The docs-count text asks the view model for the docs URL, and the reply is handled in
        // onDocsListUrlMapUpdate. The listener is set again on every call.
        findViewById<TextView>(R.id.tvDocsCount).setOnThrottleClickListener(View.OnClickListener {
            viewModel.handle(MeetingInfo_kActionQueryDocsListUrl)
        })

        findViewById<TextView>(R.id.tvVoteCount).setOnThrottleClickListener { }
    }

    /**
     * Puts meetingItem and the nickname in a bundle, navigates to the meeting scheme and finishes
     * this screen. If anything throws, the error is logged and the screen stays open.
     */
    private fun routeToMeetingWindow(schemeUrl: String) {
        try {
            val bundle = Bundle()
            bundle.putParcelable("meetingItem", meetingItem.variant)
            bundle.putString("nickname", nickname)
            val activity = activity
            activity.navigate(schemeUrl, bundle)
            activity.finish()
        } catch (e: Exception) {
            WeMeetLog.e("Log", "", e)
            e.printStackTrace()
        }
    }
}
