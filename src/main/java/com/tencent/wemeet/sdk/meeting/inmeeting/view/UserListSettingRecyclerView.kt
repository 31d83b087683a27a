/*
 * A RecyclerView that shows a meeting settings list pushed by a view model and sends the user's
 * choices back to it. The view model drives the view through the VMProperty methods: the header
 * title, the list data, and a request to show a selection sheet. onBindSettingList turns each
 * Variant map into a SettingItem and gives it a view id. It then hands the list to the
 * BindableAdapter with a diff callback keyed on id. VH draws each item as a title row, a switch
 * row or a content row with an arrow. Choices made in the sheet and notification state changes are
 * sent back to the view model as actions.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelMeetingSetting
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.MeetingSettingVm_kShowRecordNewMsgTipTypeSelectView
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.MeetingSettingVm_kTitle
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.MeetingSettingVm_kUIData
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.MeetingSetting_kActionSelectNewMsgTipItem
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.MeetingSetting_kActionUpdateSystemNotificationStates
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.UserSettingsId_kAudioMode
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.UserSettingsId_kAutoConnectLoacal
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.UserSettingsId_kBrandIcon
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.UserSettingsId_kFloatMicEnable
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.UserSettingsId_kHideNoVideoMeetingUser
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.UserSettingsId_kLanguageSelect
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.UserSettingsId_kLockScreenDontQuit
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.UserSettingsId_kNewMsgTipType
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.UserSettingsId_kOpenCamera
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.UserSettingsId_kOpenElapsedTime
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.UserSettingsId_kOpenMic
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.UserSettingsId_kOpenWaterMark
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.UserSettingsId_kPush
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.UserSettingsId_kRecordDirPath
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.UserSettingsId_kShowBullet
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.UserSettingsId_kSpeaker
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.UserSettingsId_kVoiceActivated
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetHolder
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetInterface
import com.tencent.wemeet.sdk.base.widget.list.BaseBindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.BindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder

@WemeetModule(name = "app")
class UserListSettingRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
) : RecyclerView(context, attrs),
    MVVMView<StatefulViewModel> {
    /**
     * Created in init and refilled only by onBindSettingList. Because init always assigns it, the
     * lateinit is set before any view model binding can run.
     */
    private lateinit var mAdapter: BindableAdapter<SettingItem>
    /**
     * Overwritten on every showPopupView call with whatever ActionSheetHolder returns, so it can
     * become null again.
     */
    private var mActionSheetInterface: ActionSheetInterface? = null

    init {
        // Each row is inflated from wm_item_lab_setting and wrapped in a VH. The same layout holds
        // the title, switch and content variants, and binding toggles their visibility.
        mAdapter = BindableAdapter({ itemView -> VH(itemView) }, R.layout.wm_item_lab_setting)
        adapter = mAdapter
        // LinearLayoutManager built from only a context lays the rows out vertically.
        layoutManager = LinearLayoutManager(context)
    }

    @WemeetModule(name = "app")
    inner class VH(itemView: View) : BindableViewHolder<SettingItem>(itemView) {
        init {
            // Attached once when the holder is created, not on each bind, and it receives the
            // holder itself rather than a particular item.
            itemView.setOnClickListener(ItemClickListener(this))
        }

        override fun onBind(pos: Int, item: SettingItem) {
            // Unlike the row listener, the checkbox listener is set again on every bind.
            containerView.findViewById<CheckBox>(R.id.swLabSetting).setOnClickListener(CheckBoxClickListener(this))
            // Gives the row the resource id chosen in onBindSettingList, so a setting's row can be
            // found by id. Settings missing from that mapping get 0.
            itemView.id = item.viewId
            // Exactly one layout variant is chosen per item, and is_title wins over is_switch. For
            // example, an item with is_title=true and is_switch=true shows only the title bar.
            if (item.is_title) {
                containerView.findViewById<LinearLayout>(R.id.llTitle).visibility = View.VISIBLE
                containerView.findViewById<ConstraintLayout>(R.id.clLabSettingItem).visibility = View.GONE
                containerView.findViewById<TextView>(R.id.tvLabSettingTitle).text = item.name
            } else if (item.is_switch) {
                containerView.findViewById<LinearLayout>(R.id.llTitle).visibility = View.GONE
                containerView.findViewById<ConstraintLayout>(R.id.clLabSettingItem).visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.tvItemArrow).visibility = View.GONE
                containerView.findViewById<TextView>(R.id.tvItemContent).visibility = View.GONE
                containerView.findViewById<CheckBox>(R.id.swLabSetting).visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.titleLabSetting).text = item.name
                containerView.findViewById<CheckBox>(R.id.swLabSetting).isChecked = item.checked
                containerView.findViewById<CheckBox>(R.id.swLabSetting).isEnabled = item.enable
                // Only the switch variant changes the row background.
                containerView.findViewById<ConstraintLayout>(R.id.clLabSettingItem).background = null
            } else {
                // Content row: the checkbox is hidden but its checked state is still set, and the
                // arrow and content text are shown.
                containerView.findViewById<TextView>(R.id.titleLabSetting).text = item.name
                containerView.findViewById<CheckBox>(R.id.swLabSetting).isChecked = item.checked
                containerView.findViewById<LinearLayout>(R.id.llTitle).visibility = View.GONE
                containerView.findViewById<ConstraintLayout>(R.id.clLabSettingItem).visibility = View.VISIBLE
                containerView.findViewById<CheckBox>(R.id.swLabSetting).visibility = View.GONE
                containerView.findViewById<TextView>(R.id.tvItemArrow).visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.tvItemContent).visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.tvItemContent).text = item.content
            }
            // The subtitle and the description block are set for every variant, title rows
            // included.
            containerView.findViewById<TextView>(R.id.subTitleLabSetting).text = item.subTitle
            containerView.findViewById<LinearLayout>(R.id.clDesc).visibility =
                if (item.show_desc) View.VISIBLE else View.GONE
            // The adapter's current itemCount decides the divider. With 5 items, position 4 gets
            // the long divider and positions 0 to 3 get the short one.
            if (pos == this@UserListSettingRecyclerView.adapter!!.itemCount - 1) {
                containerView.findViewById<ImageView>(R.id.item_setting_divider_long).visibility = View.VISIBLE
                containerView.findViewById<ImageView>(R.id.item_setting_divider_short).visibility = View.GONE
            } else {
                containerView.findViewById<ImageView>(R.id.item_setting_divider_long).visibility = View.GONE
                containerView.findViewById<ImageView>(R.id.item_setting_divider_short).visibility = View.VISIBLE
            }
        }
    }

    /**
     * As a data class, equality compares every constructor field, viewId included.
     * areContentsTheSame in onBindSettingList relies on this.
     */
    @WemeetModule(name = "app")
    data class SettingItem(
        var is_title: Boolean,
        var name: String = "",
        var subTitle: String = "",
        var is_switch: Boolean = false,
        var checked: Boolean = false,
        var id: Int = 0,
        var show_desc: Boolean = false,
        var enable: Boolean = true,
        var add_divider: Boolean = false,
        var group_title: String = "",
        var group_id: Int = 0,
        // 是否支持
        var is_support: Boolean = true,
        // 内容
        var content: String = "",
        var viewId: Int = 0,
    ) {
        /**
         * Writes only eight fields. The subtitle goes under "sub_title", and add_divider, the
         * group fields, is_support, content and viewId are left out.
         */
        fun toVariantMap(): Variant.Map {
            return Variant.ofMap(
                "is_title" to is_title,
                "name" to name,
                "sub_title" to subTitle,
                "is_switch" to is_switch,
                "checked" to checked,
                "id" to id,
                "show_desc" to show_desc,
                "enable" to enable,
            )
        }
    }

    fun updateNotificationStates(enable: Boolean) {
        // Sends the system notification state to the view model as a single boolean Variant.
        viewModel.handle(MeetingSetting_kActionUpdateSystemNotificationStates, Variant.ofBoolean(enable))
    }

    /**
     * Builds an action sheet with one button per entry in params and then shows it. If
     * ActionSheetHolder finds no sheet for this view, nothing is shown. If params is null, the
     * sheet holds only the cancel button.
     */
    private fun showPopupView(params: Variant.List?, propType: Int?) {
        val asi = ActionSheetHolder.get(this)
        mActionSheetInterface = asi
        if (asi != null) {
            if (params != null) {
                params.forEach {
                    val map = it.asMap()
                    // Each entry is read as a map whose "wording" becomes the button text and
                    // whose "id" is captured for that button's click.
                    val str = map.getString("wording")
                    val id = map.getInt("id")
                    asi.addButton(str, 0, 0, 0, object : ActionSheetInterface.OnButtonClickListener {
                        override fun onClick(
                            view: View,
                            index: Int,
                            item: ActionSheetInterface.Item,
                        ) {
                            // A fresh map is built on each click and carries only the captured id.
                            // It is sent only when the sheet was opened for the new message tip
                            // selection.
                            val result = Variant.newMap()
                            result.set("id", id)
                            if (propType == MeetingSettingVm_kShowRecordNewMsgTipTypeSelectView) {
                                viewModel.handle(MeetingSetting_kActionSelectNewMsgTipItem, result)
                            }
                        }
                    })
                }
            }

            // 添加取消按钮和对应回调
            asi.setOnButtonClickListener(object : ActionSheetInterface.OnButtonClickListener {
                // This sheet-level listener dismisses the sheet with animation.
                override fun onClick(
                    view: View,
                    index: Int,
                    item: ActionSheetInterface.Item,
                ) {
                    asi.dismissAnimated()
                }
            })
            asi.setOnDialogDismissListener(object : ActionSheetInterface.OnDialogDismissListener {
                override fun onDismiss() {
                }
            })
            // The cancel label comes from the SDK string resources.
            asi.addCancelButton(com.tencent.wemeet.sdk.R.string.wm_cancel)

            // Shown only after all buttons and listeners are registered.
            asi.showAnimated()
        }
    }

    /**
     * Sets the header title and makes its left button close the screen. The header is looked up in
     * the hosting activity's layout, not inside this view, so that layout must contain
     * R.id.headerView.
     */
    @VMProperty(name = MeetingSettingVm_kTitle)
    fun onBindHeaderTitle(name: String) {
        // Lookup by id in the activity, typed as HeaderView.
        val headerView = activity.findViewById<HeaderView>(R.id.headerView)
        headerView.setMiddleText(name)
        headerView.setLeftClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Finishing the activity closes the whole settings screen, not just this list.
                    activity.finish()
                }
            },
        )
    }

    @VMProperty(name = MeetingSettingVm_kUIData)
    fun onBindSettingList(data: Variant.List) {
        val setttings = mutableListOf<SettingItem>()
        for (index in 0 until data.sizeDeprecated()) {
            val item = data[index]
            val map = item.asMap()
            // A missing "is_title" or "enable" gives false. So a row whose map has no "enable" key
            // shows a disabled switch, even though SettingItem itself defaults enable to true.
            val is_title: Boolean = map.has("is_title") && map.getBoolean("is_title")
            val name: String = map.getString("name")
            val subTitle: String = map.getString("desc")
            val id: Int = map.getInt("id")
            // Missing keys default to false for is_switch, show_desc and add_divider, true for
            // is_support, "" for the strings and 0 for group_id.
            val is_switch: Boolean = if (map.has("is_switch")) map.getBoolean("is_switch") else false
            val checked: Boolean = map.getBoolean("checked")
            val enable: Boolean = map.has("enable") && map.getBoolean("enable")
            val show_desc: Boolean = if (map.has("show_desc")) map.getBoolean("show_desc") else false
            val add_divider: Boolean = if (map.has("add_divider")) map.getBoolean("add_divider") else false
            val is_suppport: Boolean = if (map.has("is_support")) map.getBoolean("is_support") else true
            val groud_title: String = if (map.has("group_title")) map.getString("group_title") else ""
            val group_id: Int = if (map.has("group_id")) map.getInt("group_id") else 0
            val content: String = if (map.has("content")) map.getString("content") else ""
            // Arguments are positional and must follow the constructor order. The "desc" value
            // fills subTitle, and viewId keeps its default until the mapping below.
            val settingItem = SettingItem(
                is_title,
                name,
                subTitle,
                is_switch,
                checked,
                id,
                show_desc,
                enable,
                add_divider,
                groud_title,
                group_id,
                is_suppport,
                content,
            )
            // Gives each known setting id a fixed resource id for its row, and 0 for any other id,
            // such as title rows whose id matches none of the settings.
            settingItem.viewId = when (settingItem.id) {
                UserSettingsId_kOpenCamera -> R.id.userlist_item_opencamera
                UserSettingsId_kOpenMic -> R.id.userlist_item_openmic
                UserSettingsId_kAutoConnectLoacal -> R.id.userlist_item_autoconnect_local
                UserSettingsId_kAudioMode -> R.id.userlist_item_audiomode
                UserSettingsId_kOpenWaterMark -> R.id.userlist_item_openwatermark
                UserSettingsId_kOpenElapsedTime -> R.id.userlist_item_openelapsed
                UserSettingsId_kLanguageSelect -> R.id.userlist_item_language_select
                UserSettingsId_kVoiceActivated -> R.id.userlist_item_voice_activated
                UserSettingsId_kSpeaker -> R.id.userlist_item_speaker
                UserSettingsId_kFloatMicEnable -> R.id.userlist_item_floatmic_enable
                UserSettingsId_kBrandIcon -> R.id.userlist_item_brandicon
                UserSettingsId_kLockScreenDontQuit -> R.id.userlist_item_lockscreen_dontquit
                UserSettingsId_kShowBullet -> R.id.userlist_item_showbullet
                UserSettingsId_kNewMsgTipType -> R.id.userlist_item_newmsg_tip
                UserSettingsId_kRecordDirPath -> R.id.userlist_item_recorddir_path
                UserSettingsId_kPush -> R.id.userlist_item_push
                UserSettingsId_kHideNoVideoMeetingUser -> R.id.userlist_item_hidenovideo_meetinguser
                else -> 0
            }
            setttings.add(settingItem)
        }
        // The adapter diffs the old and new lists instead of redrawing everything. Rows are
        // matched by setting id and counted as unchanged only when every field is equal.
        mAdapter.notifyDataSetChanged(setttings, object : BaseBindableAdapter.DiffCallback<SettingItem> {
            override fun areItemsTheSame(
                oldItem: SettingItem,
                newItem: SettingItem,
            ): Boolean {
                // Two items sharing an id, such as two title rows that both carry 0, count as the
                // same row.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: SettingItem,
                newItem: SettingItem,
            ): Boolean {
                // Data class equality: changing any field, such as checked from false to true,
                // rebinds that row.
                return oldItem == newItem
            }
        })
    }

    @VMProperty(name = MeetingSettingVm_kShowRecordNewMsgTipTypeSelectView)
    fun onSelectBarrageTipMode(data: Variant.List) {
        // Logs the whole received option list before showing it.
        WeMeetLog.i("Log", data.toString())
        // Passes a copy of the list to the sheet together with the property id, which the button
        // clicks check before sending the selection.
        showPopupView(data.copy(), MeetingSettingVm_kShowRecordNewMsgTipTypeSelectView)
    }

    override val viewModelType: Int get() {
        // Tells the MVVM binding which view model this view attaches to. The VMProperty names
        // above belong to that view model.
        return kViewModelMeetingSetting
    }

    companion object {
        private const val TAG = "UserListSettingRecyclerView"
    }
}
