/*
 * Turns page lifecycle and navigation callbacks for one JsWebViewActivity into host events and
 * override decisions. onPageStarted and onPageFinished record the current URL, which WebViewBase's
 * script interface reads through getCurrentUrl. onReceivedError sets a failure flag that makes the
 * next onPageFinished skip its success event, after which the flag is cleared. Navigation first
 * sends router schemes to the activity's navigate. Otherwise it combines the activity's own
 * decision with the block lists and the scheme allow list that WebViewBase fills in.
 */
package com.tencent.wemeet.sdk.webview

import android.graphics.Bitmap
import android.os.Build
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.tencent.wemeet.sdk.VersionInfo
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.Webview_kLoadedFailed
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.Webview_kLoadedSuccess
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.JsWebViewActivity
import com.tencent.wemeet.sdk.base.router.RouterConstant
import com.tencent.wemeet.sdk.modules.navigate

@WemeetModule(name = "app")
open class WebViewClientBase(private val jsWebViewActivity: JsWebViewActivity) : WebViewClient() {

    private var mCurrentUrl: String? = null
    private val mLocalBlockListedUrls = HashSet<String>()
    private val mWindowOpenBlockListedUrls = HashSet<String>()
    /**
     * Any resource error sets this, not only main-frame ones; onPageFinished or resetFailedFlag
     * clears it.
     */
    private var mIsFailed = false
    private val mUrlSchemeAllowList = ArrayList<String>()

    @WemeetModule(name = "app")
    companion object {
        private const val TAG = "WebViewClientBase"

        private val WHITE_HOST_LIST = arrayOf("report.url.cn")

        private const val ERR_INTERNET = -2

        // 构建类型，仅非发布构建输出调试日志
        private const val BUILD_FLAVOR = "publish_release"
    }

    private fun setMCurrentUrl(url: String?) {
        if (url.startsWithIgnoreCase("http://") || url.startsWithIgnoreCase("https://") ||
            (VersionInfo.isDebugToolsEnabled && url.startsWithIgnoreCase("file://"))) {

            mCurrentUrl = url
        }
    }

    fun setLocalBlockListedUrls(blockListedUrls: ArrayList<String>) {
        mLocalBlockListedUrls.clear()
        mLocalBlockListedUrls.addAll(blockListedUrls)
    }

    fun setWindowOpenBlockListedUrls(blockListedUrls: ArrayList<String>) {
        mWindowOpenBlockListedUrls.clear()
        mWindowOpenBlockListedUrls.addAll(blockListedUrls)
    }

    fun setUrlSchemeAllowList(urlSchemeAllowList: List<String>) {
        mUrlSchemeAllowList.clear()
        mUrlSchemeAllowList.addAll(urlSchemeAllowList)
    }

    override fun onPageStarted(webView: WebView?, urlStr: String?, bitmap: Bitmap?) {
        WeMeetLog.i("Log", "onPageStarted,url:$urlStr")

        setMCurrentUrl(urlStr)
        super.onPageStarted(webView, urlStr, bitmap)
    }

    /**
     * When a failure was recorded, this finish sends no success event. The flag is then cleared,
     * so the following finish reports success again. For example, a failed image followed by the
     * page finishing yields only the failure event. onPageFinish on the activity runs on every
     * finish.
     */
    override fun onPageFinished(webView: WebView, urlStr: String) {

        if (!mIsFailed) {

            if (BUILD_FLAVOR != "publish_release") {
                WeMeetLog.d("Log", "onPageFinished,url:$urlStr")
            }

            jsWebViewActivity.handleWebViewEvent(
                Webview_kLoadedSuccess, mutableMapOf("url" to urlStr))
        }

        if (mCurrentUrl != urlStr) {

            setMCurrentUrl(urlStr)
        }

        mIsFailed = false
        super.onPageFinished(webView, urlStr)
        jsWebViewActivity.onPageFinish(webView)
    }

    /**
     * only_print_log is true for subresource requests, so the host can tell them from main-frame
     * failures; both kinds still set mIsFailed.
     */
    override fun onReceivedError(
        webView: WebView, webResourceRequest: WebResourceRequest, webResourceError: WebResourceError
    ) {

        mIsFailed = true

        WeMeetLog.e(
            "Log", "onReceivedError:${webResourceRequest.isForMainFrame}, ${webResourceError.errorCode}, ${webResourceError.description},url:${webResourceRequest.url.host}")

        val modularInfos =
            mapOf(
                "error_code" to webResourceError.errorCode,
                "error_msg" to webResourceError.description, "only_print_log" to !webResourceRequest.isForMainFrame)


        jsWebViewActivity.handleWebViewEvent(
            Webview_kLoadedFailed, modularInfos)
        super.onReceivedError(webView, webResourceRequest, webResourceError)
    }

    override fun shouldOverrideUrlLoading(
        webView: WebView, webResourceRequest: WebResourceRequest
    ): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WeMeetLog.i("Log", "shouldOverrideUrlLoading,url:${webResourceRequest.url}")

            val urlStr = webResourceRequest.url.toString()
            if (urlStr.isEmpty()) {
                return super.shouldOverrideUrlLoading(webView, webResourceRequest)
            }

            val canOpenScheme = preHandleSchemeUrl(webResourceRequest.url.toString())
            // A URL whose scheme RouterConstant recognises is routed inside the app through
            // navigate and is never loaded in the view.
            if (RouterConstant.containsScheme(canOpenScheme)) {
                jsWebViewActivity.navigate(canOpenScheme)
                return true
            }
            // The infix and does not short-circuit, so the activity's handler and isBlockList both
            // always run. The load is overridden only when the activity returns false and the URL
            // is blocked: activity false plus a block-listed URL gives true.
            return !jsWebViewActivity.shouldOverrideUrlLoading(webView, canOpenScheme) and isBlockList(canOpenScheme)
        } else {
            return super.shouldOverrideUrlLoading(webView, webResourceRequest)
        }
    }

    override fun shouldOverrideUrlLoading(webView: WebView, urlStr: String): Boolean {

        WeMeetLog.i("Log", "shouldOverrideUrlLoading,url:$urlStr")

        if (urlStr.isEmpty()) {
            return super.shouldOverrideUrlLoading(webView, urlStr)
        }

        val canOpenScheme = preHandleSchemeUrl(urlStr)
        if (RouterConstant.containsScheme(canOpenScheme)) {
            jsWebViewActivity.navigate(canOpenScheme)
            return true
        }
        return !jsWebViewActivity.shouldOverrideUrlLoading(webView, canOpenScheme) and isBlockList(canOpenScheme)
    }

    override fun onReceivedSslError(webView: WebView?, sslErrorHandler: SslErrorHandler?, sslError: SslError?) {
        WeMeetLog.e("Log", "onReceivedSslError:$sslError")

        if (!VersionInfo.isReleaseVersion())
        // debug包SSL认证失败时继续
        {
            sslErrorHandler?.proceed()
        } else {
            super.onReceivedSslError(webView, sslErrorHandler, sslError)
        }
    }

    /**
     * The checks run in order and the first match wins. The debug page check returns false before
     * any list is consulted, so with debug tools on, a block-listed URL containing
     * debug_webview/index.html still loads.
     */
    private fun isBlockList(requestUrl: String): Boolean {
        // 优先级：
        // 1. debug包调试中优先，
        // 2. 接口传进来的屏蔽名单次之，
        // 3. 本地的屏蔽名单第三，
        // 4. UrlSchemeAllowList 最后。
        return if (VersionInfo.isDebugToolsEnabled && requestUrl.contains("debug_webview/index.html")) {

            false
        } else if (mWindowOpenBlockListedUrls.contains(requestUrl)) {

            true
        } else if (mLocalBlockListedUrls.contains(requestUrl)) {

            true
        } else if (isDenyScheme(requestUrl)) {
            WeMeetLog.e("Log", "shouldOverrideUrlLoading,because ERR_UNKNOWN_URL_SCHEME")
            true
        } else false
    }

    private fun isDenyScheme(requestUrl: String): Boolean {
        // 如果mUrlSchemeAllowList列表为空，默认所有的scheme都放行
        return if (!mUrlSchemeAllowList.isNullOrEmpty()) {
            val schemes = mUrlSchemeAllowList.iterator()
            while (schemes.hasNext()) {
                if (requestUrl.startsWith(schemes.next())) {
                    return false
                }
            }
            true
        } else false
    }


    /**
     * Returns an empty string until an accepted URL has been recorded.
     */
    fun getCurrentUrl(): String {
        return mCurrentUrl ?: ""
    }

    private fun String?.startsWithIgnoreCase(prefix: String): Boolean {
        return this?.startsWith(prefix, true) == true
    }

    fun resetFailedFlag() {
        mIsFailed = false
    }

    /**
     * Returns the URL unchanged, so both override paths check exactly what the page asked for.
     */
    private fun preHandleSchemeUrl(url: String): String {
        return url
    }

}
