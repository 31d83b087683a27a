/*
 * Shows a local page in a WebView: onCreate takes a path from the "scheme_url" extra, loads it as
 * a file URL, copies each page title into the header's middle text, and gives the header a back
 * arrow that closes the activity.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.home

import android.os.Bundle
import android.view.View
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.webview.WebViewBase

/**
 * 网络设置页面
 */
@WemeetModule(name = "app")
class NetworkSetupActivity : BaseActivity(), View.OnClickListener {

    override val layoutId: Int get() {
        return R.layout.wm_activity_network_setup
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val schemeUrl = intent.getStringExtra("scheme_url")
        val webViewBase = findViewById<WebViewBase>(R.id.wvNetworkSetup)
        webViewBase.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                // Runs on every title the page reports, so the header also follows later title
                // changes.
                findViewById<HeaderView>(R.id.headerView).setMiddleText(title)
            }
        }
        webViewBase.loadUrl("file://$schemeUrl")
        val headerView = findViewById<HeaderView>(R.id.headerView)
        headerView.setLeftImage(R.drawable.wm_back_normal)
        headerView.setLeftClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

}
