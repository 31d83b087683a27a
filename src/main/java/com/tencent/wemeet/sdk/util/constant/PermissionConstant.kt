/*
 * Expands a permission-group name into the runtime permissions the group requests; any other name
 * comes back as a one-element array holding itself.
 */
package com.tencent.wemeet.sdk.util.constant

import android.Manifest

/**
 * The permissions requested for a permission-group name; any other name stands for itself.
 */
object PermissionConstant {
    /**
     * Each group maps to a fixed array, and the map hands out that same array on every lookup.
     */
    private val GROUPS = mapOf(
        "android.permission-group.CAMERA" to arrayOf(Manifest.permission.CAMERA),
        "android.permission-group.STORAGE" to arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
        "android.permission-group.MICROPHONE" to arrayOf(Manifest.permission.RECORD_AUDIO),
        "android.permission-group.PHONE" to arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE),
        "android.permission-group.CALENDAR" to arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR),
        "android.permission-group.CONTACTS" to arrayOf(Manifest.permission.READ_CONTACTS)
    )

    @JvmStatic
    fun getPermissions(permission: String): Array<String> = GROUPS[permission] ?: arrayOf(permission)
}
