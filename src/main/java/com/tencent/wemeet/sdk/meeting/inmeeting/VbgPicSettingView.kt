/*
 * Shows the virtual-background picture settings screen as a view bound to a stateful view model.
 * The view model pushes state into the @VMProperty methods: the camera id, the background list,
 * the mirror switch and the permission-dialog texts. These methods update a GL video preview, a
 * mirror checkbox, the visibility of its control row and the hosting activity's list. User actions
 * go the other way through viewModel.handle with an action constant. The host activity must be
 * UserSettingVirtualbackground, because two paths cast to it.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelVbgPicSetting
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.VirtualBgSettingsVm_kBkgList
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.VirtualBgSettingsVm_kDefaultCamera
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.VirtualBgSettingsVm_kMirrorHorizSwitch
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.VirtualBgSettingsVm_kPermissionInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.VirtualBgSettings_kActionAddNewBkg
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.VirtualBgSettings_kActionExposureReport
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.VirtualBgSettings_kActionMirrorHorizSwitch
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.VirtualBgSettings_kActionPermissionStorage
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.VirtualBgSettings_kActionRemoveBg
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.VirtualBgSettings_kActionSetBkg
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.mvvm.baseActivity
import com.tencent.wemeet.sdk.permissionutils.SimplePermissionHandlerImpl
import com.tencent.xcast.GLSingleVideoView

@WemeetModule(name = "app")
class VbgPicSettingView @JvmOverloads constructor(
    context: Context? = null, set: AttributeSet? = null, defAttr: Int = 0
) : ConstraintLayout(context, set, defAttr), MVVMView<StatefulViewModel> {

    /**
     * Tells the MVVM framework which view model type this view binds to.
     */
    override val viewModelType: Int
        get() = kViewModelVbgPicSetting

    /**
     * Holds the last camera id pushed by the view model; only handleCameraUpdate writes it.
     */
    private var mCameraId: String = ""

    /**
     * Gives the pushed id to the preview as its view id, then shows the mirror-control row only
     * for the front camera: "front" makes it VISIBLE, any other id makes it GONE.
     */
    @VMProperty(name = VirtualBgSettingsVm_kDefaultCamera)
    fun handleCameraUpdate(cameraID: String) {
        if (cameraID != mCameraId) {
            mCameraId = cameraID
        }
        findViewById<GLSingleVideoView>(R.id.gl_user_vbg_setting_video_view).setViewId(cameraID)
        // The check reads back the video view's stored view id rather than the argument, so it
        // reflects what setViewId actually kept.
        if (findViewById<GLSingleVideoView>(R.id.gl_user_vbg_setting_video_view).videoView.viewId == "front") {
            findViewById<RelativeLayout>(R.id.user_vbg_setting_control_switch).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.user_vbg_setting_control_switch).visibility = View.GONE
        }
    }

    /**
     * Rebuilds the whole DataItem list from the pushed variant list on every update and hands it
     * to the host activity; the cast throws if the activity is of another type.
     */
    @VMProperty(name = VirtualBgSettingsVm_kBkgList)
    fun bkgListUpdate(value: Variant.List) {
        val act = activity as UserSettingVirtualbackground
        val list = ArrayList<UserSettingVirtualbackground.DataItem>()
        for (i in 0 until value.sizeDeprecated()) {
            val item = value.get(i).asMap()
            val dataItem = UserSettingVirtualbackground.DataItem()
            // is_video, is_new and text are optional and default to false or an empty string;
            // is_selected, type and path are read unconditionally, so each entry must carry them.
            dataItem.is_video = (item.has("is_video") && item.getBoolean("is_video"))
            dataItem.is_selected = (item.getBoolean("is_selected"))
            dataItem.is_new = (item.has("is_new") && item.getBoolean("is_new"))
            dataItem.type = item.getInt("type")
            dataItem.text = if (item.has("text")) item.getString("text") else ""
            dataItem.path = item.getString("path")
            list.add(dataItem)
            // The selection id is the entry's list position; if several entries are selected the
            // last one wins, and if none is, the activity keeps its previous id.
            if (dataItem.is_selected) {
                act.mCurrentBackgroundSelectID = i
            }
        }
        // The list is handed over after the loop, so the activity's selection id is already
        // updated when it receives the list.
        act.setList(list)
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "VirtualBgSettingsVm_kBkgList=$value")
        }
    }


    /**
     * If the pushed value differs from the checkbox state, assigning isChecked fires the listener
     * set in onFinishInflate, which sends the same value back through the mirror action.
     */
    @VMProperty(name = VirtualBgSettingsVm_kMirrorHorizSwitch)
    fun mirrorHorizSwitch(isChecked: Boolean) {
        findViewById<CheckBox>(R.id.UserSelectPannelSwitch).isChecked = isChecked
        val videoView = findViewById<GLSingleVideoView>(R.id.gl_user_vbg_setting_video_view).videoView
        // The preview's mirroring follows the checkbox state just set, so the box and the preview
        // agree.
        videoView.setMirrorHorizontal(findViewById<CheckBox>(R.id.UserSelectPannelSwitch).isChecked)
        // Re-applies the same front-camera visibility rule as handleCameraUpdate.
        if (findViewById<GLSingleVideoView>(R.id.gl_user_vbg_setting_video_view).videoView.viewId == "front") {
            findViewById<RelativeLayout>(R.id.user_vbg_setting_control_switch).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.user_vbg_setting_control_switch).visibility = View.GONE
        }
    }


    /**
     * Takes the five dialog texts from the pushed map and asks the base activity to request the
     * storage permission group with them.
     */
    @VMProperty(name = VirtualBgSettingsVm_kPermissionInfo)
    fun showPermissionRequest(params: Variant.Map) {
        val title = params.getString("guide_title")
        val guideText = params.getString("guide_text")
        val rationaleText = params.getString("rationale_text")
        val confirmButtonText = params.getString("confirm_button_text")
        val cancelButtonText = params.getString("cancel_button_text")

        baseActivity.requestPermission(
            SimplePermissionHandlerImpl(
                title,
                guideText,
                rationaleText,
                confirmButtonText,
                cancelButtonText,
                "android.permission-group.STORAGE",
                object : BaseActivity.PermissionCallback {
                    // Only a grant reaches the host activity; the cast again requires
                    // UserSettingVirtualbackground.
                    override fun onGranted(permission: String) {
                        val act = activity as UserSettingVirtualbackground
                        act.storagePermissionGranted()
                    }

                    // Denial and rationale callbacks just defer to the interface's default
                    // behaviour.
                    override fun onDenied(permission: String, isNeverAskAgain: Boolean) {
                        super.onDenied(permission, isNeverAskAgain)
                    }

                    override fun onDenied(permission: List<String>) {
                        super.onDenied(permission)
                    }
                    override fun onShowRationale() {
                        super.onShowRationale()
                    }
                })
        )
    }

    /**
     * The listener is attached after inflation so the checkbox exists; each change sends
     * switch_enable to the view model.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<CheckBox>(R.id.UserSelectPannelSwitch).setOnCheckedChangeListener { _, isChecked ->
            viewModel.handle(
                VirtualBgSettings_kActionMirrorHorizSwitch, Variant.ofMap(
                    "switch_enable" to isChecked
                )
            )
        }
    }

    /**
     * removeBg, addNewBkg and setBkg pass the caller's map on unchanged as the action payload;
     * this view adds no keys.
     */
    fun removeBg(value: Variant.Map) {
        viewModel.handle(
            VirtualBgSettings_kActionRemoveBg,
            value
        )
    }

    fun addNewBkg(value: Variant.Map) {
        viewModel.handle(
            VirtualBgSettings_kActionAddNewBkg,
            value
        )
    }

    fun setBkg(value: Variant.Map) {
        viewModel.handle(
            VirtualBgSettings_kActionSetBkg,
            value
        )
    }

    /**
     * Unlike the other forwarders, the exposure report takes a list payload.
     */
    fun exposureReport(value: Variant.List) {
        viewModel.handle(
            VirtualBgSettings_kActionExposureReport,
            value
        )
    }

    /**
     * Sends the storage-permission action with no payload.
     */
    fun requestPermission(){
        viewModel.handle(VirtualBgSettings_kActionPermissionStorage)
    }
}
