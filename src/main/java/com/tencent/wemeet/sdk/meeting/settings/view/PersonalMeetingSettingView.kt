/*
 * Binds the personal meeting settings screen to a StatefulViewModel. Methods marked @VMProperty
 * take maps, lists, booleans and strings from the view model and use them to fill the header,
 * checkboxes, password field, watermark row, membership picker and appointed-host rows. User input
 * goes back as viewModel.handle calls, above all the header's right button, which packs the
 * controls into one map and sends kActionModify. Fields such as position, mWaterMarkStatus,
 * mWaterMarkType and the session key keep state between those pushes and later reads. Host picks
 * come back by a picker callback or an EventBus event, and both end in
 * kActionSelectMemberComplete.
 */
package com.tencent.wemeet.sdk.meeting.settings.view

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.tencent.wemeet.ktextensions.setEnablePasswordLetter
import com.tencent.wemeet.ktextensions.setMeetingPasswordInputFilter
import com.tencent.wemeet.ktextensions.setOnThrottleClickListener
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelPersonalMeetingSetting
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.PersonalMeetingSettingVm_kAppointHostByExternalVisible
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.PersonalMeetingSettingVm_kAppointHostItemData
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.PersonalMeetingSettingVm_kAppointHostVisible
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.PersonalMeetingSettingVm_kAppointedHostByExternalVisible
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.PersonalMeetingSettingVm_kAppointedHostCountByExternal
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.PersonalMeetingSettingVm_kAppointedHostList
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.PersonalMeetingSettingVm_kAppointedHostListText
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.PersonalMeetingSettingVm_kAppointedHostVisible
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.PersonalMeetingSettingVm_kAuthData
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.PersonalMeetingSettingVm_kMeetingPasswordLetterEnbale
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.PersonalMeetingSettingVm_kMembershipMenuList
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.PersonalMeetingSettingVm_kMembershipVisible
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.PersonalMeetingSettingVm_kStartRouterToSelectMember
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.PersonalMeetingSettingVm_kUiData
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.PersonalMeetingSettingVm_kUiSwitch
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.PersonalMeetingSettingVm_kUserInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.PersonalMeetingSettingVm_kWatermarkVisible
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.PersonalMeetingSetting_kActionChangePersonalMeetingId
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.PersonalMeetingSetting_kActionCopyPersonalMeetingId
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.PersonalMeetingSetting_kActionGetMembershipMenuList
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.PersonalMeetingSetting_kActionModify
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.PersonalMeetingSetting_kActionNotifySwitchStateUpdated
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.PersonalMeetingSetting_kActionRouterToSelectMember
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.PersonalMeetingSetting_kActionSelectMemberBegin
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.PersonalMeetingSetting_kActionSelectMemberComplete
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.PersonalMeetingSetting_kSelectMemberModeExternalOwnApp
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.PersonalMeetingSetting_kSelectMemberModeInternal
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.PersonalMeetingSetting_kSelectMemberTypeHost
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.PersonalMeetingSetting_kSwitchIdWaitingRoom
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ModelDefine.Schedule_kImportInternal
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ModelDefine.Schedule_kImportWeWork
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ModelDefine.Schedule_kPageTypePmi
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.auth.impl.PickWeWorkContactCallback
import com.tencent.wemeet.sdk.base.mvvm.baseActivity
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetHolder
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetInterface
import com.tencent.wemeet.sdk.event.InviteeItemsEditEvent
import com.tencent.wemeet.sdk.ktextensions.toVariant
import com.tencent.wemeet.sdk.loginutlis.AuthController
import com.tencent.wemeet.sdk.meeting.inmeeting.BeautifulCodeUtil
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.InviteUserActivity
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.view.ExpandableTextContainer
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.view.HeadIconGroupView
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.view.ScheduleInviteOptionView
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.view.ScheduleInviteOptionViewWeWork
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.view.TopBubbleView
import com.tencent.wemeet.sdk.util.ClipboardUtil
import com.tencent.wemeet.sdk.view.setChecked
import com.tencent.wemeet.sdk.view.setOnUserCheckedChangedListener

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Settings view inflated from XML with a context and attributes. It handles clicks on the host
 * rows and the watermark row through its own onClick, and it passes touch and layout events to a
 * bubble helper that shows help tips.
 */
@WemeetModule(name = "app")
class PersonalMeetingSettingView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs),
    MVVMView<StatefulViewModel>, View.OnClickListener {

    /**
     * Tells the MVVM framework which view model type to attach to this view.
     */
    override val viewModelType: Int = kViewModelPersonalMeetingSetting

    /**
     * Set from the switch data. When true, the watermark checkbox is hidden and a text label shows
     * the state. When false, the checkbox is shown and is read again when the user applies.
     */
    private var mIsSupportWaterMark: Boolean = false
    /**
     * The watermark state sent on apply. updateWaterMarkInfo sets it, and
     * getMeetingItemValueFromView overwrites it from the checkbox only when the watermark type is
     * not supported.
     */
    private var mWaterMarkStatus: Boolean = false
    /**
     * Watermark type sent back as watermark_type. It is set by onSwitchUpdate and onMoveToFront,
     * and this view never edits it directly.
     */
    private var mWaterMarkType: Int = 0
    /**
     * Holds the value sent as login_users_only. onUiUpdate, onSwitchUpdate and the membership
     * sheet buttons all write it, so the last writer wins. Example: the switch data gives 0, and
     * picking a sheet item of type 2 makes apply send 2.
     */
    private var position: Int = 0
    /**
     * Filled only by onUpdateAuthData and passed to the contact picker and the edit activity. It
     * stays empty until that property arrives.
     */
    private var weWorkSessionKey: String = ""
    private var weWorkOpenUserId: String = ""

    /**
     * Labels for the watermark state, stored by onUiUpdate and read by updateWaterMarkInfo.
     */
    private var mWaterMarkOpenText: String = ""
    private var mWaterMarkCloseText: String = ""

    // Child views, looked up by id on each access
    private val hvPersonalMeetingSettingActivity: HeaderView get() = findViewById(R.id.hvPersonalMeetingSettingActivity)
    private val tvPersonalMeetingCodeTitle: TextView get() = findViewById(R.id.tvPersonalMeetingCodeTitle)
    private val tvPersonalMeetingPassword: TextView get() = findViewById(R.id.tvPersonalMeetingPassword)
    private val etPassword: EditText get() = findViewById(R.id.etPassword)
    private val tvPersonalMeetingMuteOnJoin: TextView get() = findViewById(R.id.tvPersonalMeetingMuteOnJoin)
    private val tvPersonalMeetingWatermark: TextView get() = findViewById(R.id.tvPersonalMeetingWatermark)
    private val tvPersonalMeetingTips: TextView get() = findViewById(R.id.tvPersonalMeetingTips)
    private val tvPersonalMeetingEnableWaitingRoom: TextView get() = findViewById(R.id.tvPersonalMeetingEnableWaitingRoom)
    private val tvPersonalMeetingAllowEnteringBeforeHost: TextView
        get() = findViewById(R.id.tvPersonalMeetingAllowEnteringBeforeHost)
    private val tvPersonalMeetingMembershipLimit: TextView get() = findViewById(R.id.tvPersonalMeetingMembershipLimit)
    private val tvPersonalMeetingMembershipType: TextView get() = findViewById(R.id.tvPersonalMeetingMembershipType)
    private val clPersonalMeetingMembershipType: ConstraintLayout
        get() = findViewById(R.id.clPersonalMeetingMembershipType)
    private val tvPersonalMeetingChangeCodeTitle: TextView get() = findViewById(R.id.tvPersonalMeetingChangeCodeTitle)
    private val clPersonalMeetingChangeMeetingCode: ConstraintLayout
        get() = findViewById(R.id.clPersonalMeetingChangeMeetingCode)
    private val cbPersonalMeetingUsePassword: CheckBox get() = findViewById(R.id.cbPersonalMeetingUsePassword)
    private val cbPersonalMeetingMuteOnJoin: CheckBox get() = findViewById(R.id.cbPersonalMeetingMuteOnJoin)
    private val cbPersonalMeetingEnableWaitingRoom: CheckBox get() = findViewById(R.id.cbPersonalMeetingEnableWaitingRoom)
    private val cbPersonalMeetingAllowEnteringBeforeHost: CheckBox
        get() = findViewById(R.id.cbPersonalMeetingAllowEnteringBeforeHost)
    private val cbPersonalMeetingWatermark: CheckBox get() = findViewById(R.id.cbPersonalMeetingWatermark)
    private val cbPersonalMeetingWatermarkText: TextView get() = findViewById(R.id.cbPersonalMeetingWatermarkText)
    private val tvPersonalMeetingCode: TextView get() = findViewById(R.id.tvPersonalMeetingCode)
    private val clPersonalMeetingWatermark: ConstraintLayout get() = findViewById(R.id.clPersonalMeetingWatermark)
    private val rlPersonalMeetingCopyCode: ImageView get() = findViewById(R.id.rlPersonalMeetingCopyCode)
    private val clInternalHosts: ScheduleInviteOptionView get() = findViewById(R.id.clInternalHosts)
    private val clWeWorkHosts: ScheduleInviteOptionViewWeWork get() = findViewById(R.id.clWeWorkHosts)
    private val vGroupWeWorkHosts: HeadIconGroupView get() = findViewById(R.id.vGroupWeWorkHosts)
    private val tvInternalHosts: ExpandableTextContainer get() = findViewById(R.id.tvInternalHosts)
    private val bubbleTip: TopBubbleView get() = findViewById(R.id.bubbleTip)

    /**
     * Lazy so that viewModel is read only when the apply button is clicked, not while the object
     * is being built.
     */
    private val onFinishClickListener by lazy {
        View.OnClickListener {
            val value = getMeetingItemValueFromView()
            viewModel.handle(PersonalMeetingSetting_kActionModify, value)
        }
    }

    /**
     * Fills every static text from the UI map. It also sets the starting visibility of the
     * password field, the membership row and the change-code row.
     */
    @VMProperty(name = PersonalMeetingSettingVm_kUiData)
    fun onUiUpdate(data: Variant.Map) {
        hvPersonalMeetingSettingActivity.setMiddleText(data.getString("main_title"))
        hvPersonalMeetingSettingActivity.setRightText(data.getString("button_apply"))
        hvPersonalMeetingSettingActivity.setLeftOnlyText(data.getString("button_cancel"))
        tvPersonalMeetingCodeTitle.text = data.getString("personal_meeting_id_title")
        tvPersonalMeetingPassword.text = data.getString("password_title")
        (if (data.has("password_text")){data.getString("password_text")} else{""}).apply {
            if (!TextUtils.isEmpty(this)) {
                etPassword.setText(this)
                etPassword.visibility = View.VISIBLE
            } else {
                etPassword.setText("")
                etPassword.visibility = View.GONE
            }
        }
        etPassword.hint = data.getString("password_tip")
        tvPersonalMeetingMuteOnJoin.text = data.getString("member_join_mute_text")
        tvPersonalMeetingWatermark.text = data.getString("watermark_text")
        tvPersonalMeetingTips.text = data.getString("context_modified_tip_text")
        tvPersonalMeetingEnableWaitingRoom.text = data.getString("allow_auto_enter_waiting_room_text")
        tvPersonalMeetingAllowEnteringBeforeHost.text = data.getString("allow_enter_before_host_text")
        tvPersonalMeetingMembershipLimit.text = data.getString("text_membership_limit")
        tvPersonalMeetingMembershipType.text = data.getString("text_membership_type")
        // Seeds position from membership_type. onSwitchUpdate later replaces it with
        // login_users_only.
        position = data.getInt("membership_type")
        if (data.getBoolean("is_show_membership_limit")) {
            clPersonalMeetingMembershipType.visibility = View.VISIBLE
        } else {
            clPersonalMeetingMembershipType.visibility = View.GONE
        }
        val changeTitleText = data.getString("change_personal_meeting_id_title")
        tvPersonalMeetingChangeCodeTitle.text = changeTitleText
        // An empty title hides the whole change-code row, so its click listener cannot be reached.
        clPersonalMeetingChangeMeetingCode.visibility = if (changeTitleText.isEmpty()) View.GONE else View.VISIBLE

        // Only stored here. The watermark label shown changes only when updateWaterMarkInfo next
        // runs.
        mWaterMarkOpenText = data.getString("text_watermark_open")
        mWaterMarkCloseText = data.getString("text_watermark_close")

    }

    /**
     * Applies the switch states. The password checkbox also decides whether the password field is
     * visible, so whichever of this method or onUiUpdate runs last decides that.
     */
    @VMProperty(name = PersonalMeetingSettingVm_kUiSwitch)
    fun onSwitchUpdate(data: Variant.Map) {
        (data.getBoolean("password_switch")).apply {
            cbPersonalMeetingUsePassword.setChecked(this)
            etPassword.visibility =
                if (this) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
        cbPersonalMeetingMuteOnJoin.setChecked(data.getBoolean("member_join_mute_switch"))

        // Must be set before updateWaterMarkInfo, because that method reads it to choose between
        // checkbox and label.
        mIsSupportWaterMark = data.getBoolean("pmi_is_support_screen_water_type")
        updateWaterMarkInfo(data.getBoolean("watermark_switch"))

        mWaterMarkType = data.getInt("pmi_screen_water_type")

        cbPersonalMeetingEnableWaitingRoom.setChecked(
            data.getBoolean("allow_auto_enter_waiting_room_switch"),
            false
        )
        cbPersonalMeetingAllowEnteringBeforeHost.setChecked(data.getBoolean("allow_enter_before_host_switch"))
        // Replaces the value that onUiUpdate took from membership_type.
        position = data.getInt("login_users_only")
        tvPersonalMeetingMembershipType.text = data.getString("text_membership_type")
        WeMeetLog.i("Log", data.toString())
    }

    /**
     * Applies the input filter pattern and the letter setting to the password field, so later
     * typing follows the view model's rules.
     */
    @VMProperty(name = PersonalMeetingSettingVm_kMeetingPasswordLetterEnbale)
    fun onMeetingPasswordLetterEnable(data: Variant.Map) {
        etPassword?.let {
            it.setMeetingPasswordInputFilter(data.getString("match_regular"))
            it.setEnablePasswordLetter(data.getBoolean("en_letter_enable"))
        }
    }

    @VMProperty(name = PersonalMeetingSettingVm_kUserInfo)
    fun onUserUpdate(data: Variant.Map) {
        tvPersonalMeetingCode.text = data.getString("personal_meeting_id")
        // Runs after the plain text is set, so the helper gets both the view and the full map.
        BeautifulCodeUtil.updateBeautifulCodePic(tvPersonalMeetingCode, data)
        etPassword.setText(data.getString("password"))
    }

    @VMProperty(name = PersonalMeetingSettingVm_kWatermarkVisible)
    fun onWaterMarkUpdate(data: Boolean) {
        clPersonalMeetingWatermark.visibility = if (data) View.VISIBLE else View.GONE
    }

    @VMProperty(name = PersonalMeetingSettingVm_kMembershipVisible)
    fun onMembershipUpdate(data: Boolean) {
        clPersonalMeetingMembershipType.visibility = if (data) View.VISIBLE else View.GONE
    }

    @VMProperty(name = PersonalMeetingSettingVm_kMembershipMenuList)
    fun onMembershipListUpdate(data: Variant.List) {
        updateMembershipActionSheet(data)
    }

    /**
     * Builds the membership action sheet from the menu list. Each item gives a button label, a
     * type and the text to show once that item is chosen.
     */
    private fun updateMembershipActionSheet(data: Variant.List) {
        // Works on a copy, because the received list is cleared right after this. Clearing happens
        // even when no sheet holder exists.
        val list = data.copy()
        data.clear()

        // If ActionSheetHolder has no sheet for this view, no menu is shown and the choice stays
        // as it was.
        ActionSheetHolder.get(this)?.let { sheet ->
            list.forEach {
                val item = it.asMap()
                val content = item.getString("content")
                val membershipType = item.getInt("type")
                val membershipSelectedType = item.getString("item_desc")
                sheet.addButton(
                    content,
                    0,
                    ActionSheetInterface.OnButtonClickListener { dialog, currentWhich, params ->
                        tvPersonalMeetingMembershipType.text = membershipSelectedType
                        // The choice is only stored here. It reaches the view model when the user
                        // applies.
                        position = membershipType
                    }
                )
            }
            // The sheet-wide listener dismisses the sheet after any button press, including the
            // per-item ones above.
            sheet.setOnButtonClickListener { dialog, currentWhich, params ->
                sheet.dismissAnimated()
            }
            // Cancel only dismisses the sheet and leaves the label and position unchanged.
            sheet.addCancelButton(R.string.wm_cancel)
            sheet.showAnimated()
        }
    }

    /**
     * Collects the current screen state into the map that apply sends with kActionModify. Texts
     * come from the views, and the watermark type and login_users_only come from fields.
     */
    private fun getMeetingItemValueFromView(): Variant.Map {
        val milvFromView = Variant.newMap()
        // Example: when the type is not supported, a user who ticks the checkbox makes
        // watermark_switch true. When it is supported, the last value from updateWaterMarkInfo is
        // sent unchanged.
        if (!mIsSupportWaterMark) {
            mWaterMarkStatus = cbPersonalMeetingWatermark.isChecked
        }
        milvFromView.set("personal_meeting_id", tvPersonalMeetingCode.text.toString())
        milvFromView.set("password_switch", cbPersonalMeetingUsePassword.isChecked)
        milvFromView.set("password", etPassword.text.toString())
        milvFromView.set("watermark_switch", mWaterMarkStatus)
        milvFromView.set("member_join_mute_switch", cbPersonalMeetingMuteOnJoin.isChecked)
        milvFromView.set("allow_auto_enter_waiting_room_switch", cbPersonalMeetingEnableWaitingRoom.isChecked)
        milvFromView.set("allow_enter_before_host_switch", cbPersonalMeetingAllowEnteringBeforeHost.isChecked)
        milvFromView.set("login_users_only", position.toInt())
        milvFromView.set("watermark_type", mWaterMarkType)
        return milvFromView
    }

    /**
     * Wires the header and the child listeners once inflation is done. Texts set here are
     * defaults, and onUiUpdate overwrites them with the view model's strings.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        hvPersonalMeetingSettingActivity.apply {
            setMiddleText(R.string.wm_personal_meeting_setting_title)
            setLeftOnlyText(context.getString(R.string.wm_cancel))
            setLeftClickListener {
                activity.finish()
            }

            setRightText(R.string.wm_ok)
            setRightTextImage(0)
            // Uses the link color state list when it resolves, otherwise a single fixed color.
            ContextCompat.getColorStateList(context, R.color.wm_link_text_color_list)?.let {
                setRightTextColor(it)
            } ?: setRightTextColor(ContextCompat.getColor(context, R.color.wm_b3))
            setRightClickListener(onFinishClickListener)
        }

        // Local toggle with no view model call. Ticking or unticking the box shows or hides the
        // password field straight away.
        cbPersonalMeetingUsePassword.let {
            it.setOnCheckedChangeListener { buttonView, isChecked ->
                etPassword.visibility = if (isChecked) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }

        // Tells the view model the new waiting-room state at once, instead of waiting for apply,
        // using the waiting-room switch id.
        cbPersonalMeetingEnableWaitingRoom.setOnUserCheckedChangedListener {
                buttonView, isChecked ->
            viewModel.handle(PersonalMeetingSetting_kActionNotifySwitchStateUpdated, Variant.newMap().apply {
                set("switch_id", PersonalMeetingSetting_kSwitchIdWaitingRoom)
                set("checked", isChecked)
            })
        }

        clPersonalMeetingChangeMeetingCode.setOnClickListener {
            viewModel.handle(PersonalMeetingSetting_kActionChangePersonalMeetingId)
        }

        // Copies the code as it is displayed, then tells the view model that a copy happened.
        rlPersonalMeetingCopyCode.setOnClickListener {
            ClipboardUtil.copyTextToClipboard(context, tvPersonalMeetingCode.text.toString())
            viewModel.handle(PersonalMeetingSetting_kActionCopyPersonalMeetingId)
        }

        // All four rows send clicks to onClick, which picks the action by view id.
        clInternalHosts.setOnClickListener(this)
        clWeWorkHosts.setOnClickListener(this)
        vGroupWeWorkHosts.setOnClickListener(this)
        clPersonalMeetingWatermark.setOnClickListener(this)
    }

    /**
     * Clears the host new-tip, then opens the contact picker with the stored session key and user
     * id. Only non-null contacts are used, and each becomes a map with open_userid and name.
     */
    private fun routeToPickWeWorkInvitees() {
        doClearInviteeNewTip()
        AuthController(WeakReference(baseActivity), null).pickWeWorkContact(
            weWorkSessionKey,
            weWorkOpenUserId,
            object : PickWeWorkContactCallback {
                override fun onCompleted(errorCode: Int, contacts: List<Pair<String, String>?>) {
                // Example: contacts [("u1","Ann"), null] becomes one map. An empty or all-null
                // result sends nothing, and errorCode is not checked.
                val contactList = contacts.filterNotNull()
                    if (contactList.isNotEmpty()) {
                        val updateList = Variant.newList()
                        for (i in contactList.indices) {
                            val mapInvite = Variant.newMap()
                            mapInvite.set("open_userid", contactList[i].first)
                            mapInvite.set("name", contactList[i].second)
                            updateList.add(mapInvite)
                        }
                        // Sends the picked contacts in the external select mode, the same mode
                        // that convertToSelectMemberMode gives for an external-app import.
                        setSelectedInviteeItems(PersonalMeetingSetting_kSelectMemberModeExternalOwnApp, updateList)
                    }
                }
            })
    }

    /**
     * Internal hosts and the avatar group go through the view model's routing action. The external
     * hosts row opens the contact picker directly.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.clInternalHosts -> routeToAddInvitees(PersonalMeetingSetting_kSelectMemberModeInternal)
            R.id.clWeWorkHosts -> routeToPickWeWorkInvitees()
            R.id.vGroupWeWorkHosts -> routeToAddInvitees(PersonalMeetingSetting_kSelectMemberModeExternalOwnApp)
            // Sends the current watermark state and type. onMoveToFront reads extras under the
            // same two key names.
            R.id.clPersonalMeetingWatermark -> {
                viewModel.handle(
                    13,
                    Variant.newMap().apply {
                        set("watermark", mWaterMarkStatus)
                        set("watermark_type", mWaterMarkType)
                    }
                )
            }
        }
    }

    /**
     * The click listener needs viewModel, so it is set up here rather than in onFinishInflate.
     */
    override fun onViewModelAttached(viewModel: StatefulViewModel) {
        super.onViewModelAttached(viewModel)
        initViewWithViewModel()

        // Registering here and unregistering on detach means invitee events are only handled while
        // a view model is attached. Attaching again without a detach in between would register
        // twice, which EventBus rejects.
        EventBus.getDefault().register(this)
    }

    override fun onViewModelDetached() {
        super.onViewModelDetached()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Throttled, so rapid taps on the membership type trigger fewer menu requests.
     */
    private fun initViewWithViewModel() {
        tvPersonalMeetingMembershipType.setOnThrottleClickListener(
            {
                viewModel.handle(PersonalMeetingSetting_kActionGetMembershipMenuList)
            }
        )
    }

    /**
     * Hidden views use GONE, so they also give up their layout space.
     */
    private fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @VMProperty(name = PersonalMeetingSettingVm_kAppointHostVisible)
    fun onInviteHostVisibleUpdateInternal(data: Boolean) {
        setVisible(clInternalHosts, data)
    }

    @VMProperty(name = PersonalMeetingSettingVm_kAppointHostByExternalVisible)
    fun onInviteHostVisibleUpdateWeWork(data: Boolean) {
        setVisible(clWeWorkHosts, data)
    }

    @VMProperty(name = PersonalMeetingSettingVm_kAppointedHostVisible)
    fun onInvitedListHostVisibleInternal(data: Boolean) {
        setVisible(tvInternalHosts, data)
    }

    @VMProperty(name = PersonalMeetingSettingVm_kAppointedHostByExternalVisible)
    fun onInvitedListHostVisibleWeWork(data: Boolean) {
        setVisible(vGroupWeWorkHosts, data)
    }

    @VMProperty(name = PersonalMeetingSettingVm_kAppointedHostListText)
    fun onInvitedListDataHostInternal(text: String) {
        tvInternalHosts.setText(text)
    }

    @VMProperty(name = PersonalMeetingSettingVm_kAppointedHostList)
    fun onInvitedListDataHostWeWork(data: Variant.Map) {
        // Reads the appointed_host_list entry as a list and hands it to the avatar group.
        vGroupWeWorkHosts.addAvatarView(data.get("appointed_host_list").asList())
    }

    @VMProperty(name = PersonalMeetingSettingVm_kAppointedHostCountByExternal)
    fun onInvitedListHostCountUpdateWeWork(data: String) {
        clWeWorkHosts.setInviteCountText(data)
    }

    /**
     * Applies one shared item model to both host rows: help icon, new tip and title. Only the
     * external row gets the count text and its color.
     */
    @VMProperty(name = PersonalMeetingSettingVm_kAppointHostItemData)
    fun onUpdateHostItemData(data: Variant.Map) {
        val isInfoVisible = data.getBoolean("info_visible")
        clInternalHosts.setHelpIconVisible(isInfoVisible)
        clWeWorkHosts.setHelpIconVisible(isInfoVisible)
        val isNewVisible = data.getBoolean("new_visible")
        clInternalHosts.setNewTipVisible(isNewVisible)
        clWeWorkHosts.setNewTipVisible(isNewVisible)
        val title = data.getString("title")
        clInternalHosts.setTitleText(title)
        clWeWorkHosts.setTitle(title)
        clWeWorkHosts.setInviteCountText(data.getString("right_text"))
        clWeWorkHosts.setInviteCountColor(data.getInt("right_text_color"))
        val infoText = data.getString("info_text")
        // One listener serves both help icons. It captures infoText from this update, so a later
        // update must run for the tip text to change.
        val listener = View.OnClickListener {
            bubbleHelper.show(bubbleTip, it, infoText)
        }
        clInternalHosts.setHelpIconClickListener(listener)
        clWeWorkHosts.setHelpIconClickListener(listener)
    }

    /**
     * Sent every time a host picker opens, whether through routing or the contact picker.
     */
    private fun doClearInviteeNewTip() {
        viewModel.handle(PersonalMeetingSetting_kActionSelectMemberBegin)
    }

    /**
     * Asks the view model to route to member selection. The actual screen opens later, in
     * onRouterToAddInvitee, when the view model publishes its routing property.
     */
    private fun routeToAddInvitees(selectMemberMode: Int) {
        val reqParams = Variant.newMap()
        reqParams.set("select_member_mode", selectMemberMode)
        reqParams.set("select_member_type", SELECT_MEMBER_TYPE)
        viewModel.handle(PersonalMeetingSetting_kActionRouterToSelectMember, reqParams)

        doClearInviteeNewTip()
    }

    /**
     * Opens one of three InviteUserActivity screens depending on the scheme, passing on the
     * selected members as given. Any other scheme opens nothing.
     */
    @VMProperty(name = PersonalMeetingSettingVm_kStartRouterToSelectMember)
    fun onRouterToAddInvitee(data: Variant.Map) {
        val selectedMemberList = data.get("selected_member_list")
        val scheme = data.getString("scheme")
        when (scheme) {
            "wemeet://page/premeeting/invite" -> {
                InviteUserActivity.startInviteeEditActivity(
                    activity,
                    SELECT_MEMBER_TYPE,
                    selectedMemberList
                )
            }
            "wemeet://page/premeeting/schedule/add_invitee" -> {
                InviteUserActivity.startInviteeSearchActivity(
                    activity,
                    SELECT_MEMBER_TYPE,
                    selectedMemberList
                )
            }
            "wemeet://page/premeeting/scheduleAddWeWorkInvitee" -> {
                // This path also needs the session key and user id, so onUpdateAuthData must have
                // run first for them to be filled.
                InviteUserActivity.startWeWorkEditActivity(
                    activity,
                    Schedule_kPageTypePmi,
                    SELECT_MEMBER_TYPE,
                    selectedMemberList,
                    weWorkSessionKey,
                    weWorkOpenUserId
                )
            }
        }
    }

    /**
     * Stores the credentials for the contact picker and the external edit activity, and keeps them
     * until the next update.
     */
    @VMProperty(name = PersonalMeetingSettingVm_kAuthData)
    fun onUpdateAuthData(data: Variant.Map) {
        weWorkSessionKey = data.getString("wework_session_key")
        weWorkOpenUserId = data.getString("wework_open_userid")
    }

    // Maps the event's import type to a select-member mode (1 -> 0, 2 -> 2)
    private fun convertToSelectMemberMode(mode: Int): Int {
        // Turns the import type from an invitee edit event into the select mode used in the
        // completion request.
        return when (mode) {
            Schedule_kImportInternal -> {
                PersonalMeetingSetting_kSelectMemberModeInternal
            }
            Schedule_kImportWeWork -> {
                PersonalMeetingSetting_kSelectMemberModeExternalOwnApp
            }
            else -> {
                // An unknown import type is logged as a fault and treated as internal, so the
                // event is still sent on.
                WeMeetLog.fault("Log", "invalid select member mode")
                return PersonalMeetingSetting_kSelectMemberModeInternal
            }
        }
    }

    /**
     * Every host selection, from the picker callback or the EventBus event, ends here as
     * kActionSelectMemberComplete with the host member type.
     */
    private fun setSelectedInviteeItems(selectMode: Int, items: Variant.List) {
        val reqParams = Variant.newMap()
        reqParams.set("select_member_type", SELECT_MEMBER_TYPE)
        reqParams.set("select_member_mode", selectMode)
        reqParams.set("member_list", items)

        viewModel.handle(PersonalMeetingSetting_kActionSelectMemberComplete, reqParams)
    }

    /**
     * Stores the state, updates the checkbox and chooses the label text. mIsSupportWaterMark then
     * decides which of the two is visible.
     */
    private fun updateWaterMarkInfo(switchOn: Boolean) {
        mWaterMarkStatus = switchOn
        cbPersonalMeetingWatermark.isChecked = mWaterMarkStatus
        cbPersonalMeetingWatermarkText.text =
            if (mWaterMarkStatus == true) {
                mWaterMarkOpenText
            } else {
                mWaterMarkCloseText
            }

        // When supported, only the text label shows, so the state changes only through the
        // watermark row flow. Otherwise the checkbox is shown and can be edited.
        if (mIsSupportWaterMark) {
            cbPersonalMeetingWatermark.visibility = View.GONE
            cbPersonalMeetingWatermarkText.visibility = View.VISIBLE
        } else {
            cbPersonalMeetingWatermarkText.visibility = View.GONE
            cbPersonalMeetingWatermark.visibility = View.VISIBLE
        }
    }

    /**
     * Reads the watermark result from extras. Without a watermark key, the state and type stay
     * unchanged.
     */
    fun onMoveToFront(extras: Bundle?) {
        extras?.toVariant()?.apply {
            if (has("watermark")) {
                updateWaterMarkInfo(getBoolean("watermark"))
                // If watermark is present but watermark_type is not, the type comes from whatever
                // getInt returns for a missing key.
                mWaterMarkType = getInt("watermark_type")
            }
        }
    }

    /**
     * Runs on the main thread, so the view model call below happens on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToInviteUserListFinalEvent(event: InviteeItemsEditEvent) {
        val selectMode = convertToSelectMemberMode(event.importType)

        setSelectedInviteeItems(selectMode, event.variantList)
    }

    /**
     * Shared by the help-icon listener and the touch, layout and back handlers. It is created when
     * the view is built, before any of them can run.
     */
    private val bubbleHelper = TopBubbleView.Helper()
    /**
     * Returns what the bubble helper reports, so the caller knows whether back was handled by
     * closing a tip.
     */
    fun onBackPressed(): Boolean {
        return bubbleHelper.onBackPressed()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Called before super, so the helper always sees the event even when super intercepts.
        // Putting it after || would let short-circuiting skip it.
        val bubbleConsumed = bubbleHelper.onInterceptTouchEvent()
        return super.onInterceptTouchEvent(ev) || bubbleConsumed
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Same order as above, so the bubble helper is not skipped when super consumes the touch.
        val bubbleConsumed = bubbleHelper.onTouchEvent()
        return super.onTouchEvent(event) || bubbleConsumed
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs after the children are laid out, so the helper sees their final positions.
        bubbleHelper.onLayout()
    }

    companion object {
        /**
         * Member type sent in every select-member request and passed to each InviteUserActivity
         * screen.
         */
        const val SELECT_MEMBER_TYPE: Int = PersonalMeetingSetting_kSelectMemberTypeHost
        const val INVITE_USER_TYPE: Int = 1
    }

}
