/*
 * Builds the startup parameter map for AppInitializer.setStartUpInfo from debug settings, app
 * directory paths and the system locale. It then copies the common string resources into the
 * resource directory. The parameters are set on every run. The copy is skipped when
 * app_string_version in default shared preferences matches the current app version joined with the
 * Tinker id, and that key is written only after the copy.
 */
package com.tencent.wemeet.sdk.launch

import androidx.preference.PreferenceManager
import com.tencent.wemeet.sdk.AppInitializer
import com.tencent.wemeet.sdk.VersionInfo
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.base.LocaleManager
import com.tencent.wemeet.sdk.debugSettings
import com.tencent.wemeet.sdk.wmlaunch.Task
import com.tencent.wemeet.sdk.wmp.PlatformExt

/**
 * 拷贝字符串资源到初始化参数对应的路径
 */
class CopyStringResourceTask(name: String = "CopyStringResourceTask") : Task(name) {

    private val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppGlobals.application)
    private val APP_STRING_VERSION = "app_string_version"

    override fun run() {
        val params = hashMapOf<String, Any>()

        // 是否调试模式
        val context = AppGlobals.application
        val debugSettings = context.debugSettings
        // Missing boolean settings default to false and missing string settings to "", so every
        // key is always present in the map.
        params["set_debug_mode"] = debugSettings.getBoolean("enable_debug_server", false)

        // appId
        params["set_appid"] = debugSettings.getString("server_appid", "") ?: ""
        // 数据实时上报
        params["data_realtime_report"] = debugSettings.getBoolean("data_realtime_report", false)
        // mock 功能开关
        params["mock_config"] = debugSettings.getBoolean("mock_config", false)

        // 路径配置
        params["data_directory"] = AppInitializer.getAppDirPath(context, AppInitializer.DIR_DATA)
        params["storage_directory"] = AppInitializer.getAppDirPath(context, AppInitializer.DIR_STORAGE)
        params["temp_directory"] = AppInitializer.getAppDirPath(context, AppInitializer.DIR_TEMP)

        params["domain"] = debugSettings.getString("domain", "") ?: ""
        params["string_res_path"] = AppInitializer.getAppDirPath(context, AppInitializer.DIR_STRING_RES)
        params["color_res_path"] = AppInitializer.getAppDirPath(context, AppInitializer.DIR_COLOR_RES)
        params["resource_directory"] = AppInitializer.getAppDirPath(context, AppInitializer.DIR_RESOURCE)
        params["language"] = LocaleManager.querySystemLocale()

        // This must come before the version check below, because that check can return early and
        // the parameters are needed on every run.
        AppInitializer.setStartUpInfo(params)
        WeMeetLog.i("Log", "params $params")
        WeMeetLog.i("Log", "copyAppCommonStringResource")
        val newVersionCode = "${PlatformExt.appVersion}_${VersionInfo.getTinkerId}"
        if (sharedPreferences.getString(APP_STRING_VERSION, "") == newVersionCode) {
            return
        }
        // The strings are copied into DIR_RESOURCE, while string_res_path above points at
        // DIR_STRING_RES.
        AppInitializer.copyAppCommonStringResource(
            AppGlobals.application, AppInitializer.getAppDirPath(
                context,
                AppInitializer.DIR_RESOURCE
            )
        )
        // A failed commit is only logged, and the copy repeats on the next run.
        if (!sharedPreferences.edit().putString(APP_STRING_VERSION, newVersionCode).commit()) {
            WeMeetLog.e("Log", "refresh version_code failed")
        }
    }
}
