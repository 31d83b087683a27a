/*
 * Opens an external link in a web view only after the view model confirms that the URL may be
 * opened. A check is requested with the current URL when the view model is created, when the
 * reload button is tapped and when a new intent arrives. The answer comes back through
 * onReceiveExternalUrlCheckResult, which stores it in isLegalURL and shows either the web view or
 * the load-failed view. A later user-agent result reloads the page only if the last check allowed
 * it.
 */
package com.tencent.wemeet.sdk.activityguide

import android.content.Intent
import android.view.View
import android.widget.Button
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.Webview_kActionCheckExternalUrl
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.Webview_kActionHandleBack
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.Webview_kExternalLinkWebView
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.remote.RemoteViewModel
import com.tencent.wemeet.sdk.meeting.inmeeting.GestureUIWebViewActivity
import com.tencent.wemeet.sdk.webview.WebViewBase
import com.tencent.wemeet.sdk.webview.WebViewNavBar

@WemeetModule(name = "app")
class ExternalLinkWebViewActivity : GestureUIWebViewActivity() {
  /**
   * Stays false until a check result arrives, so onReceiveUAResult does not load a URL that has
   * not been checked.
   */
  var isLegalURL = false
  override fun initialHeaderView() {
    super.initialHeaderView()
    findViewById<WebViewNavBar>(R.id.webHeaderView).setRefreshBtnVisible(false)
    findViewById<WebViewNavBar>(R.id.webHeaderView).setCloseBtnClickListener {
      // After finish is called, the back action is still reported to the view model with this
      // view's id and the current URL.
      finish()
      viewModel.handle(Webview_kActionHandleBack,
        mapOf(
          "view_id" to Webview_kExternalLinkWebView,
          "url" to notNullLoadingUrl)
      )
    }
  }

  override fun onRemoteViewModelCreated(viewModel: RemoteViewModel) {
    super.onRemoteViewModelCreated(viewModel)
    // Ask the view model whether the external URL may be opened
    viewModel.handle(
      Webview_kActionCheckExternalUrl, mapOf(
        "url" to notNullLoadingUrl)
    )
    findViewById<View>(R.id.wvLoadFailed).apply {
      findViewById<Button>(R.id.btn_reloading).apply {
        setOnClickListener {
          WeMeetLog.i("Log", "btn_reloading")
          viewModel.handle(
            Webview_kActionCheckExternalUrl, mapOf(
              "url" to notNullLoadingUrl)
          )
        }
      }

    }
  }

  override fun onProgressChanged(curProgress: Int) {
    super.onProgressChanged(curProgress)
    reportProcessData(curProgress, Webview_kExternalLinkWebView, notNullLoadingUrl)
  }

  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)

    loadingUrl = intent?.getStringExtra("url") ?: ""
    // Cleared before the new URL is checked, so a user-agent result that arrives in the meantime
    // cannot reload the new URL on the old URL's approval.
    isLegalURL = false
    viewModel.handle(
      Webview_kActionCheckExternalUrl, mapOf(
        "url" to notNullLoadingUrl)
    )
  }

  override fun onReceiveExternalUrlCheckResult(value: Map<String, Any>) {
    super.onReceiveExternalUrlCheckResult(value)
    // Expects can_open to be a Boolean in the result map; a missing value or one of another type
    // throws here.
    isLegalURL = value["can_open"] as Boolean
    if(isLegalURL){
      findViewById<WebViewBase>(R.id.webContainer).visibility = View.VISIBLE
      findViewById<WebViewBase>(R.id.webContainer).reloadUrl(loadingUrl)
      findViewById<View>(R.id.wvLoadFailed).visibility = View.GONE
    }else{
      findViewById<WebViewBase>(R.id.webContainer).visibility = View.GONE
      findViewById<WebViewBase>(R.id.webContainer).stopLoading()
      findViewById<View>(R.id.wvLoadFailed).visibility = View.VISIBLE
    }
  }

  override fun onReceiveUAResult() {
    if(isLegalURL) {
      findViewById<WebViewBase>(R.id.webContainer).reloadUrl(loadingUrl)
    }
  }
}
