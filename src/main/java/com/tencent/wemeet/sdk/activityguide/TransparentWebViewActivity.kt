/*
 * Shows a web page with no navigation bar over a see-through background. The transparent colors
 * and the software layer are applied in a task posted during header setup. When a page finishes,
 * completion is reported to the view model as loading progress 100 for the transparent view id. A
 * loading-state-change callback from the view model reveals the web view and hides the load-failed
 * view.
 */
package com.tencent.wemeet.sdk.activityguide

import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import com.tencent.smtt.sdk.WebView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCallback_kLoadingStateChange
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.Webview_kLoadingProcess
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.Webview_kTransparentWebView
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.meeting.inmeeting.GestureUIWebViewActivity
import com.tencent.wemeet.sdk.webview.WebViewBase
import com.tencent.wemeet.sdk.webview.WebViewNavBar

@WemeetModule(name = "app")
class TransparentWebViewActivity : GestureUIWebViewActivity(){
  override fun initialHeaderView() {
    super.initialHeaderView()
    findViewById<WebViewNavBar>(R.id.webHeaderView).visibility = View.GONE
    // Make the web view and its container see-through once laid out
    findViewById<WebViewBase>(R.id.webContainer).post {
      findViewById<RelativeLayout>(R.id.customWebViewRootView).setBackgroundColor(Color.TRANSPARENT)
      findViewById<WebViewBase>(R.id.webContainer).setLayerType(View.LAYER_TYPE_SOFTWARE,null)
      findViewById<WebViewBase>(R.id.webContainer).setBackgroundColor(Color.TRANSPARENT)
    }
  }

  override fun initViewModel(view: View, viewModel: StatefulViewModel) {
    super.initViewModel(view, viewModel)
  }

  override fun onPageFinish(view: WebView) {
    super.onPageFinish(view)
    handleWebViewEvent(Webview_kLoadingProcess,
      mapOf(
        "process" to 100,
        "view_id" to Webview_kTransparentWebView))
  }

  override fun bindPropHandler(newValue: Map<String, Any>) {
    super.bindPropHandler(newValue)
    // callback_action arrives as a Long and is narrowed to Int to compare with the constant. Any
    // other action leaves both views' visibility unchanged.
    if((newValue["callback_action"] as Long).toInt() == WebviewExternalCallback_kLoadingStateChange){
      findViewById<WebViewBase>(R.id.webContainer).visibility = View.VISIBLE
      findViewById<View>(R.id.wvLoadFailed).visibility = View.GONE
    }
  }
}
