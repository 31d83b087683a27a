/*
 * Sets up and drives a WebView whose host context must be a JsWebViewActivity. initWebView applies
 * the settings, installs a WebViewClientBase and a WebChromeClientBase built from that activity,
 * and exposes JSCallJavaMgr to page script. The list setters forward to the stored client, so
 * initWebView must run first. Each page load tells the host it has started, or restarted for
 * reloadUrl, before the superclass loads it; the client later reports success or failure. Cookies,
 * the user agent and script evaluation go straight to the cookie manager and the settings.
 */
package com.tencent.wemeet.sdk.webview

import android.content.Context
import android.util.AttributeSet
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebView
import com.tencent.wemeet.sdk.VersionInfo
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.Webview_kStartLoading
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.Webview_kStartReloading
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.JsWebViewActivity
import com.tencent.wemeet.sdk.util.constant.FileConstants

@WemeetModule(name = "app")
class WebViewBase : WebView {

    /**
     * Set only in createWebViewClient; the list setters, reloadUrl(url) and the JS interface
     * lambda read it, so calling them before initWebView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mWebViewClient: WebViewClientBase

    constructor (context: Context, attrs: AttributeSet) : super(context, attrs)

    @WemeetModule(name = "app")
    companion object {
        private const val TAG = "WebViewBase"

        // 构建类型，仅非发布构建输出调试日志
        private const val BUILD_FLAVOR = "publish_release"
    }

    /**
     * The client must exist before registerJSCallJavaMgr, because its lambda reads mWebViewClient
     * each time script asks for the current URL.
     */
    fun initWebView() {
        WeMeetLog.i("Log", "initWebView")

        setWebViewSetting()

        createWebViewClient()
        createWebChromeClient()
        // 注册 js 调用 java ，交由 JSCallJavaMgr 统一管理
        registerJSCallJavaMgr()
    }

    /**
     * The about:blank load goes through the overridden loadUrl, so the host still gets a
     * start-loading event just before destroy; the view must not be used after that.
     */
    fun closeWebView() {

        WeMeetLog.i("Log", "closeWebView")

        clearHistory()
        clearCache(true)
        loadUrl("about:blank")
        destroy()
    }

    /**
     * Empty input returns before the cookie manager is touched. Otherwise rawCookie is split at
     * every semicolon and each piece, attribute text included, is set for url on its own with
     * Path=/ added. For example, "a=1; b=2" gives "a=1;Path=/" and " b=2;Path=/", keeping the
     * leading space.
     */
    fun setCookie(url: String, rawCookie: String) {

        if (rawCookie.isEmpty()) {
            return
        }

        // On API 21 and above, this view accepts third-party cookies and pending cookies are
        // flushed before the new ones are written.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
            CookieManager.getInstance().flush()
        }

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)

        // 加多个Cookie，需要分割成多加
        val oneCookies = rawCookie.split(";")
        oneCookies.forEach { oneCookie ->
            // 加上 Path=/
            cookieManager.setCookie(url, "$oneCookie;Path=/")
        }

        val cookie = cookieManager.getCookie(url)

        if (BUILD_FLAVOR != "publish_release") {
            WeMeetLog.d("Log", "cookie:$cookie")
        }
    }

    /**
     * Null or empty input is ignored, so it cannot clear a list that was set earlier; otherwise
     * the client's list is replaced. The two setters below behave the same way.
     */
    fun setLocalBlockListedUrls(blockListedUrls: ArrayList<String>?) {
        if (null == blockListedUrls || blockListedUrls.isEmpty()) {
            return
        }
        mWebViewClient.setLocalBlockListedUrls(blockListedUrls)
    }

    fun setWindowOpenBlockListedUrls(blockListedUrls: ArrayList<String>?) {
        if (blockListedUrls.isNullOrEmpty()) {
            return
        }
        mWebViewClient.setWindowOpenBlockListedUrls(blockListedUrls)
    }

    fun setUrlSchemeAllowList(urlSchemeAllowList: ArrayList<String>?) {
        if (urlSchemeAllowList.isNullOrEmpty()) {
            return
        }
        mWebViewClient.setUrlSchemeAllowList(urlSchemeAllowList)
    }

    fun callJS(url: String) {
        loadUrl(url)
    }

    /**
     * Every backslash in the script is doubled before evaluation. For example, the two characters
     * \n become \\n, so a string literal keeps a backslash and n instead of a newline. The result
     * goes to vcb.
     */
    fun callJS(jsStr: String, vcb: ValueCallback<String>) {
        var newStr = jsStr
        // jsstring Escape
        newStr = newStr.replace("\\", "\\\\")

        WeMeetLog.i("Log", "jsStr is:$newStr")
        evaluateJavascript(newStr, vcb)
    }

    override fun loadUrl(url: String?) {
        if (BUILD_FLAVOR != "publish_release") {
            WeMeetLog.d("Log", "loadUrl:${url}")
        }

        // URLs starting with "javascript" (case-sensitive) skip event 3. A null URL still reaches
        // super. A host that is not a JsWebViewActivity (the feedback screen) gets no event.
        if (url != null && !(url.startsWith("javascript"))) {
            (context as? JsWebViewActivity)?.handleWebViewEvent(Webview_kStartLoading)
        }

        super.loadUrl(url)
    }

    override fun loadUrl(url: String?, additionalHttpHeaders: MutableMap<String, String>?) {
        if (BUILD_FLAVOR != "publish_release") {
            WeMeetLog.d("Log", "loadUrl:${url}")
        }

        // Unlike the one-argument overload, this casts the context directly, so a host that is not
        // a JsWebViewActivity throws ClassCastException here.
        if (url != null && !(url.startsWith("javascript"))) {
            getJsWebActivity().handleWebViewEvent(Webview_kStartLoading)
        }

        super.loadUrl(url, additionalHttpHeaders)
    }

    /**
     * The client's failure flag is cleared first, so the next onPageFinished reports success even
     * if an earlier error has not yet been followed by a finish. The load skips this class's
     * loadUrl, so only the reloading event is sent.
     */
    fun reloadUrl(url: String?) {
        mWebViewClient.resetFailedFlag()

        getJsWebActivity().handleWebViewEvent(Webview_kStartReloading)
        super.loadUrl(url)
    }

    fun reloadUrl(url: String?, additionalHttpHeaders: MutableMap<String, String>?) {
        getJsWebActivity().handleWebViewEvent(Webview_kStartReloading)
        super.loadUrl(url, additionalHttpHeaders)
    }

    private fun setWebViewSetting() {

        if (VersionInfo.isDebugToolsEnabled) {
            setWebContentsDebuggingEnabled(true)
        }

        val webSettings = settings
        webSettings.apply {
            // 屏幕自适应，网页进到元素区域放大缩小
            setSupportZoom(true)
            builtInZoomControls = false

            // WebView自适应屏幕大小
            useWideViewPort = true
            loadWithOverviewMode = true

            javaScriptEnabled = true
            domStorageEnabled = true

            setAppCachePath(FileConstants.getWebSettingsCacheDir(context).absolutePath)
            setAppCacheEnabled(true)

            allowFileAccess = true
            javaScriptCanOpenWindowsAutomatically = true
            // A textZoom of 100 keeps page text at its own size whatever the system font scale.
            textZoom = 100
        }

        // 不做限制，方便调试
        if (!VersionInfo.isReleaseVersion() && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // 0：始终允许混合内容
            settings.mixedContentMode = 0
        }
    }

    /**
     * The whole user agent string is replaced, not appended to; getCurrentUserAgent returns
     * whatever was set last.
     */
    fun setNewUserAgent(result: String) {
        settings.apply {
            userAgentString = result
        }
        if (BUILD_FLAVOR != "publish_release") {
            WeMeetLog.d(
                "Log", "userAgent result: ${settings.userAgentString}")
        }
    }

    fun getCurrentUserAgent(): String {
        return settings.userAgentString
    }

    private fun createWebViewClient() {
        mWebViewClient = WebViewClientBase(getJsWebActivity())
        setWebViewClient(mWebViewClient)
    }

    private fun createWebChromeClient() {
        val mWebChromeClient =
            WebChromeClientBase(
                getJsWebActivity())
        setWebChromeClient(mWebChromeClient)
    }

    /**
     * Page script reaches the manager under the name JSCallJavaMgr; the lambda hands it the
     * client's last recorded URL, or an empty string.
     */
    private fun registerJSCallJavaMgr() {
        if (BUILD_FLAVOR != "publish_release") {
            WeMeetLog.d("Log", "addJavascriptInterface")
        }
        addJavascriptInterface(
            JSCallJavaMgr(getJsWebActivity()) {
                // 获取当前的 url
                mWebViewClient.getCurrentUrl()
            },
            "JSCallJavaMgr")
    }

    /**
     * This is a hard cast: the client, the chrome client and the JS interface all need the host to
     * be a JsWebViewActivity, or ClassCastException is thrown.
     */
    private fun getJsWebActivity(): JsWebViewActivity {
        return context as JsWebViewActivity
    }
}
