/*
 * Help center web page that reuses the docs-list web view screen. After the parent sets up its
 * header, it also shows the nav bar's refresh button.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.webview.WebViewNavBar

@WemeetModule(name = "app")
class HelpCenterActivity : DocsListWebViewActivity() {
    override fun initialHeaderView() {
        super.initialHeaderView()
        findViewById<WebViewNavBar>(R.id.webHeaderView).also {
            // 帮助中心,提供刷新功能
            it.setRefreshBtnVisible(true)
        }
    }
}
