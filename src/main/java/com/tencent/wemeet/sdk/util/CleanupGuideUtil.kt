/*
 * Offers three separate entry points around an external security app whose package is APK_SECURE:
 * one checks whether it is installed, one opens a download page through an ACTION_VIEW intent, and
 * one launches its cleanup activity directly. Callers decide which to use; launch failures are
 * caught and logged, not thrown, so they get no failure signal back.
 */
package com.tencent.wemeet.sdk.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.tencent.wemeet.sdk.BuildConfig
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
object CleanupGuideUtil {

    // 下载URL
    private const val APK_DOWNLOAD_URL = "https://download.example/secure"
    // 手机管家包名
    const val APK_SECURE = "com.tencent.qqpimsecure"
    // 清理页面路径（手机管家快速加载页面）
    private const val CLEAN_UP_PARAM_PAGE = "com.tencent.server.fore.QuickLoadActivity"
    private const val CLEAN_UP_PARAM_PLATFORM_ID_TAG = "platform_id"
    private const val CLEAN_UP_PARAM_SHOW_CHANNEL_TAG = "show_channel"
    private const val CLEAN_UP_PARAM_SHOW_CHANNEL_VALUE = "102792"
    // 跳转至详情页的类型
    private const val CLEAN_UP_PARAM_DEST_VIEW_TAG = "dest_view"
    // 深度清理
    private const val CLEAN_UP_PARAM_DEST_VIEW_VALUE = 11206657

    fun isSecureAppInstall(context: Context): Boolean {
        return AppUtil.isSoftInstalled(APK_SECURE, context)
    }

    fun downloadSecureApp(context: Context) {
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(APK_DOWNLOAD_URL)
            context.startActivity(intent)
        } catch (e: Throwable) {
            WeMeetLog.e("Log", e.toString() + ".toString")
        }
    }

    fun jumpToDiskCleanup(context: Context) {
        // Debug logging is suppressed only in the publish_release build type.
        if (BuildConfig.BUILD_TYPE != "publish_release") {
            WeMeetLog.d("Log", "jumpToDiskCleanup")
        }
        val myPackageName = context.packageName
        val intent = Intent()
        intent.setClassName(APK_SECURE, CLEAN_UP_PARAM_PAGE)
        intent.action = "android.intent.action.VIEW"
        // platform_id carries this app's own package name, so the target activity receives the
        // caller's identity alongside the channel and view extras.
        intent.putExtra(CLEAN_UP_PARAM_PLATFORM_ID_TAG, myPackageName)
        intent.putExtra(CLEAN_UP_PARAM_SHOW_CHANNEL_TAG, CLEAN_UP_PARAM_SHOW_CHANNEL_VALUE)
        intent.putExtra(CLEAN_UP_PARAM_DEST_VIEW_TAG, CLEAN_UP_PARAM_DEST_VIEW_VALUE)
        intent.flags = 0x18000000

        try {
            // If the security app is absent or its activity cannot be started, startActivity
            // throws and the error is only logged, so check isSecureAppInstall first to choose
            // between this and downloadSecureApp.
            context.startActivity(intent)
        } catch (e: Throwable) {
            WeMeetLog.e("Log", e.toString() + ".toString")
        }
    }
}
