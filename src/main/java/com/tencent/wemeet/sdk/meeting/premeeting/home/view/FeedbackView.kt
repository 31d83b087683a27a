/*
 * Shows a feedback web page whose address comes from the hosting activity's intent. When inflation
 * finishes, the view reads that address and closes the activity if it is missing. Otherwise it
 * sets up the header, configures the embedded web view and then loads the page. Nothing is kept in
 * fields; all work happens once, in onFinishInflate.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.home.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelPackage
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.webview.WebViewBase

@WemeetModule(name = "app")
class FeedbackView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs),
    MVVMView<StatefulViewModel> {

    companion object {
        /**
         * The launching code must store the address under this same key, or the lookup below
         * returns null.
         */
        const val KEY_URL = "url"  // 获取传过来的url
    }

    override val viewModelType: Int
        get() = kViewModelPackage

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The result is null when the activity has no intent or the intent lacks the extra; both
        // cases take the early exit.
        var url : String? = activity.intent?.getStringExtra(KEY_URL)
        if (url == null) {
            WeMeetLog.e("Log", "open webview with an invalid url: $url")
            // Finishing and returning stops the header and web view setup from running without an
            // address to load.
            activity.finish()
            return
        }
        var headerView = findViewById<HeaderView>(R.id.headerView)
        headerView.setMiddleText(R.string.wm_profile_feedback)
        headerView.setLeftImage(R.drawable.wm_back_normal)
        var webView : WebViewBase = findViewById(R.id.wvFeedBack)
        // The anonymous client overrides nothing, so every callback keeps the base class
        // behaviour.
        webView.setWebChromeClient(object : WebChromeClient() {

        })
        val settings = webView!!.settings
        settings.userAgentString = "Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) igpsportapp AppleWebKit/537.36 (KHTML, like Gecko) Chrome/61.0.3159.5 Mobile Safari/537.36"

        settings.allowContentAccess = true
        settings.allowFileAccess = false
        // Script support and the DOM storage enabled below let the loaded page run and keep its
        // own data.
        settings.javaScriptEnabled = true
        settings.setAppCacheEnabled(true)
        // do not use the cache
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        settings.databaseEnabled = true

        settings.domStorageEnabled = true
        settings.setSupportZoom(true)
        settings.setGeolocationEnabled(true)
        settings.blockNetworkImage = false

        // never allow mixed content
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = 1
        }
        // The load comes last so every setting above already applies to the first request.
        webView.loadUrl(url)
    }
}
