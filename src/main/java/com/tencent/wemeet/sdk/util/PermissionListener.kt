/*
 * Callback that receives a permission name and its new grant state.
 */
package com.tencent.wemeet.sdk.util

fun interface PermissionListener {
  fun onPermissionStateChanged(permission: String, granted: Boolean)
}
