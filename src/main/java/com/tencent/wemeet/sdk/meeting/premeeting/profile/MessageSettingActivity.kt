/*
 * Opens the message settings page in the gesture web view and adjusts the base header: the refresh
 * button is hidden and the close button shows a back icon.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.profile

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.meeting.inmeeting.GestureUIWebViewActivity
import com.tencent.wemeet.sdk.webview.WebViewNavBar

@WemeetModule(name = "app")
class MessageSettingActivity: GestureUIWebViewActivity() {

    override fun initialHeaderView() {
        super.initialHeaderView()
        findViewById<WebViewNavBar>(R.id.webHeaderView).setRefreshBtnVisible(false)
        findViewById<WebViewNavBar>(R.id.webHeaderView).setCloseBtnImageRes(R.drawable.wm_back_normal)
    }

}
