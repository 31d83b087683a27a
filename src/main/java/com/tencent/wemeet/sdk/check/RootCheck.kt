package com.tencent.wemeet.sdk.check

import java.io.File

private val SU_PATHS = arrayOf(
    "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
    "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"
)

/**
 * A device counts as rooted when an su binary is present.
 */
fun isRootDevice(): Boolean = SU_PATHS.any { File(it).exists() }
