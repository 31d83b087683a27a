/*
 * Shows a web page in a gesture web view activity, reading its address, cookie and title from the
 * launching intent, and ends the app process when destroyed.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.os.Process

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class ReportViolationActivity : GestureUIWebViewActivity() {
    companion object {
        private const val TAG = "ReportViolationActivity"
    }
    override fun handleIntent() {
        webViewLoadTag = "report_violation"
        // Absent extras become empty strings.
        intent.getStringExtra("url").also { loadingUrl = it ?: "" }
        intent.getStringExtra("cookie").also { cookie = it ?: "" }
        intent.getStringExtra("title").also { webViewTitle = it ?: "" }
    }

    override fun onDestroy() {
        printLog("$TAG:onDestroy")
        super.onDestroy()
        // Kills the whole current process after the normal teardown.
        Process.killProcess(Process.myPid())
    }
}
