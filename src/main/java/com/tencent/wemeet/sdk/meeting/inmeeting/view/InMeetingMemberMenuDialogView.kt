/*
 * Shows the action menu for a meeting member and keeps it in step with the member-menu view model.
 * The view model pushes two parallel lists, menu texts and action ids. Each push stores a copy and
 * rebuilds the menu through updateUI, which maps every action to an icon, a text color and a
 * section, so actions are grouped and Kickout comes last. Setting userInfo forwards the member
 * when a view model is attached, and onViewModelAttached resends it otherwise. Clicking an item
 * sends its index and dismisses the menu, while other view-model properties open the rename
 * dialog, the report page or private chat.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.SparseIntArray

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelMeetingMemberMenu
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.MeetingMemberMenu_kActionMenuItemClick
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.MeetingMemberMenu_kActionRename
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.MeetingMemberMenu_kActionSetUserInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.MeetingMemberMenu_kActionStopScreenShare
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.MeetingMemberMenu_kActionTypeChangeHost
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.MeetingMemberMenu_kActionTypeCheckAvatar
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.MeetingMemberMenu_kActionTypeKickout
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.MeetingMemberMenu_kActionTypeMoveToWaitingRoom
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.MeetingMemberMenu_kActionTypeMute
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.MeetingMemberMenu_kActionTypePrivateChat
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.MeetingMemberMenu_kActionTypeReclaimHost
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.MeetingMemberMenu_kActionTypeRecordEnable
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.MeetingMemberMenu_kActionTypeRecordUnable
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.MeetingMemberMenu_kActionTypeRename
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.MeetingMemberMenu_kActionTypeReportViolation
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.MeetingMemberMenu_kActionTypeSetCoHost
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.MeetingMemberMenu_kActionTypeStopVideo
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.MeetingMemberMenu_kActionTypeUnMute
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.MeetingMemberMenu_kActionTypeUnsetCoHost
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.RProp.MeetingMemberMenuVm_kClickable
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.RProp.MeetingMemberMenuVm_kInputNickname
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.RProp.MeetingMemberMenuVm_kMenuActionList
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.RProp.MeetingMemberMenuVm_kMenuTextList
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.RProp.MeetingMemberMenuVm_kPrivateChat
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.RProp.MeetingMemberMenuVm_kReportViolation
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.isViewModelAttached
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.meeting.inmeeting.InMeetingActivity
import com.tencent.wemeet.sdk.meeting.inmeeting.ReportViolationActivity

@WemeetModule(name = "app")
class InMeetingMemberMenuDialogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MemberMenuDialogView(
    context, attrs, defStyleAttr
), MVVMView<StatefulViewModel> {

    /**
     * Section numbers used by mActionSectionMap; a change of section between neighbouring actions
     * starts a new group.
     */
    companion object {
        private const val LAYER_SECTION_ONE = 1
        private const val LAYER_SECTION_TWO = 2
        private const val LAYER_SECTION_THREE = 3
        private const val LAYER_SECTION_FOUR = 4
        private const val LAYER_SECTION_FIVER = 5
    }

    // 被点击的人的uid
    var clickedId: String? = null

    /**
     * Stores the info first. Only with an attached view model and non-null info does it derive
     * clickedId and send the info; otherwise it just logs, and onViewModelAttached sends the
     * stored info later.
     */
    override var userInfo: Variant.Map?
        get() = super.userInfo
        set(info) {
        super.userInfo = info

        if (isViewModelAttached && info != null) {
            val vm = viewModel
            // A missing or empty user_id leaves clickedId null.
            clickedId = if (info.has("user_id")) info.getString("user_id") else ""
            if (TextUtils.isEmpty(clickedId)) {
                clickedId = null
            }
            vm.handle(MeetingMemberMenu_kActionSetUserInfo, info)
            return
        }
        WeMeetLog.logInfo("setUserInfo error, info is $info")
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        userInfo?.let {
            vm.handle(MeetingMemberMenu_kActionSetUserInfo, it)
        }
    }

    /**
     * Maps action ids to drawables; SparseIntArray.get returns 0 for an unmapped action such as
     * StopVideo, and the item receives 0 as its icon id.
     */
    private val mActionIconMap = SparseIntArray().apply {
        put(MeetingMemberMenu_kActionTypeMute, R.drawable.wm_membermenu_mute)
        put(MeetingMemberMenu_kActionTypeUnMute, R.drawable.wm_membermenu_unmute)
        put(MeetingMemberMenu_kActionTypePrivateChat, R.drawable.wm_membermenu_privatechat)
        put(MeetingMemberMenu_kActionTypeRename, R.drawable.wm_membermenu_rename)
        put(MeetingMemberMenu_kActionTypeSetCoHost, R.drawable.wm_membermenu_cohost)
        put(MeetingMemberMenu_kActionTypeUnsetCoHost, R.drawable.wm_membermenu_cohost)
        put(MeetingMemberMenu_kActionTypeChangeHost, R.drawable.wm_membermenu_host)
        put(MeetingMemberMenu_kActionTypeRecordEnable, R.drawable.wm_membermenu_recording)
        put(MeetingMemberMenu_kActionTypeRecordUnable, R.drawable.wm_membermenu_recording)
        put(MeetingMemberMenu_kActionTypeReclaimHost, R.drawable.wm_membermenu_host)
        put(MeetingMemberMenu_kActionTypeReportViolation, R.drawable.wm_membermenu_report)
        put(MeetingMemberMenu_kActionTypeKickout, R.drawable.wm_membermenu_kickout)
        put(MeetingMemberMenu_kActionTypeCheckAvatar, R.drawable.wm_membermenu_avatar)
        put(MeetingMemberMenu_kActionTypeMoveToWaitingRoom, R.drawable.wm_membermenu_waitingroom)
        put(MeetingMemberMenu_kActionStopScreenShare, R.drawable.wm_membermenu_stopscreenshare)
    }

    /**
     * Maps action ids to sections; StopScreenShare has no entry, so getSectionId gives 0 and it
     * forms a group of its own unless its neighbours also map to 0.
     */
    private val mActionSectionMap = SparseIntArray().apply {
        put(MeetingMemberMenu_kActionTypeCheckAvatar, LAYER_SECTION_ONE)
        put(MeetingMemberMenu_kActionTypeReclaimHost, LAYER_SECTION_ONE)
        put(MeetingMemberMenu_kActionTypeMute, LAYER_SECTION_ONE)
        put(MeetingMemberMenu_kActionTypeUnMute, LAYER_SECTION_ONE)
        put(MeetingMemberMenu_kActionTypePrivateChat, LAYER_SECTION_ONE)
        put(MeetingMemberMenu_kActionTypeStopVideo, LAYER_SECTION_ONE)
        put(MeetingMemberMenu_kActionTypeRename, LAYER_SECTION_ONE)
        put(MeetingMemberMenu_kActionTypeSetCoHost, LAYER_SECTION_TWO)
        put(MeetingMemberMenu_kActionTypeUnsetCoHost, LAYER_SECTION_TWO)
        put(MeetingMemberMenu_kActionTypeChangeHost, LAYER_SECTION_TWO)
        put(MeetingMemberMenu_kActionTypeRecordEnable, LAYER_SECTION_TWO)
        put(MeetingMemberMenu_kActionTypeRecordUnable, LAYER_SECTION_TWO)
        put(MeetingMemberMenu_kActionTypeMoveToWaitingRoom, LAYER_SECTION_THREE)
        put(MeetingMemberMenu_kActionTypeReportViolation, LAYER_SECTION_FOUR)
        put(MeetingMemberMenu_kActionTypeKickout, LAYER_SECTION_FIVER)
    }

    private var mTextList: Variant.List? = null
    private var mActionList: Variant.List? = null
    private var usernameEditDialog: UsernameEditDialogV2? = null


    private fun getIconId(action: Int) = mActionIconMap.get(action)
    private fun getSectionId(action: Int) = mActionSectionMap.get(action)

    /**
     * Falls back to 0 when the action list or the entry is null; getText falls back to an empty
     * string in the same way.
     */
    private fun getAction(index: Int): Int = mActionList?.getOrNull(index)?.asInt() ?: 0
    /**
     * Kickout is drawn in its own color; every other action uses the default item color.
     */
    private fun getTextColorId(action: Int): Int {
        return if (action == MeetingMemberMenu_kActionTypeKickout) R.color.wm_member_menu_kickout else R.color.wm_member_menu_dialog_item_black
    }

    private fun getText(index: Int): String = mTextList?.getOrNull(index)?.asString() ?: ""

    /**
     * Holds the action type of the last clicked item, which dismiss reads to decide whether the
     * rename dialog may stay open.
     */
    private var mLastActionId = 0
    init {
        // Items carry their list index as id, so the view model receives the index while
        // mLastActionId maps it back to the action type; it is set before dismiss because dismiss
        // reads it.
        menuView.onMenuItemClickListener = (object : MemberMenuView.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MemberMenuView.MenuItem) {
                this@InMeetingMemberMenuDialogView.viewModel.handle(
                    MeetingMemberMenu_kActionMenuItemClick,
                    Variant.ofInt(item.id)
                )
                mLastActionId = getAction(item.id)
                dismiss()
            }
        })
    }

    /**
     * Set by the view model's clickable property and reset to false whenever the menu is
     * dismissed.
     */
    var userItemClickable = false

    /**
     * Titles the menu from userInfo: organization text when show_org_info is true (empty if
     * org_info_txt is missing), else the host label, else the co-host label, else an empty title.
     * A host without show_org_info therefore gets wm_inMeetingMemberMenuHost.
     */
    override fun show() {
        super.show()

        val info = userInfo
        if (info != null) {
            val isHost = info.get("host").asBoolean()
            val isCoHost = info.get("co_host").asBoolean()
            val hasOrgInfo = info.has("show_org_info") && info.getBoolean("show_org_info")
            val orgInfo = if (hasOrgInfo && info.has("org_info_txt")) {
                info.getString("org_info_txt")
            } else {
                ""
            }
            val textSelf = if (hasOrgInfo) {
                orgInfo
            } else if (isHost) {
                resources.getString(R.string.wm_inMeetingMemberMenuHost)
            } else if (isCoHost) {
                resources.getString(R.string.wm_inMeetingMemberMenuCoHost)
            } else {
                // 组织信息和身份都没有
                ""
            }
            title = textSelf
        }
    }

    /**
     * Leaves an open name dialog alone when the click that closed the menu was Rename, so the
     * dialog that action brings up is not closed along with the menu.
     */
    override fun dismiss() {
        super.dismiss()
        userItemClickable = false

        usernameEditDialog?.let {
            if (mLastActionId != MeetingMemberMenu_kActionTypeRename && it.isShowing) {
                it.dismiss()
            }
        }
    }

    @VMProperty(name = MeetingMemberMenuVm_kInputNickname)
    fun showNicknameInputDialog(nickname: String) {
        usernameEditDialog?.dismiss()

        usernameEditDialog = UsernameEditDialogV2(context).apply {
            initialValue(nickname)
            inputCallback(object : UsernameEditDialogV2.InputCallback {
                override fun onInput(userName: String) {
                    this@InMeetingMemberMenuDialogView.viewModel.let {
                        it.handle(MeetingMemberMenu_kActionRename, Variant.ofString(userName))
                    }
                }
            })
            show()
        }
    }

    @VMProperty(name = MeetingMemberMenuVm_kReportViolation)
    fun handleReportViolation(newValue: Variant.Map) {
        val url = newValue.get("report_violation_url").asString()
        url.run {
            if (!this.isNullOrEmpty()) {
                val intent = Intent(context, ReportViolationActivity::class.java)
                intent.putExtra("url", url)
                intent.putExtra("title", context.getString(R.string.wm_report_violation))
                intent.putExtra("load_tag", "report_violation")
                intent.putExtra("cookie", newValue.get("cookie").asString())
                context.startActivity(intent)
            }
        }
    }

    @VMProperty(name = MeetingMemberMenuVm_kMenuTextList)
    fun onMenuTextListChanged(textList: Variant.List) {
        mTextList = textList.copy()
        updateUI()
    }

    @VMProperty(name = MeetingMemberMenuVm_kClickable)
    fun onUserItemClickableChanged(clickable: Boolean) {
        userItemClickable = clickable
    }

    @VMProperty(name = MeetingMemberMenuVm_kPrivateChat)
    fun routerToPrivateChat(newValue: Variant.Map) {
        val intent = Intent(context, InMeetingActivity::class.java)
        intent.putExtra("child_view_page", "chatting")
        intent.putExtra("enable_back_to_meeting_member", true)
        intent.putExtra("private_chat_user", newValue.variant as Parcelable)
        ContextCompat.startActivity(context, intent, null)
    }

    @VMProperty(name = MeetingMemberMenuVm_kMenuActionList)
    fun onMenuActionListChanged(newValue: Variant.List) {
        mActionList = newValue.copy()
        updateUI()
    }

    /**
     * Walks the actions in list order, putting neighbours with the same section into one group and
     * starting a new group whenever the section changes; Kickout is held back and added as the
     * final group. Example: Mute, Rename, SetCoHost, Kickout, MoveToWaitingRoom give sections 1,
     * 1, 2, held, 3, so the groups are [Mute, Rename], [SetCoHost], [MoveToWaitingRoom],
     * [Kickout]. Sections are not sorted, so a section that reappears later forms a second group.
     */
    private fun updateUI() = mActionList?.let {
        val menuGroups = ArrayList<MemberMenuView.MenuGroup>()
        var currentSection = -1
        var currentList = ArrayList<MemberMenuView.MenuItem>()
        var lastItem: MemberMenuView.MenuItem? = null
        for (i in it.indices) {
            val action = getAction(i)
            // The id is the list index i, which the click handler sends back to the view model.
            var item = MemberMenuView.MenuItem( i,
                getText(i),
                ResourcesCompat.getColor(resources, getTextColorId(action), context.theme),
                getIconId(action)
            )

            // 踢人永远最后，不要分组了
            if (MeetingMemberMenu_kActionTypeKickout == it[i].asInt()) {
                lastItem = item
            } else {
                val section = getSectionId(action)
                if (section != currentSection && currentSection != -1) {
                    //如果是新的组，则把上个组的放进menuGroups列表里
                    menuGroups.add(MemberMenuView.MenuGroup(currentList))
                    currentList = ArrayList()
                }
                //保持上个或者重建的mCurrentList
                currentList.add(item)
                currentSection = section
            }
        }
        //踢人作为最后一个组
        lastItem?.let {
            // Kickout's section differs from every other, so it lands in a group of its own; when
            // Kickout is the only action, currentSection is still -1 and it is added to the empty
            // list directly.
            if (getSectionId(MeetingMemberMenu_kActionTypeKickout) != currentSection && currentSection != -1) {
                menuGroups.add(MemberMenuView.MenuGroup(currentList))
                currentList = ArrayList()
            }
            currentList.add(it)
        }
        if (!currentList.isEmpty()) {
            menuGroups.add(MemberMenuView.MenuGroup(currentList))
        }

        menuView.setMenu(MemberMenuView.Menu(menuGroups))
    }

    /**
     * Returns kViewModelMeetingMemberMenu as the view model type required by MVVMView.
     */
    override val viewModelType: Int = kViewModelMeetingMemberMenu
}
