/*
 * Adapts the X5 web view's chrome events to the hosting JsWebViewActivity. Progress, title and
 * custom view show and hide are passed straight through, while console messages are only logged.
 * Alerts are first offered to the Midas H5 payment hook. File chooser requests store the web
 * view's callback on the activity and launch an image picker with request code 10000. The class is
 * open, so subclasses can override further events.
 */
package com.tencent.wemeet.sdk.webview

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View

import com.tencent.midas.api.APMidasPayAPI
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.JsWebViewActivity

@WemeetModule(name = "app")
open class WebChromeClientBase(private val jsWebViewActivity: JsWebViewActivity) : WebChromeClient() {

    companion object {
        private const val TAG = "WebChromeClientBase"
    }

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        // A hook result of 0 counts as handled: the alert is cancelled and true tells the web view
        // not to show its own dialog. Any other result falls through to the default alert
        // handling.
        if(APMidasPayAPI.h5PayHookX5(jsWebViewActivity, view, url, message, result) == 0) {
            result?.cancel()
            return true
        }

        WeMeetLog.i("Log", "url:$url, message:$message")
        return super.onJsAlert(view, url, message, result)
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        WeMeetLog.i("Log", "JSConsoleMessage:$consoleMessage")
        return super.onConsoleMessage(consoleMessage)
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams
    ): Boolean {
        WeMeetLog.i("Log", "onShowFileChooser")

        // The callback is stored on the activity, which owns delivering the chosen image URIs back
        // to the page.
        jsWebViewActivity.mFilePathCallback = filePathCallback

        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "image/*"
        try {
            // 10000: request code of the file chooser result
            jsWebViewActivity.startActivityForResult(Intent.createChooser(i, "Image Chooser"), 10000)
        } catch (ex: ActivityNotFoundException) {
            // When no picker app exists, the exception is only logged and true is still returned.
            WeMeetLog.e("Log", "ActivityNotFoundException:$ex")
        }
        return true
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        jsWebViewActivity.onProgressChanged(newProgress)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        // A null title is passed on as an empty string.
        jsWebViewActivity.onReceivedTitle(title?:"")
    }

    override fun onHideCustomView() {
        super.onHideCustomView()
        jsWebViewActivity.onHideCustomView()
    }

    override fun onShowCustomView(view: View, customViewCallback: IX5WebChromeClient.CustomViewCallback) {
        // Superclass handling runs first and the activity is told afterwards, the same order used
        // in onHideCustomView.
        super.onShowCustomView(view, customViewCallback)
        jsWebViewActivity.onShowCustomView(view, customViewCallback)
    }
}
