/*
 * A launch task that copies every entry listed under the debug_webview assets folder into a
 * debug_webview directory under the startup base directory, creating that directory first if it is
 * missing.
 */
package com.tencent.wemeet.sdk.launch

import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.util.FileUtil
import com.tencent.wemeet.sdk.util.constant.FileConstants
import com.tencent.wemeet.sdk.wmlaunch.Task
import java.io.File

class CopyDebugWebViewTask : Task("CopyDebugWebViewTask") {

    override fun run() {
        val app = AppGlobals.application
        val dstDir = File(FileConstants.getStartupBaseDir(app), "debug_webview")
        if (!dstDir.exists()) {
            dstDir.mkdirs()
        }
        // A null or empty listing copies nothing; each entry keeps its own name under dstDir, and
        // an existing target is handled by FileUtil.copyAssertDirOrFile.
        app.assets.list("debug_webview")?.forEach {
            val dst = File(dstDir, it)
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "copy debug_webview: $dst")
            }
            FileUtil.copyAssertDirOrFile(AppGlobals.application.assets, "debug_webview/$it", dst)
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "copy debug_webview success: toFile = $dst")
            }
        }
    }
}
