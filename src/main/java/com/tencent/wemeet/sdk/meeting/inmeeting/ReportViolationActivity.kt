package com.tencent.wemeet.sdk.meeting.inmeeting

import android.os.Process

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class ReportViolationActivity : GestureUIWebViewActivity() {
    companion object {
        private const val TAG = "ReportViolationActivity"
    }
    override fun handleIntent() {
        setWebViewLoadTag("report_violation")
        // Missing extras become "" rather than null.
        intent.getStringExtra("url").also { setLoadingUrl(it ?: "") }
        intent.getStringExtra("cookie").also { setCookie(it ?: "") }
        intent.getStringExtra("title").also { setWebViewTitle(it ?: "") }
    }

    override fun onDestroy() {
        printLog("$TAG:onDestroy")
        super.onDestroy()
        // Ends this process after the base teardown has run, so it must stay the last step.
        Process.killProcess(Process.myPid())
    }
}
