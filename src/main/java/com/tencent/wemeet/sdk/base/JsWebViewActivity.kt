/*
 * Passes a web page's requests to a view model: JavaScript calls, load tags, web view events and
 * external actions are each packed into a string-keyed map and sent to viewModel.handle under a
 * Webview_k command. Subclasses override the empty open hooks for page, title, progress and
 * full-screen callbacks. Cookies are set before each navigation. File chooser results return
 * through onActivityResult, which hands the picked URI, or null, to mFilePathCallback, so the
 * chooser must be started with FILE_CHOOSER_REQ_CODE after that callback is stored.
 */
package com.tencent.wemeet.sdk.base

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.Webview_kCallExternalAction
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.Webview_kJSCallNative
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.Webview_kSetLoadTag
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.Webview_kWebViewEvent
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.webview.WebViewBase

@WemeetModule(name = "app")
abstract class JsWebViewActivity : BaseRemoteActivity() {
    companion object {
        /**
         * Request code that onActivityResult matches to route a result to mFilePathCallback;
         * results with any other code skip the callback.
         */
        const val FILE_CHOOSER_REQ_CODE = 10000
        private const val TAG = "JsWebViewActivity"
    }

    /**
     * Extra cookie text passed, together with the URL, to mCookieService.concatCookieWithParams
     * before each navigation; subclasses may override it.
     */
    open var cookie: String = ""

    open fun handleSetLoadTag(load_tag: String) {
        viewModel.handle(
            Webview_kSetLoadTag, mapOf(
                "load_tag" to load_tag
            )
        )
    }

    open fun handleJsRequest(url: String, params: String) {
        viewModel.handle(
            Webview_kJSCallNative, mapOf(
                "url" to url,
                "params" to params
            )
        )
    }

    open fun onPageFinish(view: WebView) {

    }

    open fun shouldOverrideUrlLoading(view: WebView, url: String) : Boolean {
        // Sets the combined cookie on the webContainer view for this URL, then returns false so
        // the WebView goes on to load the URL itself.
        findViewById<WebViewBase>(R.id.webContainer).setCookie(url, mCookieService.concatCookieWithParams(url, cookie))
        return false
    }

    open fun onShowCustomView(view: View, callback: IX5WebChromeClient.CustomViewCallback) {

    }

    open fun onHideCustomView() {

    }

    open fun onReceivedTitle(title: String) {

    }

    open fun onProgressChanged(curProgress: Int) {

    }

    fun handleExternalAction(module: String, action: Int, param: Map<String, Any?> = mapOf()) {
        // An empty param map leaves the "param" key out entirely, so handleExternalAction("m", 3)
        // sends only module "m" and action 3.
        if (param.isNotEmpty()) {
            viewModel.handle(
                Webview_kCallExternalAction, mapOf(
                    "module" to module,
                    "action" to action,
                    "param" to param
                )
            )
        } else {
            viewModel.handle(
                Webview_kCallExternalAction, mapOf(
                    "module" to module,
                    "action" to action
                )
            )
        }
    }

    fun handleWebViewEvent(action: Int, param: Map<String, Any?> = mapOf()) {
        // When isViewModelAlive() is false the event is logged and dropped, and viewModel.handle
        // is not called.
        if(!isViewModelAlive()){
            WeMeetLog.e("Log", "handleWebViewEvent: viewModel is not initialized.")
            return
        }
        if (param.isNotEmpty()) {
            viewModel.handle(
                Webview_kWebViewEvent, mapOf(
                    "action" to action,
                    "param" to param
                )
            )
        } else {
            viewModel.handle(
                Webview_kWebViewEvent, mapOf(
                    "action" to action
                )
            )
        }
    }

    /**
     * Same map layout as the action-only overload plus a "module" key; this overload sends without
     * checking isViewModelAlive().
     */
    fun handleWebViewEvent(module: String, action: Int, param: Map<String, Any?> = mapOf()) {
        if (param.isNotEmpty()) {
            viewModel.handle(
                Webview_kWebViewEvent, mapOf(
                    "module" to module,
                    "action" to action,
                    "param" to param
                )
            )
        } else {
            viewModel.handle(
                Webview_kWebViewEvent, mapOf(
                    "module" to module,
                    "action" to action
                )
            )
        }
    }

    /**
     * Receives the chosen file URIs; while it is null, onActivityResult still logs the result but
     * delivers nothing.
     */
    internal var mFilePathCallback: ValueCallback<Array<Uri>>? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled chooser is reported to the callback as null.
        if (requestCode == FILE_CHOOSER_REQ_CODE && resultCode == Activity.RESULT_CANCELED) {
            WeMeetLog.i("Log", "onActivityResult:Canceled")
            mFilePathCallback?.onReceiveValue(null)
        }


        if (requestCode == FILE_CHOOSER_REQ_CODE && resultCode == Activity.RESULT_OK) {
            // Only the single URI in dataString is used, wrapped as a one-element array; an OK
            // result with no data is reported as null, like a cancel.
            val result = data?.dataString
            if (result != null) {
                WeMeetLog.i("Log", "onActivityResult:$result")
                mFilePathCallback?.onReceiveValue(arrayOf(Uri.parse(result)))
            } else {
                WeMeetLog.i("Log", "onActivityResult:result is null")
                mFilePathCallback?.onReceiveValue(null)
            }
        }
        // Forwarded to the superclass for every request code, so other results still reach
        // BaseRemoteActivity.
        super.onActivityResult(requestCode, resultCode, data)
    }
}
