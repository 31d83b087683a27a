/*
 * Loads the app's native libraries one by one in list order. For each name, HotPatch loads it when
 * enabled. Otherwise xcast and ImSDK load with a _wemeet suffix and the rest load under their
 * plain names. A load that throws ends the loop, leaving later libraries unloaded.
 */
package com.tencent.wemeet.sdk.launch

import android.text.TextUtils
import com.tencent.wemeet.app.rdm.HotPatch
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.wmlaunch.Task

class LoadLibraryTask(name: String = "LoadLibraryTask") : Task(name, true) {

    override fun run() {
        val exportLibraries = mutableListOf(
            "ImSDK", "xcast", "xnn_invoker",
            "wemeet_framework_common", "wemeet_app_sdk", "YTCLGLUploader"
        )

        for (libName in exportLibraries) {
            WeMeetLog.i("Log", "loadLibrary: $libName")
            // 这些库加载带 _wemeet 后缀的版本
            var pretendStaticLibraries: MutableSet<String>? = null
            if (!TextUtils.isEmpty("xcast ImSDK")) {
                pretendStaticLibraries = "xcast ImSDK".split(" ").toHashSet()
            }
            when {
                // HotPatch is checked first, so when it is enabled no suffix is applied.
                HotPatch.enabled -> {
                    HotPatch.loadLibrary(AppGlobals.application, libName)
                }
                pretendStaticLibraries != null && pretendStaticLibraries.contains(libName) -> {
                    // For example, "xcast" becomes System.loadLibrary("xcast_wemeet"), which looks
                    // for libxcast_wemeet.so.
                    System.loadLibrary(libName +"_wemeet")
                }
                else -> {
                    System.loadLibrary(libName)
                }
            }
        }
    }
}
