/*
 * Opens a recording playback page in a gesture-enabled web view and lets the user copy the page
 * link. handleIntent stores the title, URL, copy label and toast text from the launching intent,
 * and closes the screen if the URL is missing. The nav bar's refresh button, shown with a "more"
 * icon, opens an action sheet whose option copies the URL.
 */
package com.tencent.wemeet.sdk.meeting.historymeeting

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetHolder
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetInterface
import com.tencent.wemeet.sdk.meeting.inmeeting.GestureUIWebViewActivity
import com.tencent.wemeet.sdk.util.DimenUtil
import com.tencent.wemeet.sdk.webview.WebViewNavBar

@WemeetModule(name = "app")
class PlayRecordWebViewActivity : GestureUIWebViewActivity() {

    private var webUrl: String? = null
    /**
     * This is the label of the copy option, and when it is null or empty no action sheet appears.
     */
    private var copyText: String? = null
    private var toastMsg: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWebHeaderView()
    }

    /**
     * 初始化WebView顶部头部
     */
    private fun initWebHeaderView() {
        findViewById<WebViewNavBar>(R.id.webHeaderView).apply {
            setTitleTextSize(DimenUtil.dp2px(R.dimen.wm_textSize16dp).toFloat())
            setCloseBtnImageRes(R.drawable.wm_back_normal)
            setRefreshBtnImageRes(R.drawable.wm_more_normal)
        }
    }

    override fun handleIntent() {
        val title = intent?.getStringExtra(KEY_TITLE)
        webUrl = intent?.getStringExtra(KEY_URL)
        copyText = intent?.getStringExtra(KEY_COPY_TEXT)
        toastMsg = intent?.getStringExtra(KEY_TOAST_MSG)

        val url = webUrl
        // With no URL the method returns before loadingUrl is set, so nothing loads and the
        // activity finishes.
        if (url == null) {
            WeMeetLog.e("Log", "open webview with an invalid url: $url")
            finish()
            return
        }

        // A non-empty title from the intent replaces the page's own title. Otherwise useWebTitle
        // keeps its inherited value.
        if (!title.isNullOrEmpty()) {
            useWebTitle = false
            webViewTitle = title
        }
        loadingUrl = url
    }

    override fun onRefreshButtonClick() {
        showModifyMeetingActionSheet()
    }

    /**
     * 显示复制链接的操作菜单
     */
    private fun showModifyMeetingActionSheet() {
        val copyText = copyText
        if (copyText.isNullOrEmpty()) return
        // getUnmanaged may return null, and then no sheet is shown.
        ActionSheetHolder.getUnmanaged(this)?.apply {
            // The option is labelled with copyText, but it copies webUrl and shows toastMsg.
            addButton(copyText, 0, 3, 0, ActionSheetInterface.OnButtonClickListener { view, i, item ->
                copyText(webUrl, toastMsg)
            })
            setOnButtonClickListener(ActionSheetInterface.OnButtonClickListener { view, i, item ->
                dismissAnimated()
            })
            addCancelButton(R.string.wm_cancel)
            showAnimated()
        }
    }

    private fun copyText(text: String?, toast: String?) {
        // An empty URL leaves the clipboard untouched and shows no toast.
        if (text.isNullOrEmpty()) return
        val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val data = ClipData.newPlainText("", text)
        // If the clipboard service is missing, the copy is skipped but the toast below still
        // appears.
        cm?.setPrimaryClip(data)
        if (!toast.isNullOrEmpty()) {
            showToast(toast)
        }
    }

    companion object {
        /**
         * These are the intent extra keys that handleIntent reads, so callers must use the same
         * strings.
         */
        private const val KEY_TITLE = "title"
        private const val KEY_URL = "url"
        private const val KEY_COPY_TEXT = "copy_text"
        private const val KEY_TOAST_MSG = "toast_msg"
    }
}
