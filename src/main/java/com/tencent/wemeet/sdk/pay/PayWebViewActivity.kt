/*
 * Hosts a payment web page in a WebView activity, taking the URL and a back/forward navigation
 * flag from the launching intent. While the activity lives it stays bound to a WeChat login
 * service, so a WeChat auth request from the remote view model can start a login whose auth code
 * is sent back as an external action. Commands from the remote view model reach bindPropHandler
 * keyed by a numeric callback_action and lead to toasts, dialogs, opening or replacing pay pages,
 * or pushing a new token into the page through a JavaScript call. Each finished page is handed to
 * APMidasPayAPI for H5 pay setup, and links with some app schemes are sent to other apps.
 */
package com.tencent.wemeet.sdk.pay

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.widget.ImageView

import com.tencent.midas.api.APMidasPayAPI
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelWebview
import com.tencent.wemeet.sdk.appcommon.define.resource.common.pay.ViewModelDefine.PayWebview_kActionWxAuth
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCallback_kGeneralError
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCallback_kJumpToPay
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCallback_kOpenNewPage
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCallback_kRequestWxAuth
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCallback_kShowAlertForPay
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCallback_kUpdateTokenForPay
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.remote.RemoteViewModel
import com.tencent.wemeet.sdk.auth.AuthConstants
import com.tencent.wemeet.sdk.auth.impl.wechat.WxLoginService
import com.tencent.wemeet.sdk.auth.remote.WxLoginCallbackInterface
import com.tencent.wemeet.sdk.auth.remote.WxLoginInterface
import com.tencent.wemeet.sdk.base.WechatSdk
import com.tencent.wemeet.sdk.meeting.inmeeting.GestureUIWebViewActivity
import com.tencent.wemeet.sdk.modules.navigate
import com.tencent.wemeet.sdk.uikit.dialog.WmDialog
import com.tencent.wemeet.sdk.webview.JavaCallJSMgr
import com.tencent.wemeet.sdk.webview.WebViewBase
import com.tencent.wemeet.sdk.webview.WebViewNavBar

@WemeetModule(name = "app")
class PayWebViewActivity : GestureUIWebViewActivity() {

    /**
     * When false, the back and forward buttons are disabled and canGoBack/canGoForward report
     * false; handleIntent sets it from the intent, defaulting to true.
     */
    private var supportGoBack: Boolean = false

    @WemeetModule(name = "app")
    companion object {
        private const val TAG = "PayWebViewActivity"
        /**
         * Values of the "type" param in a WeChat auth request; they choose which title, body and
         * action strings the dialog shows.
         */
        private const val TYPE_WX_NOT_BIND = "1"
        private const val TYPE_WX_AUTH_EXPIRED = "2"
    }

    override val layoutId: Int get() = R.layout.wm_activity_webview

    override fun handleIntent() {
        // A missing url extra leaves loadingUrl as an empty string rather than null, so the later
        // loadingUrl?.also block still runs.
        loadingUrl = intent?.getStringExtra("url") ?: ""
        supportGoBack = intent?.getBooleanExtra("support_go_back", true) ?: true
        // Debug logging is disabled in the publish_release flavor
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "onCreate url = $loadingUrl")
        }
        // Binding during intent handling gives loginService time to connect before a WeChat auth
        // dialog can be confirmed; setPackage limits the intent to this app's own package, and
        // onDestroy releases the binding.
        Intent(this,WxLoginService::class.java).apply{
            setPackage(packageName)
        }.also { bindService(it, serviceConnection, Context.BIND_AUTO_CREATE) }
    }

    override fun initView() {
        super.initView()
        if (!supportGoBack) {
            // The buttons are disabled as well as canGoBack/canGoForward returning false, so the
            // nav bar reflects the same rule.
            findViewById<ImageView>(R.id.btnGoBack).apply {
                setEnabled(false)
            }
            findViewById<ImageView>(R.id.btnGoForward).apply {
                setEnabled(false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the binding made in handleIntent, after which serviceConnection gets no more
        // callbacks for it.
        unbindService(serviceConnection)
    }

    override fun canGoBack(): Boolean {
        // Both the WebView history and supportGoBack must allow it, so a page opened with
        // support_go_back false never goes back even when history exists.
        return super.canGoBack() && supportGoBack
    }

    override fun canGoForward(): Boolean {
        return super.canGoForward() && supportGoBack
    }

    override fun onRemoteViewModelCreated(viewModel: RemoteViewModel) {
        super.onRemoteViewModelCreated(viewModel)

        // Once the remote view model exists, the current URL is sent with a JSON payload naming
        // the PayWebViewPlugin module.
        loadingUrl?.also {
            handleJsRequest(it, "{\"module\":\"PayWebViewPlugin\"}")
        }

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.also {
            // Only an intent carrying a url extra reloads the page; any other new intent leaves
            // the current page as it is.
            if (it.hasExtra("url")) {
                loadingUrl = it.getStringExtra("url")
                findViewById<WebViewBase>(R.id.webContainer).reloadUrl(loadingUrl)
            }
        }
    }

    override fun onReceivedTitle(title: String) {
        super.onReceivedTitle(title)
        findViewById<WebViewNavBar>(R.id.webHeaderView).setTitleText(title)
    }

    override fun bindPropHandler(newValue: Map<String, Any>) {
        // The action arrives as a Long and is narrowed to Int to match the constants; a missing or
        // non-Long value makes the cast throw.
        when ((newValue["callback_action"] as Long).toInt()) {
            // show a toast with the given message
            WebviewExternalCallback_kGeneralError -> {
                showToast((newValue["param"] as Map<*, *>)["msg"] as String)
            }
            // open a new pay web view
            WebviewExternalCallback_kOpenNewPage -> {
                (newValue["param"] as Map<*, *>).apply {
                    val url = get("url") as String
                    // Comparing with true means a missing flag, or one sent as the string "true",
                    // counts as false.
                    val newPageSupportGoBack = (get("support_go_back") == true)
                    val bCloseCurrentPage = (get("close_current_page") == true)
                    Bundle().apply {
                        putString("url", url)
                        putBoolean("support_go_back", newPageSupportGoBack)
                    }.also {
                        this@PayWebViewActivity.navigate("wemeet://page/pay/webview", it)
                    }
                    if (bCloseCurrentPage) {
                        finish()
                    }
                }
                // Returning here skips super.bindPropHandler for this action, unlike the cases
                // that fall through to it at the end.
                return
            }
            // replace this page with a pay web view without back navigation
            WebviewExternalCallback_kJumpToPay -> {
                if (!WechatSdk.isWXAppInstalled()) {
                    showToast(R.string.wm_wechat_not_installed)
                    return
                }
                // The WeChat install check comes first, so without WeChat the page is neither
                // opened nor finished, and the base handler is skipped.
                val url = (newValue["param"] as Map<*, *>)["url"] as String
                Bundle().apply {
                    putString("url", url)
                    // The new page always opens with history navigation off, and the current page
                    // is finished, so the user cannot step back into the page that started the
                    // payment.
                    putBoolean("support_go_back", false)
                }.also {
                    this@PayWebViewActivity.navigate("wemeet://page/pay/webview", it)
                    finish()
                }
            }
            // ask the user to bind or re-authorize WeChat
            WebviewExternalCallback_kRequestWxAuth -> {
                if (!WechatSdk.isWXAppInstalled()) {
                    showToast(R.string.wm_wechat_not_installed)
                    return
                }
                // Only "1" and "2" show a dialog; any other type is logged and dropped, again
                // without reaching the base handler.
                val type = (newValue["param"] as Map<*, *>)["type"] as String
                val showText: String
                val showBody: String
                val actionText: String
                when (type) {
                    //微信授权过期
                    TYPE_WX_AUTH_EXPIRED -> {
                        showText = getString(R.string.wm_webview_wx_auth_title)
                        showBody = getString(R.string.wm_webview_wx_auth_desc)
                        actionText = getString(R.string.wm_webview_wx_auth_action)
                    }
                    TYPE_WX_NOT_BIND -> {
                        showText = getString(R.string.wm_webview_bind_wx_title)
                        showBody = getString(R.string.wm_webview_bind_wx_desc)
                        actionText = getString(R.string.wm_webview_bind_wx_action)
                    }
                    else -> {
                        WeMeetLog.e("Log", "invalid type for wx auth requesting. [$type]")
                        return
                    }
                }
                WmDialog(this).show {
                    title(showText)
                    content(showBody)
                    setCancelable(true)
                    // Confirming first reports the chosen type as external action 1, then starts
                    // the login; if loginService is not connected yet or was lost, the login is
                    // skipped with no message.
                    positiveBtn(actionText) { _, _ ->
                        handleExternalAction("PayWebViewPlugin", 1, mapOf("type" to type))
                        loginService?.login(loginCallback)
                    }
                }
            }
            // pass the new pay token to the page
            WebviewExternalCallback_kUpdateTokenForPay -> {
                (newValue["param"] as String).also {
                    findViewById<WebViewBase>(R.id.webContainer).apply {
                        // The token goes as the single argument of UpdatePayWebToken; the callback
                        // result is only ever logged.
                        callJS(
                            JavaCallJSMgr.wrapJCallJS("UpdatePayWebToken", arrayOf(it)),
                            ValueCallback<String> { result ->
                                if ("publish_release" != "publish_release") WeMeetLog.d("Log", "valueCallback:$result")
                            }
                        )
                    }
                }
            }
            WebviewExternalCallback_kShowAlertForPay -> {
                onEventShowAlertForPay(newValue)
            }
        }
        // Every action that does not return early, including any unknown action, also reaches the
        // base handler.
        super.bindPropHandler(newValue)
    }

    override fun onPageFinish(view: WebView) {
        super.onPageFinish(view)

        // Called after each page load, so every page loaded in this activity, including ones
        // reached by links, gets the Midas H5 setup on the same view.
        APMidasPayAPI.h5PayInitX5(this, view)
    }

    /**
     * The callbacks only set or clear loginService; after a disconnect, confirmed auth dialogs
     * skip the login until the service reconnects.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(p0: ComponentName?, service: IBinder) {
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "onServiceConnected")
            }
            loginService = WxLoginInterface.Stub.asInterface(service)
        }

        override fun onServiceDisconnected(p0: ComponentName?) {
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "onServiceDisconnected")
            }
            loginService = null
        }
    }

    /**
     * Null until onServiceConnected runs; read only by the auth dialog's positive button.
     */
    var loginService: WxLoginInterface? = null

    /**
     * Passed to the login service as a binder stub, so its methods may run on a binder thread
     * rather than the main thread; only onAuthSuccess acts, the rest just log.
     */
    private val loginCallback = object : WxLoginCallbackInterface.Stub() {
        override fun onAuth() {
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "onAuth")
            }
        }

        override fun onUnauthorized() {
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "onUnauthorized")
            }
        }

        override fun onAuthCancel() {
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "onAuthCancel")
            }
        }

        override fun onAuthError(errCode: Int, errMsg: String?) {
            WeMeetLog.w("Log", "onAuthError code=$errCode" + " msg=$errMsg")
        }

        override fun onAuthSuccess(code: String?) {
            // A null or empty code is logged and dropped, so the page gets no auth result in that
            // case.
            if (code.isNullOrEmpty()) {
                WeMeetLog.w("Log", "onAuthSuccess, but no code.")
            } else {
                if ("publish_release" != "publish_release") {
                    WeMeetLog.d("Log", "onAuthSuccess")
                }
                // Sends the code together with the app's configured WeChat app id, so the receiver
                // knows which app id the code belongs to.
                handleExternalAction(
                    "PayWebViewPlugin",
                    PayWebview_kActionWxAuth,
                    mapOf("auth_code" to code, "wechat_app_id" to AuthConstants.AUTH_WECHAT_APPID)
                )
            }
        }
    }

    /**
     * The param map must hold String values for title, msg and positiveText, or the casts throw;
     * the dialog has only a positive button with no action attached.
     */
    private fun onEventShowAlertForPay(newValue: Map<String, Any>) {
        (newValue["param"] as Map<*, *>).apply {
            val alertTitle = get("title") as String
            val alertMessage = get("msg") as String
            val alertPositiveText = get("positiveText") as String
            WmDialog(this@PayWebViewActivity).show {
                title(alertTitle)
                content(alertMessage)
                positiveBtn(alertPositiveText)
            }
        }
    }


    override val viewModelType: Int get() = kViewModelWebview

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

        // Only these three schemes open through ACTION_VIEW; if no installed app handles one, the
        // error is logged and the URL falls through to the base handling below instead of
        // returning true.
        if (url.startsWith("mqqapi://") || url.startsWith("weixin://") || url.startsWith("sms://")) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
                return true
            } catch (e: ActivityNotFoundException) {
                // 如果用户未安装这些应用，系统将抛出ActivityNotFoundException
                WeMeetLog.e("Log", "", e)
            }
        }

        return super.shouldOverrideUrlLoading(view, url)
    }

}
