/*
 * Shows a message detail page in a gesture-enabled web view whose header close button acts as a
 * back button: it steps back through web history, skipping blank pages, and closes the activity
 * only when no earlier page is found. Page load progress and each back press are reported with the
 * message-detail view id and the current URL. Sharing of the page is enabled, and four action
 * codes are mapped to concrete webpage sharing implementations.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.profile

import android.view.View
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.Webview_kActionHandleBack
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.Webview_kMessageDetail
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.meeting.inmeeting.GestureUIWebViewActivity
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
open class MessageDetailActivity : GestureUIWebViewActivity() {

    override var useWebTitle: Boolean = false
    override var bottomToolbarEnable: Boolean = false
    override var hiddenHeaderViewDivider: Boolean = true

    override fun initView() {
        super.initView()
        // handleIntent runs only after the base view setup in super.initView() has finished.
        handleIntent()
    }

    override fun onProgressChanged(curProgress: Int) {
        super.onProgressChanged(curProgress)
        // 上报进度信息
        reportProcessData(curProgress, Webview_kMessageDetail, notNullLoadingUrl)
    }

    override fun initialHeaderView() {
        super.initialHeaderView()
        // The refresh button is hidden and the close button gets a back icon, so the close slot
        // serves as back navigation.
        findViewById<WebViewNavBar>(R.id.webHeaderView).setRefreshBtnVisible(false)
        findViewById<WebViewNavBar>(R.id.webHeaderView).setCloseBtnImageRes(R.drawable.wm_back_normal)
        // 监听返回按钮
        findViewById<WebViewNavBar>(R.id.webHeaderView).setCloseBtnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                // Navigation runs first, so the notNullLoadingUrl sent in the report below is read
                // after goBackInWebView has returned.
                goBackInWebView()
                // 上报点击信息
                if (isViewModelAlive()) {
                    viewModel.handle(
                        Webview_kActionHandleBack, mapOf(
                            "view_id" to Webview_kMessageDetail,
                            "url" to notNullLoadingUrl
                        )
                    )
                }
            }
        })
        updateHeaderView()
    }

    override fun onWebSharingConfigRequired(): WebUrlSharingToolKit.WebSharingConfig {
        return WebUrlSharingToolKit.WebSharingConfig()
        .enableSharing()
        .useDefaultSharingSheetTitle()
        .setSharingScene(1)
        .setSharingSceneSource(1)
        .setUrl(notNullLoadingUrl)
        .useDefaultSharingApps()
    }

    override fun onRequireSharingImpl(action: Int, params: WebpageSharingParams): Sharing? {
        // Maps action codes to sharing implementations: 1, 3, 4 and 7 each get a specific webpage
        // sharing, and any other code returns null.
        return when (action) {
            1 -> QQWebpageSharing(params)
            3 -> WechatWebpageSharing(params)
            4 -> WeworkWebpageSharing(params)
            7 -> WechatTimelineWebpageSharing(params)
            else -> null
        }
    }

    /**
     * Steps back from the current history entry one entry at a time, as long as the web view can
     * move that far. For example, with history [A, about:blank, current] at index 2, step -1 finds
     * the blank page and is skipped, and step -2 finds A, so goBackOrForward(-2) is called. A
     * non-null backUrl is what keeps the activity open; if no step lands, backUrl stays null and
     * the activity finishes.
     */
    private fun goBackInWebView() {
        var backUrl: String? = null
        val webBackForwardList = findViewById<WebViewBase>(R.id.webContainer).copyBackForwardList()
        var index = -1
        // 跳过空白页，回退到最近的非空白页
        while (findViewById<WebViewBase>(R.id.webContainer).canGoBackOrForward(index)) {
            var item = webBackForwardList.getItemAtIndex(webBackForwardList.currentIndex + index)
                if(item.url != "about:blank") {
                    findViewById<WebViewBase>(R.id.webContainer).goBackOrForward(index)
                    val lastItem = webBackForwardList.getItemAtIndex(-index)
                    backUrl = lastItem.url
                    break
                }
            index--
        }
        if (backUrl == null) {
            finish()
        }
    }

}
