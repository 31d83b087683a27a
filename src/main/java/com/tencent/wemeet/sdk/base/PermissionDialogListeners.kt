/*
 * Button callbacks for the two permission dialogs, each usable as a (DialogInterface, Int) -> Unit
 * and each dismissing the WmDialog it was given before acting. The rationale pair either runs the
 * supplied request action or reports the permission as denied; the settings-guide pair tells the
 * permission handler which button was pressed, and the confirm button also opens the system
 * settings page.
 */
package com.tencent.wemeet.sdk.base

import android.content.DialogInterface
import com.tencent.wemeet.sdk.permissionutils.IPermissionHandler
import com.tencent.wemeet.sdk.uikit.dialog.WmDialog

/** Rationale dialog, "allow": the permission is requested. */
class RationaleAllowListener(
    private val dialog: WmDialog, private val activity: BaseActivity,
    private val handler: IPermissionHandler, private val userPermitPermission: () -> Unit
) : (DialogInterface, Int) -> Unit {
    override fun invoke(d: DialogInterface, which: Int) {
        dialog.dismiss()
        userPermitPermission()
    }
}

/** Rationale dialog, "forbid": the request ends as denied (may ask again). */
class RationaleForbidListener(
    private val dialog: WmDialog, private val activity: BaseActivity,
    private val handler: IPermissionHandler, private val userPermitPermission: () -> Unit
) : (DialogInterface, Int) -> Unit {
    override fun invoke(d: DialogInterface, which: Int) {
        dialog.dismiss()
        handler.onPermissionDenied(handler.permission, true)
    }
}

/** Settings-guide dialog, "go to settings": opens the app's settings page. */
class SettingsGuideConfirmListener(
    private val dialog: WmDialog, private val activity: BaseActivity, private val handler: IPermissionHandler
) : (DialogInterface, Int) -> Unit {
    override fun invoke(d: DialogInterface, which: Int) {
        dialog.dismiss()
        // The handler hears the positive button before the settings screen starts, so it is
        // notified even if startActivity throws.
        handler.onGuideDialogButtonClicked(IPermissionHandler.BTN_TYPE_POSITIVE)
        activity.startActivity(
            android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(android.net.Uri.fromParts("package", activity.packageName, null))
        )
    }
}

/** Settings-guide dialog, "cancel". */
class SettingsGuideCancelListener(
    private val dialog: WmDialog, private val activity: BaseActivity, private val handler: IPermissionHandler
) : (DialogInterface, Int) -> Unit {
    override fun invoke(d: DialogInterface, which: Int) {
        dialog.dismiss()
        handler.onGuideDialogButtonClicked(IPermissionHandler.BTN_TYPE_NEGATIVE)
    }
}
