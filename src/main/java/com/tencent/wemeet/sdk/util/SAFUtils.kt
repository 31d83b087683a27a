/*
 * Reports whether external storage runs in legacy or scoped mode, reading the platform flag only
 * on Q (API 29) and newer.
 */
package com.tencent.wemeet.sdk.util

import android.os.Build
import android.os.Environment

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 手机存储权限相关工具类
 */
@WemeetModule(name = "app")
object SAFUtils {

    /**
     * 是否是legacy存储模式
     */
    fun isExternalStorageLegacy(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return Environment.isExternalStorageLegacy()
        }
        return false
    }

    /**
     * 是否是分区存储模式
     */
    fun isScopedStorageMode(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return !Environment.isExternalStorageLegacy()
        }
        // Before Q both checks return false, so the two methods are not always opposites of each
        // other.
        return false
    }
}
