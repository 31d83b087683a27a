/*
 * Shows a vote web page loaded from the intent's vote_url extra, under a header bar whose close
 * button acts as back. Back steps through the page history unless the view model has switched on
 * close-when-back through bindPropHandler, in which case it exits. finish sets the activity result
 * from mVoteInfo. onDestroy kills the current process after the base teardown.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.app.Activity
import android.content.Intent
import android.os.Process
import android.util.Log

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCallback_kCloseWhenBack
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.remote.RemoteViewModel
import com.tencent.wemeet.sdk.webview.WebViewNavBar

import java.util.HashMap

@WemeetModule(name = "app")
class VoteWebViewActivity : GestureUIWebViewActivity() {

    companion object {
        private const val TAG: String = "VoteWebViewActivity"
    }

    /**
     * Set only by bindPropHandler; when true, back exits instead of navigating the page history.
     */
    private var mCloseWhenBack = false
    private var mVoteInfo: HashMap<String, Any>? = null

    override fun handleIntent() {
        // A missing extra leaves an empty URL.
        loadingUrl = intent.getStringExtra("vote_url") ?: ""
    }

    override fun onRemoteViewModelCreated(viewModel: RemoteViewModel) {
        super.onRemoteViewModelCreated(viewModel)
    }

    /**
     * Points the header's close button, drawn with the back icon, at goBack, and hides the refresh
     * and right buttons.
     */
    override fun initialHeaderView() {
        printLog("VoteWebViewActivity:initialHeaderView")
        with(findViewById<WebViewNavBar>(R.id.webHeaderView)) {
            this.setCloseBtnClickListener { this@VoteWebViewActivity.goBack() }
            this.setRefreshBtnVisible(false)
            this.setRightBtnVisible(false)
            this.setCloseBtnImageRes(R.drawable.wm_webview_back_normal)
        }
        updateHeaderView()

    }

    /**
     * 更新标题栏
     */
    override fun onReceivedTitle(title: String) {
        super.onReceivedTitle(title)
        findViewById<WebViewNavBar>(R.id.webHeaderView).setTitleText(title)
    }

    /**
     * The result is set before super.finish so the caller receives it: RESULT_OK with mVoteInfo
     * when it is set, otherwise RESULT_CANCELED with an empty intent.
     */
    override fun finish() {

        val data = Intent()
        if (mVoteInfo != null) {
            data.putExtra("mVoteInfo", mVoteInfo)
            setResult(Activity.RESULT_OK, data)
        } else {
            setResult(Activity.RESULT_CANCELED, data)
        }
        super.finish()

    }

    /**
     * Returns false whenever the activity exits; otherwise returns super.goBack's result.
     */
    override fun goBack(): Boolean {
        return if (mCloseWhenBack) {
            exit()
            false
        } else if (canGoBack()) {
            super.goBack()
        } else {
            exit()
            false
        }
    }

    override fun onDestroy() {
        printLog("VoteWebViewActivity:onDestroy")
        super.onDestroy()
        // Runs after super.onDestroy, so the base teardown completes before the process ends.
        Process.killProcess(Process.myPid())
    }

    override fun bindPropHandler(newValue: Map<String, Any>) {
        super.bindPropHandler(newValue)
        // callback_action must be a Long, and so must param; the casts throw on a missing key or
        // another type. A param of 1 sets the flag, and any other value clears it.
        val event = (newValue["callback_action"] as Long).toInt()
        Log.i(TAG, "callback_action:${event}")
        if (WebviewExternalCallback_kCloseWhenBack == event) {
            val action = newValue["param"] as Long
            mCloseWhenBack = action == 1L
        }

    }
}
