/*
 * Shows package-upgrade dialogs and tracks the APK download in a system notification, driven by a
 * package view model. The view model sends alert data through the VMProperty methods, which build
 * a PackageUpdateDialog whose buttons send download, later or unshown actions back to it. Download
 * state then returns through onStateChange as a "state" code plus a "data" map. Progress updates
 * one reused notification. Completion either installs the APK at once when the host activity is in
 * front, or posts a tappable notification whose broadcast reaches a receiver that is registered
 * lazily and unregistered when the view model detaches.
 */
package com.tencent.wemeet.sdk.upgrade

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.AttributeSet
import android.view.KeyEvent

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat

import com.tencent.wemeet.sdk.AppInitializer
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.Application_kActionDisconnect
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelPackage
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.upgrade.RProp.PackageVm_kShowPackageUpgradePolicyMandatoryAlert
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.upgrade.RProp.PackageVm_kShowPackageUpgradePolicyOptionalAlert
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.upgrade.RProp.PackageVm_kShowPackageUpgradePolicyOriginAlert
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.upgrade.ViewModelDefine.Package_kActionDownload
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.upgrade.ViewModelDefine.Package_kActionUnshown
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.upgrade.ViewModelDefine.Package_kActionUpgradeLater
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.upgrade.ViewModelDefine.Package_kStateDownloadFinished
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.upgrade.ViewModelDefine.Package_kStateDownloadProgress
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.widget.dialog.PackageUpdateDialog
import com.tencent.wemeet.sdk.meeting.premeeting.home.AnnouncementActivity
import com.tencent.wemeet.sdk.util.AppUtil
import com.tencent.wemeet.sdk.util.NotificationUtil
import com.tencent.wemeet.sdk.util.ValueHolder

import kotlin.math.roundToInt

@WemeetModule(name = "app")
open class PackageUpgradeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), MVVMView<StatefulViewModel> {
    /**
     * Kept so that a new alert can dismiss the one still on screen before replacing it.
     */
    private var mPackageUpdateDialog: PackageUpdateDialog? = null
    /**
     * Created once in buildNotification and reused, so each update changes the same builder, and
     * settings made by earlier calls carry over.
     */
    private var mNotificationBuilder: Notification.Builder? = null
    private var mNotificationManager: NotificationManager? = null
    private val mBigNotificationIcon: Bitmap =
        BitmapFactory.decodeResource(AppGlobals.application.resources, R.mipmap.ic_logo)
    /**
     * Only when true does a finished download in the background post a tappable notification; when
     * false, nothing is shown and nothing is installed.
     */
    var notificationClickable = false
    /**
     * Set by getNotificationClickIntent and read by the receiver, which uses this field rather
     * than the intent extra.
     */
    private var mDownloadedApkPath: String? = null
    // Lazily registers a receiver that installs the APK when the download-complete notification is tapped
    private val mBroadcastReceiver = ValueHolder {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val apkPath = mDownloadedApkPath
                // A missing or empty path makes the tap do nothing.
                if (apkPath == null || apkPath.isEmpty()) return
                AppUtil.installApk(apkPath)
            }
        }
        // Registration happens on the first getOrCreate only, and onViewModelDetached undoes it.
        context.registerReceiver(receiver, IntentFilter(ACTION_INSTALL_APK))
        receiver
    }

    companion object {
        /**
         * Used as the notification id, so every notify replaces the same entry and cancel removes
         * it.
         */
        private const val TYPE_PACKAGE_UPDATE_PROGRESS = 2
        /**
         * A fixed request code together with FLAG_UPDATE_CURRENT makes repeated calls update one
         * PendingIntent's extras rather than create new ones.
         */
        private const val REQUEST_CODE_INSTALL_APK = 52369
        private const val NOTIFICATION_CHANNEL_ID =
            "com.tencent.wemeet.sdk.meeting.premeeting.login.viewmodel.PackageUpgradeVm.channel_id"

        /**
         * Both names derive from the class name, so they stay unique to this view.
         */
        internal val ACTION_INSTALL_APK = "${PackageUpgradeView::class.java.name}.action.install_apk"
        internal val EXTRA_APK_PATH = "${PackageUpgradeView::class.java.name}.extra.apk_path"
    }

    override fun onStateChange(value: Variant.Map) {
        super.onStateChange(value)
        val type = value.getInt("state")
        // True only when the activity hosting this view is the app's current foreground activity.
        val visible = AppGlobals.currentActivity == this.activity
        WeMeetLog.i("Log","state = $type, activity = ${this.activity}, currentActivity = ${AppGlobals.currentActivity}, visible = $visible, newValue = $value,notificationClickable = $notificationClickable")
        when (type) {
            // 下载中
            Package_kStateDownloadProgress -> {
                val data = value.getMap("data") ?: return
                // For example, 512 of 2048 bytes gives 512.0 / 2048 * 100 = 25.0, which rounds to
                // 25.
                val percent = data.getInteger("downloaded_size").toDouble() / data.getInteger("total_size") * 100
                buildNotification()
                // At 0 the title reads as downloading but the notification is not ongoing, because
                // ongoing covers only 1..99.
                updateNotification(percent.roundToInt())
            }
            // 下载完成
            Package_kStateDownloadFinished -> {
                val data = value.getMap("data") ?: return
                buildNotification()
                if (data.getBoolean("download_failed")) {
                    // The default percent of -1 selects the branch that uses this tips text as the
                    // title.
                    updateNotification(contentTitle = data.getString("tips"))
                } else {
                    val apkPath = data.getString("path")
                    WeMeetLog.i("Log","apkPath $apkPath")
                    // In the background no install is attempted, and the method returns whether or
                    // not a notification was posted.
                    if (!visible) {
                        if (notificationClickable) {
                            // The percent == 100 branch of updateNotification sets this same
                            // string again, so this value ends up unused.
                            val title =context.getString(R.string.wm_package_update_notification_content_download_complete)
                            updateNotification(
                                percent = 100,
                                title,
                                getNotificationClickIntent(apkPath)
                            )
                        }
                        return
                    }
                    // In the foreground the progress entry is removed first, then the installer
                    // starts, then every activity in the task finishes and the app disconnects.
                    mNotificationManager?.cancel(TYPE_PACKAGE_UPDATE_PROGRESS)
                    AppUtil.installApk(apkPath)
                    // The finish and the disconnect both happen only when a current activity
                    // exists.
                    AppGlobals.currentActivity?.let {
                        ActivityCompat.finishAffinity(it)
                        AppInitializer.applicationVm.handle(Application_kActionDisconnect)
                    }
                }
            }
        }
    }

    /**
     * The optional policy is the only one that shows the "later" button.
     */
    @VMProperty(name = PackageVm_kShowPackageUpgradePolicyOptionalAlert)
    fun showOptionalPackageUpdateAlert(data: Variant.Map) {
        showPackageUpdateAlert(data, true)
    }

    /**
     * Mandatory and origin alerts both hide the "later" button, so the user can only accept.
     */
    @VMProperty(name = PackageVm_kShowPackageUpgradePolicyMandatoryAlert)
    fun showMandatoryPackageUpdateAlert(data: Variant.Map) {
        showPackageUpdateAlert(data, false)
    }

    @VMProperty(name = PackageVm_kShowPackageUpgradePolicyOriginAlert)
    fun showOriginPackageUpdateAlert(data: Variant.Map) {
        showPackageUpdateAlert(data, false)
    }

    /**
     * Tells the MVVM layer which view model this view binds to.
     */
    override val viewModelType: Int get() = kViewModelPackage

    /**
     * Idempotent: each call after the first finds both objects already set and does nothing.
     */
    private fun buildNotification() {
        if (mNotificationManager == null) {
            mNotificationManager =
                AppGlobals.application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        if (mNotificationBuilder == null) {
            val name =
                AppGlobals.application.getString(R.string.wm_package_update_notification_name)
            mNotificationBuilder =
                NotificationUtil.createNotificationBuilder(NOTIFICATION_CHANNEL_ID, name)
        }
    }

    /**
     * The title comes from percent: -1 uses contentTitle, 0 to 99 formats "N%", and 100 shows the
     * complete text. Any other value leaves the builder's earlier title in place. Only 1 to 99
     * marks the notification ongoing, so the user can swipe it away at every other percent.
     */
    private fun updateNotification(
        percent: Int = -1,
        contentTitle: String = "",
        contentIntent: PendingIntent? = null
    ) {
        mNotificationBuilder?.let {
            it
                .setSmallIcon(R.mipmap.wm_notification_small_icon)
                .setLargeIcon(mBigNotificationIcon)
                .setOngoing(percent in 1..99)
                .setAutoCancel(false)
                .setProgress(100, percent, false)
                .also { builder ->
                if(contentIntent != null){builder.setContentIntent(contentIntent)}
            }

            if (percent == -1) {
                it.setContentTitle(contentTitle)
            } else if (percent < 100) {
                it.setContentTitle(
                    AppGlobals.application.getString(
                        R.string.wm_package_update_notification_content_downloading,
                        "$percent%"
                    )
                )
            } else if (percent == 100) {
                it.setContentTitle(
                    AppGlobals.application.getString(
                        R.string.wm_package_update_notification_content_download_complete
                    )
                )
            }

            val notification = it.build()
            // Reusing the fixed id replaces the previous progress notification rather than
            // stacking a new one.
            mNotificationManager?.notify(TYPE_PACKAGE_UPDATE_PROGRESS, notification)
        }
    }

    private fun getNotificationClickIntent(apkPath: String?): PendingIntent {
        // Must be stored before the broadcast can fire, because the receiver reads this field.
        mDownloadedApkPath = apkPath
        // The first call here registers the receiver, so it is active before the PendingIntent can
        // be used.
        return mBroadcastReceiver.getOrCreate().run {
            PendingIntent.getBroadcast(
                context,
                REQUEST_CODE_INSTALL_APK,
                Intent(ACTION_INSTALL_APK)
                    .setPackage(context.packageName)
                    .putExtra(EXTRA_APK_PATH, apkPath),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }

    override fun onViewModelDetached() {
        super.onViewModelDetached()
        // clear returns a receiver only if one was created, so unregister runs only for a
        // registered receiver.
        mBroadcastReceiver.clear()?.let { context.unregisterReceiver(it) }
    }

    /**
     * Shorthand that always shows the positive button and hides the cancel button, whose label is
     * empty.
     */
    private fun showPackageUpdateAlert(newValue: Variant.Map, needNegativeButton: Boolean) {
        showPackageUpdateAlert(newValue,
            needPositiveButton = true,
            needNegativeButton = needNegativeButton,
            needCancelButton = false,
            resources.getString(R.string.wm_profile_upgrade_now),
            resources.getString(R.string.wm_profile_upgrade_later),
            "")
    }

    protected fun showPackageUpdateAlert(
        newValue: Variant.Map?,
        needPositiveButton: Boolean,
        needNegativeButton: Boolean,
        needCancelButton: Boolean,
        positiveStr: String,
        negativeStr: String,
        cancelStr: String
    ) {
        // Any previous dialog is dismissed even when newValue is null, in which case nothing new
        // is shown.
        mPackageUpdateDialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
        // The copy keeps the button handlers on the values from this call, not on later changes to
        // the caller's map.
        val map = newValue?.copy() ?: return
        mPackageUpdateDialog =
            PackageUpdateDialog(activity, R.style.WMWemeetCustomDialogV2)
        // Every dismissal, including those from the buttons, closes the host when it is an
        // AnnouncementActivity.
        mPackageUpdateDialog?.setOnDismissListener{
            if( activity is AnnouncementActivity) {
                (activity).finish()
            }
        }
        mPackageUpdateDialog?.apply {
            setContentView(R.layout.wm_dialog_wemeet_custom_upgrade)
            setVersionText(map.getString("display_version"))
            setFeatureDescription(map.getString("features_description"))
            setPositiveButton(positiveStr) { _: DialogInterface?, _: Int ->
                if (map.getInt("upgrade_policy") == 4) {
                    val uri = Uri.parse(map.getString("package_url"))
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    activity.startActivity(intent)
                    AppGlobals.currentActivity?.let {
                        ActivityCompat.finishAffinity(it)
                        AppInitializer.applicationVm.handle(Application_kActionDisconnect)
                    }
                } else {
                    // Hands the copied alert data to the view model; progress then comes back
                    // through onStateChange.
                    viewModel.handle(Package_kActionDownload, map)
                    this@apply.dismiss()
                    if( activity is AnnouncementActivity) {
                        (activity).finish()
                    }
                }
            }
            setNegativeButton(negativeStr) { _: DialogInterface?, _: Int ->
                viewModel.handle(Package_kActionUpgradeLater)
                this@apply.dismiss()
                if( activity is AnnouncementActivity) {
                    (activity).finish()
                }
            }
            setCancelButton(cancelStr) { _: DialogInterface?, _: Int ->
                viewModel.handle(Package_kActionUnshown)
                this@apply.dismiss()
                if( activity is AnnouncementActivity) {
                    (activity).finish()
                }
            }
            // Together with the key listener below, this blocks outside taps and the back key, so
            // the dialog can close only through its buttons.
            setCanceledOnTouchOutside(false)
            setBottomButtonShow(needPositiveButton, needNegativeButton, needCancelButton)
            // Returning true for the back key consumes both its down and up events, so the dialog
            // never handles back itself.
            setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
            show()
        }
    }
}
