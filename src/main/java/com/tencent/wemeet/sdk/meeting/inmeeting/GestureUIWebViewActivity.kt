/*
 * Hosts a web page in an activity whose window is transparent and whose content is wrapped, after
 * creation, in a WebViewGestureLayout that handles swipe gestures. The activity registers itself
 * as that layout's WbUiHandler, so the layout controls it through exit, goPreviousPage,
 * toggleNavBar and prepareCloseActivity. handleIntent requires a url extra and optionally takes a
 * title. openUrl in the companion builds that Intent, or hands the url to an external viewer
 * instead.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.util.ActivityTranslucentUtil

@WemeetModule(name = "app")
open class GestureUIWebViewActivity : UIWebViewActivity(), WbUiHandler {
    private lateinit var mSwipeBackLayout: WebViewGestureLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(ColorDrawable(0x00000000))
        val content: View = window.decorView
        content.background = null
    }

    override fun handleIntent() {
        super.handleIntent()
        val open_url: String? = this.intent?.getStringExtra(KEY_URL)
        val webViewTitle: String? = this.intent?.getStringExtra(KEY_WEB_VIEW_TITLE)
        // Only a null url makes the activity finish; an empty string passes and is loaded. A
        // non-empty title replaces the page's own title, while the empty default from openUrl
        // keeps the parent's setting.
        if (open_url == null) {
            WeMeetLog.e("Log", "open webview with an invalid url: $open_url")
            finish()
            return
        } else if (!webViewTitle.isNullOrEmpty()) {
            useWebTitle = false
            this.webViewTitle = webViewTitle
        }
        loadingUrl = open_url
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        initSwipeBackLayout()
    }

    override fun exit() {
        // The isFinishing guard prevents a second finish, and the zero transition removes the
        // closing animation.
        if (!isFinishing) {
            finish()
            overridePendingTransition(0, 0)
        }
    }

    override fun goPreviousPage() {
        goBack()
    }

    override fun toggleNavBar(show: Boolean) {
        if (show) {
            showBottomNavBar()
        } else {
            hiddenBottomNavBar()
        }
    }

    override fun prepareCloseActivity(): Boolean {
        return ActivityTranslucentUtil.convertToTranslucent(this)
    }

    /**
     * This runs from onPostCreate, when the decor view already holds its first child. That child
     * is removed before it is added to the gesture layout because an Android view can have only
     * one parent.
     */
    private fun initSwipeBackLayout() {
        val contentView = window.decorView as ViewGroup
        val _child: View = contentView.getChildAt(0)
        mSwipeBackLayout = WebViewGestureLayout(this)
        mSwipeBackLayout.wbUiHandler = this
        contentView.removeView(_child)
        mSwipeBackLayout.addView(_child)
        contentView.addView(mSwipeBackLayout)
    }

    companion object {

        private const val KEY_URL = "url"
        private const val KEY_WEB_VIEW_TITLE = "web_view_title"

        fun openUrl(
            activity: Activity, url: String,
            useInnerWebView: Boolean = true,
            webViewTitle: String = "",
            addNewTaskFlag: Boolean = false
        ) {
            // The inner branch always starts GestureUIWebViewActivity itself, never a subclass;
            // addNewTaskFlag is used only for the external ACTION_VIEW intent.
            if (useInnerWebView) {
                val intent = Intent(activity, GestureUIWebViewActivity::class.java)
                intent.putExtra(KEY_URL, url)
                intent.putExtra(KEY_WEB_VIEW_TITLE, webViewTitle)
                ContextCompat.startActivity(activity, intent, null)
            } else {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                if (addNewTaskFlag) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                ContextCompat.startActivity(activity, intent, null)
            }
        }
    }
}
