/*
 * Connects a QR scanning widget to the scan-QR view model in both directions. Values from the view
 * model arrive through the @VMProperty methods and drive the inherited rescan, failure, loading
 * and permission behaviour. Widget events such as flash changes, gallery clicks, failed photo
 * scans and decoded text are sent to the view model as actions through viewModel.handle.
 * Permission prompts start only when a PermissionInfo map arrives, after this view has sent a
 * camera or storage request action, and each outcome is reported back through onPermissionResult.
 * The hosting context must be a BaseActivity, because the lazy activity property casts it.
 */
package com.tencent.wemeet.sdk.qrscan

import android.Manifest
import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.Lifecycle
import com.tencent.scanlib.ui.ScanCodeDetectView
import com.tencent.wemeet.ktextensions.isPermissionGranted
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelScanQrcode
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.scan_qrcode.WRViewModel.Action_ScanQrcode_ReportClickAlbumFields_kIntegerIsAuthorize
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.scan_qrcode.WRViewModel.Action_ScanQrcode_ReportEnterPageFields_kIntegerIsAuthorize
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.scan_qrcode.WRViewModel.Action_ScanQrcode_ReportMediaAccessibleFields_kIntegerAuthorizedType
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.scan_qrcode.WRViewModel.Action_ScanQrcode_ReportMediaAccessibleFields_kIntegerOperateType
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.scan_qrcode.WRViewModel.Action_ScanQrcode_ReportMediaAccessibleFields_kIntegerPopupsType
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.scan_qrcode.WRViewModel.Action_ScanQrcode_VerifyQrcodeFields_kIntegerFrom
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.scan_qrcode.WRViewModel.Action_ScanQrcode_VerifyQrcodeFields_kStringText
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.scan_qrcode.WRViewModel.Action_ScanQrcode_kIntegerReportFlashStatus
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.scan_qrcode.WRViewModel.Action_ScanQrcode_kMapPermissionStorage
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.scan_qrcode.WRViewModel.Action_ScanQrcode_kMapReportClickAlbum
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.scan_qrcode.WRViewModel.Action_ScanQrcode_kMapReportEnterPage
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.scan_qrcode.WRViewModel.Action_ScanQrcode_kMapReportMediaAccessible
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.scan_qrcode.WRViewModel.Action_ScanQrcode_kMapVerifyQrcode
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.scan_qrcode.WRViewModel.Action_ScanQrcode_kPermissionCamera
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.scan_qrcode.WRViewModel.Action_ScanQrcode_kReportFlashButtonShow
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.scan_qrcode.WRViewModel.Action_ScanQrcode_kReportLeavePage
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.scan_qrcode.WRViewModel.Action_ScanQrcode_kReportPhotoScanFailed
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.scan_qrcode.WRViewModel.Prop_ScanQrcode_LoadingUIUpdateFields_kBooleanShow
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.scan_qrcode.WRViewModel.Prop_ScanQrcode_LoadingUIUpdateFields_kStringMessage
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.scan_qrcode.WRViewModel.Prop_ScanQrcode_LoadingUIUpdateFields_kStringTitle
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.scan_qrcode.WRViewModel.Prop_ScanQrcode_PermissionInfoFields_kIntegerPermissionType
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.scan_qrcode.WRViewModel.Prop_ScanQrcode_PermissionInfoFields_kStringCancelButtonText
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.scan_qrcode.WRViewModel.Prop_ScanQrcode_PermissionInfoFields_kStringConfirmButtonText
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.scan_qrcode.WRViewModel.Prop_ScanQrcode_PermissionInfoFields_kStringGuideText
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.scan_qrcode.WRViewModel.Prop_ScanQrcode_PermissionInfoFields_kStringGuideTitle
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.scan_qrcode.WRViewModel.Prop_ScanQrcode_PermissionInfoFields_kStringRationaleText
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.scan_qrcode.WRViewModel.Prop_ScanQrcode_VerifyQrcodeFailedFields_kStringMessage
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.scan_qrcode.WRViewModel.Prop_ScanQrcode_kMapLoadingUIUpdate
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.scan_qrcode.WRViewModel.Prop_ScanQrcode_kMapPermissionInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.scan_qrcode.WRViewModel.Prop_ScanQrcode_kMapVerifyQrcodeFailed
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.scan_qrcode.WRViewModel.Prop_ScanQrcode_kStringCancelOpenUrl
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.permissionutils.SimplePermissionHandlerImpl

/**
 *
 * 本类封装了点击相册图片扫描，点击灯按钮，点击相册按钮，获取权限，验证二维码合法性等反馈
 *
 */
@WemeetModule(name = "app")
class ScanMVVMView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ScanCodeDetectView(context, attrs, defStyleAttr),
    MVVMView<StatefulViewModel> {

    /**
     * These values match the integer permission type in the PermissionInfo map; any other value
     * makes onPermissionInfoUpdate do nothing.
     */
    companion object {
        const val PERMISSION_TYPE_CAMERA = 0
        const val PERMISSION_TYPE_STORAGE = 1
    }

    /**
     * The cast runs on first access and throws ClassCastException if the context is not a
     * BaseActivity; in this view it is used only to start permission requests.
     */
    val activity: BaseActivity by lazy { context as BaseActivity }

    @VMProperty(name = Prop_ScanQrcode_kStringCancelOpenUrl) // from vm
    fun onCancelOpenUrl(newValue: String) {
        WeMeetLog.i("Log", "newValue = $newValue")
        reScan()
    }

    @VMProperty(name = Prop_ScanQrcode_kMapVerifyQrcodeFailed) // from vm
    fun onVerifyQrcodeFailed(newValue: Variant.Map) {
        WeMeetLog.i("Log", "newValue = $newValue")
        // Calls the inherited onVerifyQrcodeFailed overload that takes a String, not this method,
        // since the parameter types differ.
        onVerifyQrcodeFailed(newValue.getString(Prop_ScanQrcode_VerifyQrcodeFailedFields_kStringMessage))
    }

    @VMProperty(name = Prop_ScanQrcode_kMapLoadingUIUpdate) // from vm
    fun onLoadingUIUpdate(newValue: Variant.Map) {
        WeMeetLog.i("Log", "newValue = $newValue")
        // Title and message are read only when show is true; a false value just hides the loading
        // UI.
        val show = newValue.getBoolean(Prop_ScanQrcode_LoadingUIUpdateFields_kBooleanShow)
        if (show) {
            val title = newValue.getString(Prop_ScanQrcode_LoadingUIUpdateFields_kStringTitle)
            val subtitle = newValue.getString(Prop_ScanQrcode_LoadingUIUpdateFields_kStringMessage)
            showLoadingUI(title, subtitle)
        } else {
            hideLoadingUI()
        }
    }

    @VMProperty(name = Prop_ScanQrcode_kMapPermissionInfo) // from vm
    fun onPermissionInfoUpdate(newValue: Variant.Map) {
        // These fields are passed to the handler by position under these local names: guide title
        // first, guide text second, rationale text third, confirm button text fourth and cancel
        // text fifth, so their order must match the handler constructor.
        val permissionType = newValue.getInt(Prop_ScanQrcode_PermissionInfoFields_kIntegerPermissionType)
        val accessibilityLabel = newValue.getString(Prop_ScanQrcode_PermissionInfoFields_kStringGuideTitle)
        val textInfo = newValue.getString(Prop_ScanQrcode_PermissionInfoFields_kStringGuideText)
        val title = newValue.getString(Prop_ScanQrcode_PermissionInfoFields_kStringRationaleText)
        val description = newValue.getString(Prop_ScanQrcode_PermissionInfoFields_kStringConfirmButtonText)
        val cancelInfo = newValue.getString(Prop_ScanQrcode_PermissionInfoFields_kStringCancelButtonText)

        // Only types 0 and 1 start a request, asking for the camera or storage permission group.
        if (permissionType == PERMISSION_TYPE_CAMERA) {

            activity.requestPermission(
                SimplePermissionHandlerImpl(
                    accessibilityLabel,
                    textInfo,
                    title,
                    description,
                    cancelInfo,
                    Manifest.permission_group.CAMERA,
                    object : BaseActivity.PermissionCallback {
                        // Set only by onShowRationale and later passed to onPermissionResult as
                        // its ifAskAgain argument.
                        var showRationale = false
                        override fun onGranted(permission: String) {
                            // Only reports the grant; nothing else in this view reacts to a camera
                            // grant.
                            onPermissionResult(PermissionType.Camera, showRationale, true)
                        }

                        // The activity's ifAskAgain argument is ignored here; the locally tracked
                        // showRationale is reported instead.
                        override fun onDenied(permission: String, ifAskAgain: Boolean) {
                            onPermissionResult(PermissionType.Camera, showRationale, false)
                        }

                        override fun onShowRationale() {
                            showRationale = true
                        }

                        // Adds nothing beyond the interface's default handling of a list of denied
                        // permissions.
                        override fun onDenied(permission: List<String>) {
                            super.onDenied(permission)
                        }
                    })
            )
        } else if (permissionType == PERMISSION_TYPE_STORAGE) {
            activity.requestPermission(
                SimplePermissionHandlerImpl(
                    accessibilityLabel,
                    textInfo,
                    title,
                    description,
                    cancelInfo,
                    Manifest.permission_group.STORAGE,
                    object : BaseActivity.PermissionCallback {
                        // Starts false and becomes true only if onShowRationale fires before the
                        // result; a shown rationale reports FirstPop (1) and otherwise SecondPop (2).
                        var showRationale = false
                        override fun onGranted(permission: String) {
                            // The grant is reported first; the gallery picker opens only if
                            // mViewHost is non-null, and the chosen item is passed to decodeFile.
                            onPermissionResult(PermissionType.Gallery, showRationale, true)
                            mViewHost?.selectGalleryImage {
                                decodeFile(it)
                            }
                        }

                        override fun onDenied(permission: String, ifAskAgain: Boolean) {
                            // As in the camera callback, the activity's ifAskAgain argument is
                            // ignored in favour of showRationale.
                            onPermissionResult(PermissionType.Gallery, showRationale, false)
                        }

                        override fun onShowRationale() {
                            showRationale = true
                        }

                        override fun onDenied(permission: List<String>) {
                            // Adds nothing beyond the interface's default handling of a list of
                            // denied permissions.
                            super.onDenied(permission)
                        }
                    })
            )
        }
    }


    override fun onViewModelAttached(vm: StatefulViewModel) {
        // The base attach runs first, so the handle calls below go through the view model that was
        // just attached.
        super.onViewModelAttached(vm)

        // Becomes 1 when the camera permission is already granted and 0 otherwise, and is sent as
        // the IsAuthorize field of the enter-page report.
        val hasCameraPermission =
            if (context.isPermissionGranted(Manifest.permission.CAMERA)) 1 else 0
        val params = Variant.newMap()
        params.set(Action_ScanQrcode_ReportEnterPageFields_kIntegerIsAuthorize, hasCameraPermission)
        viewModel.handle(Action_ScanQrcode_kMapReportEnterPage, params)
        // The enter-page report always goes out before any camera request, so it records the state
        // before the user is asked.
        if (!context.isPermissionGranted(Manifest.permission.CAMERA)) {
            requestCameraPermission()
        }
    }

    private fun requestCameraPermission() {
        // Only sends the request action with an empty map; this view starts the system prompt
        // later, in onPermissionInfoUpdate.
        viewModel.handle(Action_ScanQrcode_kPermissionCamera, Variant.newMap())
    }

    override fun onDestroy() {
        // The leave report is sent before super.onDestroy, so it goes out before the base class's
        // own teardown runs.
        viewModel.handle(Action_ScanQrcode_kReportLeavePage)
        super.onDestroy()
    }

    /**
     * This override and those down to onStateChange only call super and add no behaviour of their
     * own.
     */
    override fun onViewModelCreated(vm: StatefulViewModel) {
        super.onViewModelCreated(vm)
    }

    override fun onViewModelDetached() {
        super.onViewModelDetached()
    }

    /**
     * The view model type constant that this view declares for the scan-QR screen.
     */
    override val viewModelType: Int get() {
        return kViewModelScanQrcode
    }


    override fun onViewModelVisibilityChanged(available: Boolean) {
        super.onViewModelVisibilityChanged(available)
    }

    override fun onViewTreeInflated() {
        super.onViewTreeInflated()
    }

    override fun onActivityLifecycleEvent(event: Lifecycle.Event) {
        super.onActivityLifecycleEvent(event)
    }

    override fun onStateChange(value: Variant.Map) {
        super.onStateChange(value)
    }

    /**
     * 验证合法性
     */
    fun verifyQrCode(input: String, sourceType: Int) {
        // Both values go into the VerifyQrcode action unchanged; this method does not check or
        // trim the text or the source type.
        val params = Variant.newMap()
        params.set(Action_ScanQrcode_VerifyQrcodeFields_kStringText, input)
        params.set(Action_ScanQrcode_VerifyQrcodeFields_kIntegerFrom, sourceType)
        viewModel.handle(Action_ScanQrcode_kMapVerifyQrcode, params)
    }

    override fun onFlashStateChange(turnOn: Boolean) {
        // Sends the flash state as an integer: 1 when turned on and 0 when turned off.
        viewModel.handle(Action_ScanQrcode_kIntegerReportFlashStatus, Variant.ofInt(if (turnOn) 1 else 0))
    }

    override fun onShowFlashIcon() {
        // The base behaviour runs first, then the view model gets a report that the flash button
        // was shown.
        super.onShowFlashIcon()
        viewModel.handle(Action_ScanQrcode_kReportFlashButtonShow)
    }

    override fun noFoundQRCodeInFile() {
        // The base handling runs first, then the failed photo scan is reported.
        super.noFoundQRCodeInFile()
        viewModel.handle(Action_ScanQrcode_kReportPhotoScanFailed)
    }

    override fun onGalleryButtonClicked() {
        // Counts as authorized only when both the read and write storage permissions are granted;
        // one alone gives 0.
        val hasGalleryPermission =
            if (context.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                && context.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            ) 1 else 0

        val params = Variant.newMap()
        params.set(Action_ScanQrcode_ReportClickAlbumFields_kIntegerIsAuthorize, hasGalleryPermission)
        viewModel.handle(Action_ScanQrcode_kMapReportClickAlbum, params)
        // Always asks for storage permission, even when it is already granted; the gallery opens
        // only from the storage callback's onGranted, after a PermissionInfo map with type 1
        // arrives.
        viewModel.handle(Action_ScanQrcode_kMapPermissionStorage, Variant.newMap())
    }

    fun onPermissionResult(
        type: PermissionType,
        ifAskAgain: Boolean,
        isGranted: Boolean,

        ) {
        // Example: a rationale was shown and the user denied camera access, giving popup type 1,
        // authorized type 1 and operate type 0 in the report map.
        val popupType = if (ifAskAgain) PopupsType.FirstPop.value else PopupsType.SecondPop.value
        val operateType = if (isGranted) OperateType.Granted.value else OperateType.Denied.value
        val params = Variant.newMap()
        params.set(Action_ScanQrcode_ReportMediaAccessibleFields_kIntegerPopupsType, popupType)
        params.set(Action_ScanQrcode_ReportMediaAccessibleFields_kIntegerAuthorizedType, type.value)
        params.set(Action_ScanQrcode_ReportMediaAccessibleFields_kIntegerOperateType, operateType)
        viewModel.handle(Action_ScanQrcode_kMapReportMediaAccessible, params)
    }


    /**
     * 方法参数对象：权限弹窗类型
     */
    @WemeetModule(name = "app")
    enum class PopupsType(val value: Int) {
        /**
         * FirstPop is reported when a rationale was shown before the result, SecondPop when no
         * rationale was shown.
         */
        FirstPop(1),
        SecondPop(2),
    }

    /**
     * 方法参数对象：权限弹窗操作类型
     */
    @WemeetModule(name = "app")
    enum class OperateType(val value: Int) {
        /**
         * These values go into the OperateType field of the media-access report: 1 when the
         * permission was granted and 0 when it was denied.
         */
        Denied(0),
        Granted(1),
    }

    @WemeetModule(name = "app")
    enum class PermissionType(val value: Int) {
        /**
         * Each value goes into the AuthorizedType field; the camera callback reports 1 and the
         * storage callback reports 2.
         */
        Camera(1),
        Gallery(2),
    }


}
