/*
 * Shows the splash's web page in a web view activity and sends the user on to a route when the
 * page closes. handleIntent reads the url, cookie, title and scheme extras. Any call to finish
 * navigates to the scheme before closing. The header's close button first walks back through web
 * history and finishes only when no earlier page is left. Sharing from the page is enabled, with
 * four share implementations chosen by action code.
 */
package com.tencent.wemeet.sdk.splash

import android.text.TextUtils
import android.view.View

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.meeting.inmeeting.GestureUIWebViewActivity
import com.tencent.wemeet.sdk.modules.navigate
import com.tencent.wemeet.sdk.sharing.Sharing
import com.tencent.wemeet.sdk.sharing.WebpageSharingParams
import com.tencent.wemeet.sdk.sharing.impl.QQWebpageSharing
import com.tencent.wemeet.sdk.sharing.impl.WechatTimelineWebpageSharing
import com.tencent.wemeet.sdk.sharing.impl.WechatWebpageSharing
import com.tencent.wemeet.sdk.sharing.impl.WeworkWebpageSharing
import com.tencent.wemeet.sdk.webview.WebUrlSharingToolKit
import com.tencent.wemeet.sdk.webview.WebViewBase
import com.tencent.wemeet.sdk.webview.WebViewNavBar

@WemeetModule(name = "app")
class SplashWebActivity : GestureUIWebViewActivity() {

    /**
     * Route opened on finish; when it is empty, finish only closes the activity.
     */
    var scheme = ""

    override fun handleIntent() {
        webViewLoadTag = "splash"
        // Missing extras become empty strings. SplashView puts no title extra, so on that path the
        // title starts empty.
        loadingUrl = intent.getStringExtra("url") ?: ""
        cookie = intent.getStringExtra("cookie") ?: ""
        webViewTitle = intent.getStringExtra("title") ?: ""
        scheme = intent.getStringExtra("scheme") ?: ""
    }

    override fun onDestroy() {
        printLog("$TAG:onDestroy")
        super.onDestroy()
    }

    override fun initialHeaderView() {
        super.initialHeaderView()
        findViewById<WebViewNavBar>(R.id.webHeaderView).setRefreshBtnVisible(false)
        findViewById<WebViewNavBar>(R.id.webHeaderView).setCloseBtnImageRes(R.drawable.wm_back_normal)
        // The close button, shown with a back icon, takes a back step through the page history
        // rather than closing at once.
        findViewById<WebViewNavBar>(R.id.webHeaderView).setCloseBtnClickListener(View.OnClickListener {
            goBackInWebView()
        })
        updateHeaderView()
    }

    /**
     * Searches backward from one step back, skipping about:blank entries. With history [A,
     * about:blank, B] at index 2, step -1 hits about:blank and step -2 hits A, so the view goes
     * back two steps. If canGoBackOrForward fails before a non-blank entry is found,
     * backOrForwardUrl stays null and the activity finishes.
     */
    private fun goBackInWebView() {
        val history = findViewById<WebViewBase>(R.id.webContainer).copyBackForwardList()
        var backOrForwardUrl: String? = null
        var stepBackOrForward = -1
        while (findViewById<WebViewBase>(R.id.webContainer).canGoBackOrForward(stepBackOrForward)) {
            // 找到可返回的url
            val historyItem = history.getItemAtIndex(history.currentIndex + stepBackOrForward)
            if (historyItem.url != "about:blank") {
                findViewById<WebViewBase>(R.id.webContainer).goBackOrForward(stepBackOrForward)
                backOrForwardUrl = history.getItemAtIndex(-stepBackOrForward).url
                break
            } else {
                stepBackOrForward -= 1
            }
        }
        if (backOrForwardUrl == null) {
            finish()
        }
    }

    /**
     * 关闭界面
     */
    override fun finish() {
        // 走一下scheme跳转
        if (!TextUtils.isEmpty(scheme)) {
            navigate(scheme)
        }
        super.finish()
    }

    override fun onWebSharingConfigRequired(): WebUrlSharingToolKit.WebSharingConfig {
        return WebUrlSharingToolKit.WebSharingConfig().enableSharing()
                .useDefaultSharingSheetTitle()
                .setSharingScene(1)
                .useDefaultSharingApps()
    }

    /**
     * Maps a sharing action code to its implementation; any other code returns null.
     */
    override fun onRequireSharingImpl(action: Int, params: WebpageSharingParams): Sharing? {
        return when (action) {
            3 -> WechatWebpageSharing(params)
            7 -> WechatTimelineWebpageSharing(params)
            1 -> QQWebpageSharing(params)
            4 -> WeworkWebpageSharing(params)
            else -> null
        }
    }

    companion object {
        private const val TAG = "SplashWebActivity"
    }
}
