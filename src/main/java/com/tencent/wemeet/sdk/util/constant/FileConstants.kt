/*
 * Maps each file purpose of the SDK to a directory in the app's own storage. That is either
 * internal storage (filesDir, cacheDir or a named directory from getDir) or app-specific external
 * storage. Public getters delegate to the private helpers, which wrap Context calls. Paths built
 * with File(parent, name) are only composed, not created on disk.
 */
package com.tencent.wemeet.sdk.util.constant

import android.content.Context
import android.os.Environment

import java.io.File

/**
 * 将SDK外部需要读写的文件集中维护
 *
 */
object FileConstants {

    // 应用外部私有目录

    @Suppress("SameParameterValue")
    private fun getExtCacheDir(ctx: Context): File? = ctx.externalCacheDir

    @Suppress("SameParameterValue")
    private fun getExtFilesDir(ctx: Context, name: String): File {
        // getExternalFilesDir returns null when external storage is unavailable, so the !! makes
        // every getter built on this throw NullPointerException in that case.
        return ctx.getExternalFilesDir(name)!!
    }

    // 应用内部私有目录

    private fun getAppFilesDir(ctx: Context): File = ctx.filesDir

    private fun getAppCacheDir(ctx: Context): File = ctx.cacheDir

    @Suppress("SameParameterValue")
    private fun getAppDataDir(ctx: Context, name: String): File {
        // getDir creates the named directory under the app's data directory if it does not exist
        // yet.
        return ctx.getDir(name, Context.MODE_PRIVATE)
    }

    // 实际文件目录接口

    /**
     * 腾讯会议调试日志目录
     */
    fun getDebugLogDir(ctx: Context): File = File(getAppFilesDir(ctx), "Logs/")

    /**
     * 腾讯会议native崩溃日志目录
     */
    fun getRdmNativeCrashLogDir(ctx: Context): File = getAppDataDir(ctx, "tomb")

    /**
     * 启动数据目录
     */
    fun getStartupBaseDir(ctx: Context): File = getAppFilesDir(ctx)

    /**
     * Web缓存目录
     */
    fun getWebSettingsCacheDir(ctx: Context): File = getAppCacheDir(ctx)

    /**
     * 自动化测试数据输入目录
     */
    fun getAutoTestDataInputDir(ctx: Context): File = getAppFilesDir(ctx)

    /**
     * 自动化测试数据输出目录
     */
    fun getAutoTestDataOutputDir(ctx: Context): File = getExtFilesDir(ctx, "wemeet_log")

    /**
     * 分享Logo输出目录
     */
    fun getShareLogoOutputDir(ctx: Context): File = File(getExtCacheDir(ctx), "share_logo")

    /**
     * WeMeetBox SDK本地日志目录
     */
    fun getWeMeetBoxLogOutputDir(ctx: Context): File = getExtFilesDir(ctx, "wemeetbox_log")

    /**
     * 启动外部数据目录
     */
    fun getStartupExtBaseDir(ctx: Context): File = getExtFilesDir(ctx, Environment.DIRECTORY_PICTURES)
}
