/*
 * Copies the router table into the app's router directory through AppInitializer.copyRouter. The
 * work is skipped when app_router_version in default shared preferences already equals the current
 * app version joined with the Tinker id. The key is written only after copyRouter returns, so an
 * exception from that call leaves the copy to be retried.
 */
package com.tencent.wemeet.sdk.launch

import android.content.Context
import androidx.preference.PreferenceManager
import com.tencent.wemeet.sdk.AppInitializer
import com.tencent.wemeet.sdk.VersionInfo
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.wmlaunch.Task
import com.tencent.wemeet.sdk.wmp.PlatformExt
import java.io.File

/**
 * 拷贝 路由表 到内部存储空间
 */
class CopyRouterTask(name: String = "CopyRouterTask") : Task(name) {

    private val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppGlobals.application)
    private val APP_ROUTER_VERSION = "app_router_version"

    override fun run() {
        val newVersionCode = "${PlatformExt.appVersion}_${VersionInfo.getTinkerId}"
        if (sharedPreferences.getString(APP_ROUTER_VERSION, "") == newVersionCode) {
            return
        }
        val context: Context = AppGlobals.application
        val dirRouter: File = AppInitializer.getAppDir(context, AppInitializer.DIR_ROUTER)
        if (!dirRouter.exists()) {
            dirRouter.mkdirs()
        }
        AppInitializer.copyRouter(context, dirRouter)

        // If this commit fails, the copy just runs again on the next launch.
        if (!sharedPreferences.edit().putString(APP_ROUTER_VERSION, newVersionCode).commit()) {
            WeMeetLog.e("Log", "refresh version_code failed")
        }
    }

}
