/*
 * Shows a list of settings driven by the AI settings view model. The view model publishes a list
 * of maps under its UI-data property; onBindSettingList turns each map into a LabSettingItem,
 * gives it a view id chosen by its action type, and diffs the new list into the adapter, matching
 * rows by type. VH draws each item either as a section title or as a row with a switch, a
 * description and an entry status. User switch toggles and qualifying taps send the item's type
 * back to the view model as an action. A second view-model property asks for camera permission
 * and, once it is granted, replays the action it carried.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelAiSettings
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.AiSettingsVm_kShowMediaNotAccessible
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.AiSettingsVm_kUiData
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.AISettings_kActionAudioBWESwitch
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.AISettings_kActionAudioDenoiseSwitch
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.AISettings_kActionAudioSmartSwitch
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.AISettings_kActionBackgroundBlurPreview
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.AISettings_kActionBackgroundBlurSwitch
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.AISettings_kActionBeautyFilterTotalSwitch
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.AISettings_kActionBeautyReset
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.AISettings_kActionEnterBeautyFilterSettingPage
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.AISettings_kActionFaceBeautySwitch
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.AISettings_kActionLowLightSwitch
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.AISettings_kActionMirrorSwitch
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.AISettings_kActionMusicModeSwitch
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.AISettings_kActionPreviewCamera
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.AISettings_kActionReportBeautyLevelDidChanged
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.AISettings_kActionReportFilterLevelDidChanged
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.AISettings_kActionSetBeautyItemLevel
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.AISettings_kActionSetBeautyItemType
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.AISettings_kActionSetFaceBeauty
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.AISettings_kActionSetFilterLevel
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.AISettings_kActionSetFilterType
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.AISettings_kActionSwitchCamera
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.AISettings_kActionUpdateUI
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.AISettings_kActionVideoDenoiseSwitch
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.AISettings_kClickItem
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.widget.list.BaseBindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.BindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.permissionutils.IPermissionHandler
import com.tencent.wemeet.sdk.view.setChecked
import com.tencent.wemeet.sdk.view.setOnUserCheckedChangedListener
import kotlinx.android.synthetic.main.wm_item_lab_setting.*

@WemeetModule(name = "app")
class LabSettingRecyclerView constructor(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs), MVVMView<StatefulViewModel> {

    @WemeetModule(name = "app")
    companion object {
        private const val TAG = "LabSettingRecyclerView"
    }

    // Assigned once in init and never replaced, so every list update goes through this adapter's
    // diff.
    private var mAdapter: BindableAdapter<LabSettingItem>

    init {
        // Each inflated wm_item_lab_setting view is wrapped in a VH, which does all binding and
        // click handling.
        mAdapter = BindableAdapter({ itemView: View ->
            VH(itemView)
        }, R.layout.wm_item_lab_setting)
        // The adapter and layout manager are set during construction, before any view-model data
        // can arrive, so onBindSettingList always has an adapter to update.
        adapter = mAdapter
        layoutManager = LinearLayoutManager(context)
    }

    // Runs each time the view model publishes the UI data. Every call rebuilds the whole item list
    // from scratch and lets the diff decide which rows change.
    @VMProperty(name = AiSettingsVm_kUiData)
    fun onBindSettingList(data: Variant.List) {
        val lists: ArrayList<LabSettingItem> = arrayListOf()
        // Each entry of the list is expected to be a map. The loop reads it with asMap and makes
        // no type check.
        for (index in 0 until data.sizeDeprecated()) {
            val temp = data[index].asMap()
            // Only type, name, is_switch, is_support and section are read without a has() check.
            // The optional keys fall back to false or an empty string, so a map with no "enable"
            // key gives enable = false, and one with no "desc" key gives no description row.
            @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS") val item = LabSettingItem(
                temp.getInteger("type").toInt(), temp.getString("name"), if (temp.has("desc")) {
                    temp.getString("desc")
                } else {
                    ""
                }, temp.has("is_title") && temp.getBoolean("is_title"), temp.getBoolean(
                    "is_switch"
                ), temp.has("is_entry") && temp.getBoolean("is_entry"), temp.has(
                    "enable"
                ) && temp.getBoolean("enable"), temp.getBoolean("is_support"), temp.has(
                    "disable_status_txt"
                ) && temp.getBoolean("disable_status_txt"), temp.getBoolean(
                    "section"
                ), isNew = if (temp.has("is_new")) {
                    temp.getBoolean("is_new")
                } else {
                    false
                }
            ).apply {
                // Gives each row a fixed view id keyed by its action type, so the row can be found
                // by id later. Any type not listed here gets 0, so all such rows carry the same
                // id.
                viewId = when (type) {
                    AISettings_kActionPreviewCamera -> R.id.labsettings_item_previewcamera
                    AISettings_kActionBackgroundBlurSwitch -> R.id.labsettings_item_bgblur
                    AISettings_kActionLowLightSwitch -> R.id.labsettings_item_lowlight
                    AISettings_kActionVideoDenoiseSwitch -> R.id.labsettings_item_videodenoise
                    AISettings_kActionAudioDenoiseSwitch -> R.id.labsettings_item_audiodenoise
                    AISettings_kActionAudioBWESwitch -> R.id.labsettings_item_audiobwe
                    AISettings_kActionAudioSmartSwitch -> R.id.labsettings_item_audiosmart
                    AISettings_kActionSetFaceBeauty -> R.id.labsettings_item_setfacebeauty
                    AISettings_kActionFaceBeautySwitch -> R.id.labsettings_item_facebeauty
                    AISettings_kActionMusicModeSwitch -> R.id.labsettings_item_musicmode
                    AISettings_kClickItem -> R.id.labsettings_item_clickitem
                    AISettings_kActionBackgroundBlurPreview -> R.id.labsettings_item_bgblurpreview
                    AISettings_kActionUpdateUI -> R.id.labsettings_item_updateui
                    AISettings_kActionMirrorSwitch -> R.id.labsettings_item_mirrorswitch
                    AISettings_kActionSetFilterType -> R.id.labsettings_item_filtertype
                    AISettings_kActionSetFilterLevel -> R.id.labsettings_item_filterlevel
                    AISettings_kActionSetBeautyItemType -> R.id.labsettings_item_beautyitemtype
                    AISettings_kActionSetBeautyItemLevel -> R.id.labsettings_item_beautyitemlevel
                    AISettings_kActionSwitchCamera -> R.id.labsettings_item_switchcamera
                    AISettings_kActionBeautyFilterTotalSwitch -> R.id.labsettings_item_beautyfilter_total
                    AISettings_kActionBeautyReset -> R.id.labsettings_item_beautyreset
                    AISettings_kActionEnterBeautyFilterSettingPage -> R.id.labsettings_item_beautyfilter_settingpage
                    AISettings_kActionReportBeautyLevelDidChanged -> R.id.labsettings_item_beautylevelchange
                    AISettings_kActionReportFilterLevelDidChanged -> R.id.labsettings_item_filterlevelchange
                    else -> 0
                }
            }

            lists.add(item)
        }
        // Rows count as the same item when their type matches, so two entries with the same type
        // are treated as one row by the diff. Contents are compared with the data class equals,
        // which covers every constructor field, viewId and isNew included.
        mAdapter.notifyDataSetChanged(lists, object : BaseBindableAdapter.DiffCallback<LabSettingItem> {
            override fun areItemsTheSame(oldItem: LabSettingItem, newItem: LabSettingItem): Boolean {
                return oldItem.type == newItem.type
            }

            override fun areContentsTheSame(oldItem: LabSettingItem, newItem: LabSettingItem): Boolean {
                return oldItem == newItem
            }
        })
    }

    // Asks the view model to refresh by sending the update-UI action with true. A new list is
    // expected to arrive later through onBindSettingList.
    fun updateUI() {
        viewModel.handle(AISettings_kActionUpdateUI, Variant.ofBoolean(true))
    }

    // Triggered by the media-not-accessible property. The map must hold an int under "action". The
    // cast to BaseActivity throws if the hosting activity is of another type.
    @VMProperty(name = AiSettingsVm_kShowMediaNotAccessible)
    fun onCameraPermissionRequest(data: Variant.Map) {
        val action = data.getInt("action")
        (activity as BaseActivity).requestPermission(object : IPermissionHandler {
            // Only the camera permission is requested. Returning null from getDialogText supplies
            // no custom dialog text for any type.
            override val permission: String = android.Manifest.permission.CAMERA

            override fun getDialogText(type: Int): String? = null

            // Once the permission is granted, the request is handed back to the view model
            override fun onPermissionGranted(permission: String) {
                // The action id is sent together with the whole map that arrived, not a reduced
                // copy.
                viewModel.handle(action, data)
            }
        })
    }

    // The keyed row model. As a data class, its equals drives areContentsTheSame, so changing any
    // field, even viewId, makes the diff rebind the row.
    @WemeetModule(name = "app")
    data class LabSettingItem(
        var type: Int,
        var name: String = "",
        var desc: String = "",
        var isTitle: Boolean,
        var isSwitch: Boolean,
        var isEntry: Boolean,
        var enable: Boolean,
        var isSupport: Boolean,
        var disableStatusTxt: Boolean,
        var section: Boolean,
        var viewId: Int = 0,
        var isNew: Boolean = false
    ) {
        /**
         * Writes back the keys that onBindSettingList reads, except that viewId is not written at
         * all and isNew is not written as "is_new".
         */
        fun toVariantMap(): Variant.Map {
            return Variant.ofMap(
                "type" to type,
                "name" to name,
                "desc" to desc,
                "is_title" to isTitle,
                "is_switch" to isSwitch,
                "is_entry" to isEntry,
                "enable" to enable,
                "is_support" to isSupport,
                "disable_status_txt" to disableStatusTxt,
                "section" to section
            )
        }
    }

    // Must be an inner class: it uses the outer view's viewModel and adapter when it dispatches
    // actions and picks dividers.
    @WemeetModule(name = "app")
    private inner class VH constructor(itemView: View) : BindableViewHolder<LabSettingItem>(itemView) {
        /**
         * Sets every visibility, text and enabled state on each bind, because a recycled holder
         * still shows the previous item. Any new branch has to reset what it changes.
         */
        override fun onBind(position: Int, item: LabSettingItem) {
            itemView.id = item.viewId
            titleLabSetting.text = item.name
            subTitleLabSetting.text = item.desc
            swLabSetting.setChecked(item.enable, false)
            llTitle.visibility = View.GONE
            // A title row shows only the header text. The later description check still runs, so a
            // title that has a non-empty desc ends with clDesc visible again.
            when (item.isTitle) {
                true -> {
                    tvLabSettingTitle.text = item.name
                    llTitle.visibility = View.VISIBLE
                    clLabSettingItem.visibility = View.GONE
                    clDesc.visibility = View.GONE
                }
                else -> {
                    llTitle.visibility = View.GONE
                    clLabSettingItem.visibility = View.VISIBLE
                }
            }
            // The tips icon appears only for items flagged is_new, which defaults to false when
            // the key is missing.
            ivItemTips.visibility = if (item.isNew) View.VISIBLE else View.GONE
            when (item.desc.isNotEmpty()) {
                true -> {
                    clDesc.visibility = View.VISIBLE
                }
                else -> {
                    clDesc.visibility = View.GONE
                }
            }
            // isEnabled is set back to true first, so a recycled switch that was greyed out for an
            // unsupported item becomes usable again. Only unsupported items then disable it.
            when (item.isSwitch) {
                true -> {
                    swLabSetting.visibility = View.VISIBLE
                    swLabSetting.isEnabled = true
                    when (item.isSupport) {
                        false -> {
                            swLabSetting.isEnabled = false
                        }
                        true -> {
                            clLabSettingItem.background = null
                        }
                    }
                }
                else -> {
                    swLabSetting.visibility = View.GONE
                }
            }
            // Entry rows show a status text instead of, or next to, the switch. What it says
            // depends first on isSupport and then on enable.
            when (item.isEntry) {
                true -> {
                    tvItemContent.visibility = View.VISIBLE
                    when (item.isSupport) {
                        true -> {
                            tvItemArrow.visibility = View.VISIBLE
                            when (item.enable) {
                                true -> {
                                    tvItemContent.setTextColor(context.resources.getColor(R.color.wm_setting_lab_beauty_statue_enable_text_color))
                                    tvItemContent.text = context.resources.getText(R.string.wm_meeting_lab_tab_background_blur_state_enable)

                                }
                                false -> {
                                    tvItemContent.setTextColor(context.resources.getColor(R.color.wm_setting_lab_beauty_statue_disable_text_color))
                                    tvItemContent.text = context.resources.getText(R.string.wm_meeting_lab_tab_background_blur_state_disable)

                                }
                            }
                            // This is checked after the enable branch, so it blanks the status
                            // text only on supported entries. The colour set just above stays as
                            // it was.
                            if (item.disableStatusTxt) {
                                tvItemContent.text = ""
                            }
                        }
                        // Unsupported entries always show the disabled text and colour with no
                        // arrow, whatever their enable value.
                        false -> {
                            tvItemArrow.visibility = View.GONE
                            tvItemContent.setTextColor(context.resources.getColor(R.color.wm_setting_lab_beauty_statue_disable_text_color))
                            tvItemContent.text = context.resources.getText(R.string.wm_meeting_lab_tab_background_blur_state_disable)
                        }
                    }
                }
                else -> {
                    tvItemArrow.visibility = View.GONE
                    tvItemContent.visibility = View.GONE
                }
            }
            // Only the last row gets the long divider. With 5 items, position 4 shows the long
            // divider and positions 0 to 3 the short one. The !! relies on the adapter that init
            // assigns.
            when (position == this@LabSettingRecyclerView.adapter!!.itemCount - 1) {
                true -> {
                    item_setting_divider_long.visibility = View.VISIBLE
                    item_setting_divider_short.visibility = View.GONE
                }
                false -> {
                    item_setting_divider_long.visibility = View.GONE
                    item_setting_divider_short.visibility = View.VISIBLE
                }
            }

            // A shown description always gets the full-length divider
            if (clDesc.visibility == View.VISIBLE) {
                item_setting_divider_long.visibility = View.VISIBLE
            }
        }

        /**
         * The listener is attached once per holder, not once per bind. It reads data.type when the
         * toggle happens, so it reports the item currently bound rather than the one bound when
         * the listener was created.
         */
        init {
            containerView.run {
                swLabSetting.setOnUserCheckedChangedListener(CompoundButton.OnCheckedChangeListener { _, _ ->
                    viewModel.handle(data.type)
                })
            }
        }

        /**
         * The condition reduces to !isSwitch || !isSupport. A supported switch row ignores taps on
         * the row and reacts only to its switch. Non-switch rows and unsupported switch rows send
         * their type on a tap; for example, isSwitch = true with isSupport = false dispatches.
         */
        override fun onSingleTap(position: Int, item: LabSettingItem) {
            if (!item.isSwitch || (item.isSwitch && !item.isSupport)) {
                viewModel.handle(item.type)
            }
        }
    }

    // Ties this view to the AI settings view model, which supplies both @VMProperty callbacks
    // above and receives every handle call.
    override val viewModelType: Int get() = kViewModelAiSettings
}
