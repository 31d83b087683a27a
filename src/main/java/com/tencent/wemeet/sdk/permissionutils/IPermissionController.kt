/*
 * Abstracts the platform side of runtime permissions: per-name grant and rationale checks, the
 * actual request, a rationale dialog whose callback starts the request, and the settings guide
 * dialog.
 */
package com.tencent.wemeet.sdk.permissionutils

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
interface IPermissionController {
    fun requestPermissionsActual(permissions: Array<String>)
    fun isPermissionGrantedCompat(permission: String): Boolean
    fun shouldShowRequestPermissionRationaleCompat(permission: String): Boolean
    fun showPermissionRationaleDialog(permissionHandler: IPermissionHandler, userPermitPermission: () -> Unit)
    fun showPermissionSettingsGuideDialog(permissionHandler: IPermissionHandler)
}
