/*
 * Shows the in-meeting settings list as a RecyclerView bound to the mobile settings view model.
 * The view model pushes a flat list of setting maps into onBindSettingList, which adds one title
 * row per new group id, turns label entries into label rows, maps each setting id to a view id and
 * hands the rows to the adapter with a diff. Other bound properties open action sheets for picking
 * values, request the camera permission or close open sheets, and each choice goes back to the
 * view model through handle calls. VH draws each SettingItem as a title, label, switch or arrow
 * row and picks its dividers.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelSettingForMobile
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.SettingForMobileVm_kCloseChatAuthoritySelectView
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.SettingForMobileVm_kMembershipMenuList
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.SettingForMobileVm_kShowCameraPermissionRequestDialog
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.SettingForMobileVm_kShowRecordAuthoritySelectView
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.SettingForMobileVm_kShowRecordNewMsgTipTypeSelectView
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.SettingForMobileVm_kUIData
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.SettingItemType_kTypeLabel
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.SettingItemType_kTypeSwitch
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.MeetingSettingForMobile_kActionHandleJumpFaceBeauty
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.MeetingSettingForMobile_kActionSelectMembershipItem
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.MeetingSettingForMobile_kActionSelectNewMsgTipItem
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.MeetingSettingForMobile_kActionSelectRecordAuthorityItem
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.MeetingSettingForMobile_kActionUpdateUI
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.SettingsId_kAllowUnmuteBySelf
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.SettingsId_kAudioBWE
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.SettingsId_kAudioMode
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.SettingsId_kAudioNoiseReduction
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.SettingsId_kAudioSmart
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.SettingsId_kAutoMoveMemberIntoWaitingRoom
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.SettingsId_kChatAuthority
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.SettingsId_kDocUploadOnlyHost
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.SettingsId_kFaceBeauty
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.SettingsId_kFeedback
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.SettingsId_kFloatMicEnable
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.SettingsId_kHideMeetingCodeAndPassword
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.SettingsId_kLockMeeting
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.SettingsId_kLoginUsersOnly
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.SettingsId_kLowLight
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.SettingsId_kMemberInOutTone
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.SettingsId_kMembershipLimit
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.SettingsId_kMusicMode
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.SettingsId_kMuteWhenJoin
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.SettingsId_kMuteWhenUpperXManJoin
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.SettingsId_kNetworkDetect
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.SettingsId_kNewMsgTipType
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.SettingsId_kOpenElapsedTime
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.SettingsId_kOpenWaterMark
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.SettingsId_kPayInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.SettingsId_kRecordAuthority
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.SettingsId_kShareScreenHostOnly
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.SettingsId_kShowBullet
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.SettingsId_kVideoMirror
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.SettingsId_kVideoNoiseReduction
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.SettingsId_kVoiceActivated
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetHolder
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetInterface
import com.tencent.wemeet.sdk.base.widget.list.BaseBindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.BindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.permissionutils.PermissionHandlerDefaultImpl
import com.tencent.xcast.Log
import kotlinx.android.synthetic.main.wm_item_settings.*

@WemeetModule(name = "app")
class AllSettingRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs), MVVMView<StatefulViewModel> {

    // Sheet opened by the latest showPopupView call, or null if ActionSheetHolder returned none;
    // onDialogDismiss reads it to cancel a sheet that is still showing.
    private var mActionSheetInterface: ActionSheetInterface? = null
    // Same role as mActionSheetInterface, but for the record authority sheet from
    // showRecordPopupView, so either sheet can be closed on its own.
    private var mRecordActionSheetInterface: ActionSheetInterface? = null

    // Tells the MVVM layer which view model kind to bind, and so which properties can reach the
    // @VMProperty methods below.
    override val viewModelType: Int get() {
        return kViewModelSettingForMobile
    }

    // Holds the adapter typed to SettingItem, so notifyDataSetChanged can be given a diff callback
    // without casting the RecyclerView's adapter property.
    private lateinit var mAdapter: BindableAdapter<SettingItem>

    init {
        // The factory builds an inner VH for each view inflated from wm_item_settings, so holders
        // can reach this view's adapter and view model.
        mAdapter = BindableAdapter({ VH(it) }, R.layout.wm_item_settings)
        adapter = mAdapter
        layoutManager = LinearLayoutManager(context)
    }

    // Only sends the update action with true to the view model; the rows themselves change only
    // when onBindSettingList is called.
    fun updateUI() {
        viewModel.handle(MeetingSettingForMobile_kActionUpdateUI, Variant.ofBoolean(true))
    }

    // Rebuilds the whole row list from the view model's UI data. Entries are read in order, and
    // every entry adds at most one title row plus one label or setting row.
    @VMProperty(name = SettingForMobileVm_kUIData)
    fun onBindSettingList(data: Variant.List) {
        val settings = mutableListOf<SettingItem>()
        // Group ids whose title row has already been added. With group ids 1, 1, 2 the rows are
        // title 1, item, item, title 2, item. With ids 1, 2, 1 the third item sits under title 2,
        // because group 1 is already in the set.
        val groupIds = HashSet<Int>()
        data.forEach {
            val map = it.asMap()
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "item is $map")
            }
            if (!groupIds.contains(map.getInt("group_id"))) { //每个Title展示一次
                settings.add(SettingItem(isTitle = true, groupTitle = map.getString("group_title"), groupId = map.getInt("group_id")))
                groupIds.add(map.getInt("group_id")) //加入已经展示过的Title组
            }
            // A label entry adds only the label row and skips building a setting row for that
            // entry.
            if (map.getInt("type") == SettingItemType_kTypeLabel) { //title下面的标签
                val label = map.getString("label")
                settings.add(SettingItem(isLabel = true, label = label))
                return@forEach
            }
            // showDesc is true only when sub_title is neither null nor empty. isNew is read only
            // when the key exists, so an entry without is_new shows no new-item tip.
            val item = SettingItem(
                name = map.getString("title"),
                subTitle = map.getString("sub_title"),
                id = map.getInt("id"),
                isSwitch = map.getInt("type") == SettingItemType_kTypeSwitch,
                checked = map.getBoolean("checked"),
                addDivider = map.getBoolean("add_divider"),
                isSupport = map.getBoolean("is_support"),
                showDesc = !TextUtils.isEmpty(map.getString("sub_title")),
                groupTitle = map.getString("group_title"),
                groupId = map.getInt("group_id"),
                content = map.getString("content"),
                isSubLevel = map.getBoolean("is_sub_level"),
                isNew = map.has("is_new") && map.getBoolean("is_new")
            )
            // Gives known setting ids a fixed resource id, which VH.onBind assigns to the row
            // view. Any id not listed here gets 0.
            item.viewId = when (item.id) {
                SettingsId_kAllowUnmuteBySelf -> R.id.allsettings_item_allowunmute_byself
                SettingsId_kAutoMoveMemberIntoWaitingRoom -> R.id.allsettings_item_automovemember_intowaitingroom
                SettingsId_kChatAuthority -> R.id.allsettings_item_chatauthority
                SettingsId_kDocUploadOnlyHost -> R.id.allsettings_item_docupload_onlyhost
                SettingsId_kFloatMicEnable -> R.id.allsettings_item_floatmic_enable
                SettingsId_kHideMeetingCodeAndPassword -> R.id.allsettings_item_hidemeeting_codeandpassword
                SettingsId_kLockMeeting -> R.id.allsettings_item_lockmeeting
                SettingsId_kLoginUsersOnly -> R.id.allsettings_item_loginusers_only
                SettingsId_kMemberInOutTone -> R.id.allsettings_item_member_inouttone
                SettingsId_kMembershipLimit -> R.id.allsettings_item_membership_limit
                SettingsId_kMuteWhenJoin -> R.id.allsettings_item_mutewhenjoin
                SettingsId_kRecordAuthority -> R.id.allsettings_item_recordauthority
                SettingsId_kShareScreenHostOnly -> R.id.allsettings_item_sharescreen_hostonly
                SettingsId_kOpenWaterMark -> R.id.allsettings_item_openwater_mark
                SettingsId_kOpenElapsedTime -> R.id.allsettings_item_openelapsed_time
                SettingsId_kVoiceActivated -> R.id.allsettings_item_voiceactivated
                SettingsId_kAudioNoiseReduction -> R.id.allsettings_item_audionoise_reduction
                SettingsId_kVideoNoiseReduction -> R.id.allsettings_item_videonoise_reduction
                SettingsId_kMusicMode -> R.id.allsettings_item_musicmode
                SettingsId_kAudioBWE -> R.id.allsettings_item_audiobwe
                SettingsId_kAudioSmart -> R.id.allsettings_item_audiosmart
                SettingsId_kVideoMirror -> R.id.allsettings_item_videomirror
                SettingsId_kLowLight -> R.id.allsettings_item_lowlight
                SettingsId_kFaceBeauty -> R.id.allsettings_item_facebeauty
                SettingsId_kPayInfo -> R.id.allsettings_item_payinfo
                SettingsId_kNetworkDetect -> R.id.allsettings_item_networkdetect
                SettingsId_kFeedback -> R.id.allsettings_item_feedback
                SettingsId_kShowBullet -> R.id.allsettings_item_showbullet
                SettingsId_kNewMsgTipType -> R.id.allsettings_item_newmsgtip
                SettingsId_kAudioMode -> R.id.allsettings_item_audiomode
                SettingsId_kMuteWhenUpperXManJoin -> R.id.allsettings_item_mutewhenupperxmanjoin
                else -> 0
            }
            settings.add(item)
        }

        // Rows count as the same item when their ids match, and as unchanged when every
        // constructor field is equal under data class equals. Title and label rows keep the
        // default id 0, so any two of them pass areItemsTheSame and are told apart only by
        // areContentsTheSame.
        mAdapter.notifyDataSetChanged(settings, diffCallback = object : BaseBindableAdapter.DiffCallback<SettingItem> {
            override fun areItemsTheSame(oldItem: SettingItem, newItem: SettingItem): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: SettingItem, newItem: SettingItem): Boolean {
                return oldItem == newItem
            }
        })
    }

    // Opens the new-message tip type sheet. The property key is passed along, so a tap in
    // showPopupView sends the select-new-message-tip action.
    @VMProperty(name = SettingForMobileVm_kShowRecordNewMsgTipTypeSelectView)
    fun onSelectBarrageTipMode(data: Variant.List) {
        Log.d("onDialogShow", data.toString())
        showPopupView(data.copy(), SettingForMobileVm_kShowRecordNewMsgTipTypeSelectView)
    }

    // Opens the membership sheet. The property key makes a tap in showPopupView send the
    // select-membership action.
    @VMProperty(name = SettingForMobileVm_kMembershipMenuList)
    fun onMembershipActionsheet(data: Variant.List) {
        showPopupView(data.copy(), SettingForMobileVm_kMembershipMenuList)
    }

    // Requires the hosting activity to be a BaseActivity. Only a granted CAMERA permission leads
    // anywhere: it asks the view model to handle the jump-to-face-beauty action. Any other granted
    // permission is ignored.
    @VMProperty(name = SettingForMobileVm_kShowCameraPermissionRequestDialog)
    fun onCameraPermissionRequest(data: Variant.Map) {
        val activity = this@AllSettingRecyclerView.activity as BaseActivity
        activity.requestPermission(object : PermissionHandlerDefaultImpl(this@AllSettingRecyclerView, data) {
            override fun onPermissionGranted(permission: String) {
                when (permission) {
                    android.Manifest.permission.CAMERA -> viewModel.handle(MeetingSettingForMobile_kActionHandleJumpFaceBeauty);
                }

            }
        })
    }


    // Builds one sheet button per entry, using the entry's wording as the text and capturing its
    // id for the request. propType chooses the action on tap: the membership key sends
    // select-membership, the new-message-tip key sends select-new-message-tip, and any other
    // value, null included, sends nothing. A null sheet from ActionSheetHolder means no sheet is
    // shown, and the field is set to null.
    private fun showPopupView(params: Variant.List?, propType: Int?) {
        val asi = ActionSheetHolder.get(this)
        this.mActionSheetInterface = asi
        asi?.apply {
            if (params != null) {
                for (item in params) {
                    val map = item.asMap()
                    val wording = map.getString("wording")
                    val id = map.getInt("id")
                    this.addButton(wording, 0, 0, 0, object : ActionSheetInterface.OnButtonClickListener {
                        override fun onClick(view: View, position: Int, item: ActionSheetInterface.Item) {
                            val requestMap = Variant.newMap()
                            requestMap.set("id", id)
                            if (propType == null || propType != SettingForMobileVm_kMembershipMenuList) {
                                if (propType != null && propType == SettingForMobileVm_kShowRecordNewMsgTipTypeSelectView) {
                                    viewModel.handle(MeetingSettingForMobile_kActionSelectNewMsgTipItem, requestMap)
                                }
                            } else {
                                viewModel.handle(MeetingSettingForMobile_kActionSelectMembershipItem, requestMap)
                            }
                        }
                    })
                }
            }
            // A button click listener set on the whole sheet, apart from the ones passed to
            // addButton. It dismisses the sheet with animation.
            this.setOnButtonClickListener(object : ActionSheetInterface.OnButtonClickListener {
                override fun onClick(view: View, position: Int, item: ActionSheetInterface.Item) {
                    asi.dismissAnimated()
                }
            })
            this.setOnDialogDismissListener(object : ActionSheetInterface.OnDialogDismissListener {
                override fun onDismiss() {
                }
            })
            // The cancel button is added after all menu entries, so it comes after them in order.
            this.addCancelButton(R.string.wm_cancel)
            this.showAnimated()
        }
    }

    // Opens the record authority sheet. Its buttons always send the select-record-authority
    // action, whatever menu produced them.
    @VMProperty(name = SettingForMobileVm_kShowRecordAuthoritySelectView)
    fun onRecordDialogShow(data: Variant.List) {
        Log.d("onRecordDialogShow", data.toString())
        showRecordPopupView(data.copy())
    }

    // Works like showPopupView, but without a property key to branch on and without a dismiss
    // listener. The sheet is stored in mRecordActionSheetInterface.
    private fun showRecordPopupView(params: Variant.List?) {
        val asi = ActionSheetHolder.get(this)
        this.mRecordActionSheetInterface = asi
        asi?.apply {
            if (params != null) {
                for (item in params) {
                    val map = item.asMap()
                    val wording = map.getString("wording")
                    val id = map.getInt("id")
                    this.addButton(wording, 0, 0, 0, object : ActionSheetInterface.OnButtonClickListener {
                        override fun onClick(view: View, position: Int, item: ActionSheetInterface.Item) {
                            val requestMap = Variant.newMap()
                            requestMap.set("id", id)
                            viewModel.handle(MeetingSettingForMobile_kActionSelectRecordAuthorityItem, requestMap)
                        }
                    })
                }
            }
            this.setOnButtonClickListener(object : ActionSheetInterface.OnButtonClickListener {
                override fun onClick(view: View, position: Int, item: ActionSheetInterface.Item) {
                    asi.dismissAnimated()
                }
            })
            this.addCancelButton(R.string.wm_cancel)
            this.showAnimated()
        }
    }

    // Cancels whichever of the two stored sheets is still showing. The Boolean value is only
    // logged and does not decide what gets closed.
    @VMProperty(name = SettingForMobileVm_kCloseChatAuthoritySelectView)
    fun onDialogDismiss(data: Boolean) {
        Log.d("onDialogDismiss", data.toString())
        this.mActionSheetInterface?.let {
            if (it.isShowing) {
                this.mActionSheetInterface?.cancel()
            }
        }
        this.mRecordActionSheetInterface?.let {
            if (it.isShowing) {
                this.mRecordActionSheetInterface?.cancel()
            }
        }
    }

    // One row of the list. isTitle and isLabel choose the title and label layouts, and all other
    // rows are settings. Its data class equality across all constructor fields drives
    // areContentsTheSame.
    @WemeetModule(name = "app")
    data class SettingItem(
        var isTitle: Boolean = false,
        var name: String = "",
        var subTitle: String = "",
        var content: String = "",
        var isSwitch: Boolean = false,
        var checked: Boolean = false,
        var addDivider: Boolean = false,
        var id: Int = 0,
        var showDesc: Boolean = false,
        var groupTitle: String = "", //所在组的组名
        var groupId: Int = 0,
        var isSupport: Boolean = true,
        var isLabel: Boolean = false,
        var label: String = "",
        var isSubLevel: Boolean = false,
        var viewId: Int = 0,
        var isNew: Boolean = false,
    ) {

        /**
         * Exports only the title flag, name, subtitle, switch state, checked state, id and
         * showDesc under snake_case keys. The other fields are left out.
         */
        fun toVariantMap(): Variant.Map {
            return Variant.ofMap(
                "is_title" to isTitle,
                "name" to name,
                "sub_title" to subTitle,
                "is_switch" to isSwitch,
                "checked" to checked,
                "id" to id,
                "show_desc" to showDesc
            )
        }
    }

    // Inner so that onBind can read the enclosing list's adapter for the item count, and its
    // resources for the sub-level padding.
    @WemeetModule(name = "app")
    inner class VH(itemView: View) : BindableViewHolder<SettingItem>(itemView) {
        /**
         * Registers VhTouchListener on the switch and VhClickListener on the whole row, each given
         * this holder. They are set once per holder and not per bind.
         */
        init {
            swLabSetting.setOnTouchListener(VhTouchListener(this))
            itemView.setOnClickListener(VhClickListener(this))
        }

        /**
         * Holders are reused for any row kind, so each branch sets the visibility of the views
         * that row kind depends on. A recycled holder could otherwise keep another kind's views
         * visible.
         */
        override fun onBind(pos: Int, item: SettingItem) {
            // Row views take the id chosen in onBindSettingList, so views of known settings carry
            // fixed resource ids.
            itemView.id = item.viewId
            if (item.isTitle) {
                llTitle.visibility = View.VISIBLE
                clLabSettingItem.visibility = View.GONE
                tvLabSettingTitle.text = item.groupTitle
            } else if (item.isLabel) {
                titleLabel.visibility = View.VISIBLE
                titleLabSetting.visibility = View.GONE
                llTitle.visibility = View.GONE
                clLabSettingItem.visibility = View.VISIBLE
                tvItemArrow.visibility = View.GONE
                tvItemContent.visibility = View.GONE
                swLabSetting.visibility = View.GONE
                titleLabel.text = item.label
                clLabSettingItem.background = null
            } else {
                if (item.isSwitch) {
                    llTitle.visibility = View.GONE
                    titleLabSetting.visibility = View.VISIBLE
                    titleLabel.visibility = View.GONE
                    clLabSettingItem.visibility = View.VISIBLE
                    tvItemArrow.visibility = View.GONE
                    tvItemContent.visibility = View.GONE
                    swLabSetting.visibility = View.VISIBLE
                    titleLabSetting.text = item.name
                    if (item.isSupport) {
                        // A supported switch is enabled, shows its checked state and has its
                        // container background cleared.
                        swLabSetting.isEnabled = true;
                        swLabSetting.isChecked = item.checked;
                        clLabSettingItem.background = null
                    } else {
                        // An unsupported switch is disabled but still shows its checked state. Its
                        // background is not set here.
                        swLabSetting.isEnabled = false;
                        swLabSetting.isChecked = item.checked;
                    }
                } else {
                    // An arrow row does not touch the switch's enabled or checked state, because
                    // the switch is hidden.
                    titleLabel.visibility = View.GONE
                    llTitle.visibility = View.GONE
                    clLabSettingItem.visibility = View.VISIBLE
                    swLabSetting.visibility = View.GONE
                    tvItemArrow.visibility = View.VISIBLE
                    tvItemContent.visibility = View.VISIBLE
                    tvItemContent.text = item.content
                    titleLabSetting.visibility = View.VISIBLE
                    titleLabSetting.text = item.name
                }
            }
            // These lines run for every row kind, so the new-item tip, subtitle text and
            // description area never keep values from an earlier bind.
            ivInmeetingItemTips.visibility = if (item.isNew) View.VISIBLE else View.GONE
            subTitleLabSetting.text = item.subTitle
            clDesc.visibility = if (item.showDesc) View.VISIBLE else View.GONE
            // Title rows show neither divider. Other rows show the long divider when they are last
            // in the adapter, carry addDivider, or show a description, and the short divider
            // otherwise. In a list of 6 rows, the row at position 5 always gets the long divider.
            if (item.isTitle) {
                item_setting_divider_long.visibility = View.GONE
                item_setting_divider_short.visibility = View.GONE
            } else {
                if (pos == adapter!!.itemCount - 1 || item.addDivider || item.showDesc) {
                    item_setting_divider_long.visibility = View.VISIBLE
                    item_setting_divider_short.visibility = View.GONE
                } else {
                    item_setting_divider_long.visibility = View.GONE
                    item_setting_divider_short.visibility = View.VISIBLE
                }
            }
            // Label rows never keep the short divider, even when the checks above picked it.
            if (item.isLabel) {
                item_setting_divider_short.visibility = View.GONE
            }
            // divider_line is separate from the long and short dividers and depends only on
            // addDivider.
            if (item.addDivider) {
                divider_line.visibility = View.VISIBLE
            } else {
                divider_line.visibility = View.GONE
            }
            // Sub-level rows are indented on the left by the wm_setting_in_meeting_left_padding
            // dimension. Other rows reset the padding to zero, so a reused holder loses any
            // earlier indent.
            if (item.isSubLevel) {
                clLabSettingItem.setPadding(resources.getDimension(R.dimen.wm_setting_in_meeting_left_padding).toInt(), 0, 0, 0)
            } else {
                clLabSettingItem.setPadding(0, 0, 0, 0)
            }
        }
    }
}
