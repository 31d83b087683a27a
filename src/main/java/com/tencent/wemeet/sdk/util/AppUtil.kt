/*
 * Collects app-level helpers that act on the global application. They launch the package installer
 * for a downloaded APK, open this or another app's system settings page, and report whether the
 * screen is interactive, whether a package is installed, a package's uid, and whether this app
 * owns the foreground process. The package lookups share getPackageInfo, which turns lookup
 * failures into null, so callers only test for null.
 */
package com.tencent.wemeet.sdk.util

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.fileprovider.WeMeetFileProvider
import java.io.File

@WemeetModule(name = "app")
object AppUtil {

    /**
     * 安装APK
     *
     * @param path 下载更新包完整路径
     */
    fun installApk(path: String) {
        val file = File(path)
        var uri = Uri.fromFile(file)
        val intent = Intent(Intent.ACTION_VIEW)
        // NEW_TASK is needed because startActivity is called on the application context, not on an
        // activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = WeMeetFileProvider.getUriForFile(
                AppGlobals.application,
                File(path)
            )
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        //7.0以下放开文件权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Below N the installer reads the raw file path, so the file is made readable by all
            // and its parent directory searchable by all; the false argument lifts the owner-only
            // restriction.
            file.parentFile?.setExecutable(true, false)
            file.setReadable(true, false)
        }

        WeMeetLog.i("Log", "package_ready stat intent= $path")
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        AppGlobals.application.startActivity(intent)
    }

    fun launchAppDetailsSettings() {
        launchAppDetailsSettings(AppGlobals.application.packageName)
    }

    fun launchAppDetailsSettings(packageName: String) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.parse("package:$packageName")
        AppGlobals.application.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun isAppInteractive(context: Context): Boolean {
        return (context.getSystemService(Context.POWER_SERVICE) as? PowerManager)?.let {
            // isInteractive exists only from KITKAT_WATCH, so older devices fall back to
            // isScreenOn; if there is no PowerManager the result is false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                return@let it.isInteractive
            } else {
                return@let it.isScreenOn
            }
        } ?: false
    }


    //判断软件安装
    fun isSoftInstalled(pkgName: String, context: Context): Boolean {
        return getPackageInfo(pkgName, context) != null
    }

    private fun getPackageInfo(pkgName: String, context: Context): PackageInfo? {
        var pkgInfo: PackageInfo? = null
        try {
            val pm: PackageManager = context.packageManager
            // A package that is not installed makes this call throw; the exception is logged and
            // null is returned.
            pkgInfo = pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES)
        } catch (e: Exception) {
            WeMeetLog.e("Log", "$e.toString")
        }
        return pkgInfo
    }

    fun getUidByPackageName(pkgName: String, context: Context): Int {
        val packageInfo = getPackageInfo(pkgName, context)
        if (packageInfo != null) {
            val applicationInfo = packageInfo.applicationInfo
            if (applicationInfo != null) {
                return applicationInfo.uid
            }
        }
        // -1 means the package was not found or had no application info.
        return -1
    }

    fun isAppForeground(context: Context): Boolean {
        val mActivityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE)
        if (mActivityManager is ActivityManager) {
            val appProcesses: List<RunningAppProcessInfo>? =
                mActivityManager.runningAppProcesses
            // An empty process list is reported as background at once; a null list falls through
            // to the same false result.
            if (null != appProcesses && 0 == appProcesses.size) {
                WeMeetLog.i("Log", "isAppForeground: ${false}")
                return false
            }
            if (appProcesses != null) {
                for (appProcess in appProcesses) {
                    // Only the first process with foreground importance is checked, and the answer
                    // is whether its name contains this package name, so a process named with a
                    // suffix after this package name also counts.
                    if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        val isForeground = appProcess.processName.contains(context.packageName)
                        WeMeetLog.i(
                            "Log",
                            "isAppForeground: $isForeground processName: ${appProcess.processName}"
                        )
                        return isForeground
                    }
                }
            }
            WeMeetLog.i("Log", "isAppForeground: ${false}")
        }
        return false
    }

}
