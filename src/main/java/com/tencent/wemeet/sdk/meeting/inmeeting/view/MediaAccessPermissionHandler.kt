package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.Manifest
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Toolbar_kActionPushVideo
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.permissionutils.IPermissionHandler

/**
 * Asks for the device permission behind a "media not accessible" prop (action 3 is the camera,
 * the others the microphone). Granted hands the request back as [action]; the guide dialog's
 * buttons report [positiveAction] / [negativeAction] with the prop map.
 */
@WemeetModule(name = "app")
class MediaAccessPermissionHandler(
    private val view: MVVMView<*>,
    private val action: Int,
    private val data: Variant.Map,
    private val guideView: MVVMView<*>,
    private val guideData: Variant.Map,
    private val positiveAction: Int,
    private val negativeAction: Int
) : IPermissionHandler {
    override val permission: String
        get() = if (action == Toolbar_kActionPushVideo) Manifest.permission.CAMERA else Manifest.permission.RECORD_AUDIO

    override fun getDialogText(type: Int): String? = when (type) {
        IPermissionHandler.TEXT_TYPE_TITLE -> guideData.getString("title")
        IPermissionHandler.TEXT_TYPE_CONTENT -> guideData.getString("content")
        IPermissionHandler.TEXT_TYPE_POSITIVE -> guideData.getString("positive_text")
        IPermissionHandler.TEXT_TYPE_NEGATIVE -> guideData.getString("negative_text")
        else -> null
    }

    override fun onGuideDialogButtonClicked(type: Int) {
        val act = if (type == IPermissionHandler.BTN_TYPE_POSITIVE) positiveAction else negativeAction
        guideView.viewModel.handle(act, guideData)
    }

    override fun onPermissionGranted(permission: String) {
        view.viewModel.handle(action, data)
    }
}
