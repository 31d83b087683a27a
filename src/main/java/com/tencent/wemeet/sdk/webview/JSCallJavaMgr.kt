/*
 * Exposes one JavaScript-callable bridge method that forwards a non-empty parameter string, along
 * with the current URL from an optional provider, to the hosting activity's request handler.
 */
package com.tencent.wemeet.sdk.webview

import android.webkit.JavascriptInterface

import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.JsWebViewActivity

@WemeetModule(name = "app")
class JSCallJavaMgr(private val webViewBaseActivity: JsWebViewActivity, private val urlProvider: (()->String)? = null) {

    companion object {
        private const val TAG = "JSCallJavaMgr"
    }

    @JavascriptInterface
    fun JSCallNative(params: String){
        WeMeetLog.i("Log", "js call native params:$params")
        // check throws IllegalStateException on an empty string, so an empty call from the page
        // fails here and never reaches handleJsRequest.
        check(params.isNotEmpty())

        // Without a provider the handler receives an empty URL.
        webViewBaseActivity.handleJsRequest(url = urlProvider?.invoke()?:"", params)
    }
}
