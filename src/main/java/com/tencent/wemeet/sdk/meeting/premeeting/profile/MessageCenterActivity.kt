/*
 * Hosts the message-center web page and relays actions between it and the
 * MessageCenterWebViewPlugin external module. Taps on the header's settings button are sent to the
 * plugin. The plugin's callback_action values arrive in bindPropHandler, which opens the settings
 * or detail activity or runs a JavaScript method in the page. Returning from the settings
 * activity, started with request code 10004, is reported back to the plugin, and a new intent
 * re-reads the intent and reloads the page.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.profile

import android.content.Intent
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.wemeet.ktextensions.OnThrottleClickListener
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCall_kBackFromMessageSetting
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCall_kMessageCenterSettingClick
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCallback_kJumpToSetting
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCallback_kNativeCallJS
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCallback_kOpenMessageDetail
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.meeting.inmeeting.GestureUIWebViewActivity
import com.tencent.wemeet.sdk.webview.JavaCallJSMgr
import com.tencent.wemeet.sdk.webview.WebViewBase
import com.tencent.wemeet.sdk.webview.WebViewNavBar

@WemeetModule(name = "app")
class MessageCenterActivity : GestureUIWebViewActivity() {

    @WemeetModule(name = "app")
    companion object {
        private const val TAG = "MessageCenterActivity"
        private const val MESSAGE_CENTER_MODULE = "MessageCenterWebViewPlugin"
    }

    /**
     * No bottom toolbar; the right header button is shown with the settings icon, and the header
     * divider is hidden.
     */
    override var bottomToolbarEnable = false

    override var rightBtnVisible = true

    override var rightBtnImgRes = R.drawable.wm_meeting_setting

    override var hiddenHeaderViewDivider = true

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // handleIntent runs first so the reload uses whatever it leaves in loadingUrl.
        handleIntent()
        findViewById<WebViewBase>(R.id.webContainer).reloadUrl(loadingUrl)
    }

    override fun initialHeaderView() {
        super.initialHeaderView()
        findViewById<WebViewNavBar>(R.id.webHeaderView).setRefreshBtnVisible(false)
        findViewById<WebViewNavBar>(R.id.webHeaderView).setCloseBtnImageRes(R.drawable.wm_back_normal)
        // The close button shows a back icon and behaves like the system back key.
        findViewById<WebViewNavBar>(R.id.webHeaderView).setCloseBtnClickListener { onBackPressed() }
        findViewById<WebViewNavBar>(R.id.webHeaderView).setRightBtnClickLister(
            OnThrottleClickListener({
                if (isViewModelAlive()) {
                    handleExternalAction(MESSAGE_CENTER_MODULE, WebviewExternalCall_kMessageCenterSettingClick)
                }
            }, 300)
        )
        updateHeaderView()
    }

    @Suppress("UNCHECKED_CAST")
    override fun bindPropHandler(newValue: Map<String, Any>) {
        super.bindPropHandler(newValue)
        // callback_action must be present and a Long, or the cast throws; it is narrowed to Int to
        // match the action constants.
        val callbackAction = newValue["callback_action"] as Long
        val intAction = callbackAction.toInt()
        WeMeetLog.i("Log", "callback_action:$intAction")
        when (intAction) {
            WebviewExternalCallback_kJumpToSetting -> {
                val param = newValue["param"] as Map<String, String>
                val intent = Intent(this, MessageSettingActivity::class.java)
                intent.putExtra("url", param["url"] as String)
                intent.putExtra("web_view_title", param["web_view_title"] as String)
                // Request code 10004 ties this launch to the report in onActivityResult.
                startActivityForResult(intent, 10004)
            }
            WebviewExternalCallback_kOpenMessageDetail -> {
                val urlIntent = Intent(this, MessageDetailActivity::class.java)
                val param = newValue["param"] as Map<String, String>
                urlIntent.putExtra("url", param["url"] as String)
                startActivity(urlIntent)
            }
            WebviewExternalCallback_kNativeCallJS -> {
                val param = newValue["param"] as Map<String, String>
                // The method string is wrapped before being run in the page; the returned value is
                // only logged.
                val method = JavaCallJSMgr.wrapJCallJS(param["js_method"] as String)
                findViewById<WebViewBase>(R.id.webContainer).callJS(method, object : ValueCallback<String> {
                    override fun onReceiveValue(s: String) {
                        WeMeetLog.i("Log", "valueCallback:$s")
                    }
                })
            }
            else -> {
            }
        }
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Fires for any result code, including a cancelled return, as long as the view model is
        // alive.
        if (requestCode == 10004 && isViewModelAlive()) {
            WeMeetLog.i("Log", "back from setting")
            handleExternalAction(MESSAGE_CENTER_MODULE, WebviewExternalCall_kBackFromMessageSetting)
        }
    }

}
