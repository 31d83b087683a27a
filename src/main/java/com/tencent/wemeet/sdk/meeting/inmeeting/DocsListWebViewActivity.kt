/*
 * Hosts a document-list web page inside a meeting and passes messages between that page, a remote
 * view model and native UI. handleIntent seeds the URL, meeting id, titles and upload permission
 * from launch extras. Once the remote view model exists, the current page state is reported to the
 * docs module. After that, bindPropHandler receives callbacks keyed by "callback_action" that
 * update the header, push data into the page through callJS, open a detail activity or show a
 * permission sheet. A WeChat binding flow shows a dialog, binds a login service and hands the
 * returned code back to the page, while finish returns the collected doc ids and the upload
 * permission to the caller.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Process
import android.util.Log
import android.view.View
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.wemeet.sdk.BuildConfig
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCall_kSetClickPermission
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCall_kSetClickPermissionItem
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCall_kSetCurPage
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCallback_kCreateWebview
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCallback_kGetWxCode
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCallback_kRoleChange
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCallback_kSetSelectItemName
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCallback_kShowPermissionMenu
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCallback_kUpdateDocsInfoForH5
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCallback_kUpdateDocsList
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCallback_kUpdateSubject
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCallback_kUpdateTokenForH5
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.remote.RemoteViewModel
import com.tencent.wemeet.sdk.auth.AuthConstants
import com.tencent.wemeet.sdk.auth.impl.wechat.WxLoginService
import com.tencent.wemeet.sdk.auth.remote.WxLoginCallbackInterface
import com.tencent.wemeet.sdk.auth.remote.WxLoginInterface
import com.tencent.wemeet.sdk.base.WechatSdk
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetHolder
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetInterface
import com.tencent.wemeet.sdk.uikit.dialog.WmDialog
import com.tencent.wemeet.sdk.webview.JavaCallJSMgr
import com.tencent.wemeet.sdk.webview.WebViewBase
import com.tencent.wemeet.sdk.webview.WebViewNavBar

@WemeetModule(name = "app")
open class DocsListWebViewActivity : GestureUIWebViewActivity() {

    companion object {
        /**
         * Compared against the "status" field in getWxCode; any other status value makes it return
         * without showing a dialog.
         */
        private const val STATUS_BIND_WX = 1L
        private const val STATUS_BIND_WX_EXPIRED = 2L

        /**
         * Module name passed as the first argument of every handleExternalAction call in this
         * activity.
         */
        private const val DOCS_MODULE = "DocsWebViewPlugin"

        private const val TAG = "DocsListWebViewActivity"
    }

    /**
     * Comes from the "meeting_id" extra, or 0 when that extra is absent. It is sent with the
     * page-state message, put on detail-activity intents and added to every permission sheet item.
     */
    private var mMeetingId: Long = 0

    /**
     * Stays null until a kUpdateDocsList callback arrives; finish only puts it into the result
     * when it holds at least one id.
     */
    private var mDocIdList: ArrayList<String>? = null

    /**
     * Seeded from the intent and overwritten by each kSetSelectItemName callback. It is reported
     * in kSetCurPage and returned from finish.
     */
    private var mCurUploadPermission = false

    /**
     * When true, page titles from the web are used only once the user has navigated past the first
     * page; see the useWebTitle getter and onReceivedTitle.
     */
    private var onlyFixFirstPageTitle = false

    override var rightBtnImgRes: Int = R.drawable.wm_icon_set_docs_upload_permission
    override var rightBtnVisible: Boolean = true
    override var rightBtnMode: Int = 2
    override var useWebTitle: Boolean = false
        get() {
            return if (onlyFixFirstPageTitle) {
                return field && canGoBack()
            } else field
        }
    override var webViewLoadTag: String = "docs"

    /**
     * Sends page type 0 with whatever meeting id and upload permission are held when the remote
     * view model is created.
     */
    override fun onRemoteViewModelCreated(viewModel: RemoteViewModel) {
        super.onRemoteViewModelCreated(viewModel)

        handleExternalAction(
            DOCS_MODULE, WebviewExternalCall_kSetCurPage, mapOf(
                "type" to 0,
                "meeting_id" to mMeetingId,
                "upload_permission" to mCurUploadPermission
            )
        )
    }

    /**
     * Reads the launch extras: missing strings become empty, and the meeting id becomes 0. Missing
     * booleans take the defaults given here, so the upload button starts hidden unless the caller
     * asks for it, despite the property's initial true.
     */
    override fun handleIntent() {
        loadingUrl = intent.getStringExtra("docs_list_url") ?: ""
        mMeetingId = intent.getLongExtra("meeting_id", 0)
        webViewTitle = intent.getStringExtra("subject") ?: ""
        rightBtnVisible = intent.getBooleanExtra("upload_button_show", false)
        mCurUploadPermission = intent.getBooleanExtra("upload_permission", false)
        webViewSubTitle = intent.getStringExtra("title") ?: ""
        showSubTitle = intent.getBooleanExtra("show_sub_title", true)
        useWebTitle = intent.getBooleanExtra("useWebTitle", false)
        onlyFixFirstPageTitle = intent.getBooleanExtra("only_fix_first_page_title", false)
    }

    /**
     * Always sets RESULT_OK, even when no doc list was collected, so callers learn the latest
     * upload permission on every close.
     */
    override fun finish() {
        var intent = Intent()

        // A null or empty list adds no "doc_id_list" extra, so the caller sees the key as absent
        // rather than empty.
        if (mDocIdList != null && mDocIdList!!.isNotEmpty()) {
            intent.putStringArrayListExtra("doc_id_list", mDocIdList)
        }

        intent.putExtra("upload_permission", mCurUploadPermission)
        setResult(RESULT_OK, intent)

        super.finish()
    }

    /**
     * Unbinds only while a service interface is held. After base teardown the whole process is
     * killed, so nothing this process holds survives the activity.
     */
    override fun onDestroy() {
        printLog("DocsListWebViewActivity:onDestroy")
        if (loginService != null) {
            unbindService(serviceConnection)
        }
        super.onDestroy()
        Process.killProcess(Process.myPid())
    }

    /**
     * Reads "callback_action" as a Long, so a missing key or a value of another type throws. The
     * shape of "param" differs per action: a map, a string or a list of ids.
     */
    override fun bindPropHandler(newValue: Map<String, Any>) {
        Log.e(TAG, "bindPropHandler")

        super.bindPropHandler(newValue)

        var callbackAction = newValue.get("callback_action") as Long
        Log.i(TAG, "callback_action:${callbackAction.toInt()}")

        when (callbackAction.toInt()) {
            // The subtitle changes only when "cur_item_name" is present, but "cur_permission" is
            // always read and stored.
            WebviewExternalCallback_kSetSelectItemName -> {
                var param = newValue.get("param") as Map<String, Any>
                if (param["cur_item_name"] != null) {
                    webViewSubTitle = param["cur_item_name"] as String
                    updateHeaderView()
                }
                mCurUploadPermission = param["cur_permission"] as Boolean
            }
            WebviewExternalCallback_kShowPermissionMenu -> {
                showWebViewActionSheet(newValue.get("param") as Map<String, Any>)
            }
            // Installs the location.href and window.open block lists on this web view first. A
            // detail activity is launched only for a non-empty detail_doc_url, with the same
            // lists, so an empty URL still updates the block lists.
            WebviewExternalCallback_kCreateWebview -> {
                var param = newValue.get("param") as Map<String, Any>
                val locationHrefShield: ArrayList<String> =
                    param.get("location_href_shield") as ArrayList<String>
                val windowOpenShield: ArrayList<String> =
                    param.get("window_open_shield") as ArrayList<String>
                findViewById<WebViewBase>(R.id.webContainer).setLocalBlockListedUrls(
                    locationHrefShield
                )
                findViewById<WebViewBase>(R.id.webContainer).setWindowOpenBlockListedUrls(windowOpenShield)
                val url = param["detail_doc_url"] as String

                if (url.isNotEmpty()) {
                    var intent = Intent(this, DetailDocWebViewActivity::class.java)
                    intent.putExtra("url", url)
                    intent.putExtra("modify_button_show", param["modify_button_show"] as Boolean)
                    intent.putExtra("doc_name", param["doc_name"] as String)
                    intent.putExtra("doc_id", param["doc_id"] as String)
                    intent.putExtra("doc_type", param["doc_type"] as Long)
                    intent.putExtra("modify_permission", param["modify_permission"] as Long)
                    intent.putExtra("meeting_id", mMeetingId)
                    intent.putExtra("location_href_shield", locationHrefShield)
                    intent.putExtra("window_open_shield", windowOpenShield)
                    this.startActivity(intent)
                }
            }
            WebviewExternalCallback_kUpdateDocsList -> {
                // Here "param" is the id list itself rather than a map.
                mDocIdList = newValue["param"] as ArrayList<String>
            }
            // Forwards the content string to the page's OnReceiveTransparentMsg; empty content is
            // not sent.
            WebviewExternalCallback_kUpdateDocsInfoForH5 -> {
                var param = newValue["param"] as Map<String, Any>
                var content = param["content"] as String

                if (content.isNotEmpty()) {
                    findViewById<WebViewBase>(R.id.webContainer).callJS(
                        JavaCallJSMgr.wrapJCallJS(
                            "OnReceiveTransparentMsg",
                            content
                        ), object : ValueCallback<String> {
                            override fun onReceiveValue(value: String?) {
                                Log.d(TAG, "valueCallback:" + value)
                            }
                        })
                }
            }
            WebviewExternalCallback_kUpdateSubject -> {
                // A non-empty subject becomes the title; an empty one skips the header refresh.
                var param = newValue["param"] as String
                Log.d(TAG, "subject_update:" + param)
                if (param.isNotEmpty()) {
                    webViewTitle = param
                    updateHeaderView()
                }
            }
            // The Long role type becomes its decimal text, so 3L is passed as "3" to
            // OnRoleTypeChange. The header refresh afterwards applies the new upload button
            // visibility.
            WebviewExternalCallback_kRoleChange -> {
                var param = newValue.get("param") as Map<String, Any>
                var roleType = (param["role_type"] as Long).toString()

                rightBtnVisible = param["upload_button_show"] as Boolean

                findViewById<WebViewBase>(R.id.webContainer).callJS(
                    JavaCallJSMgr.wrapJCallJS(
                        "OnRoleTypeChange",
                        roleType
                    ), object : ValueCallback<String> {
                        override fun onReceiveValue(value: String) {
                            Log.d(TAG, "valueCallback:" + value)
                        }
                    })

                updateHeaderView()
            }
            // The token string is passed unchanged to the page's UpdateToken function.
            WebviewExternalCallback_kUpdateTokenForH5 -> {
                var token = newValue["param"] as String
                findViewById<WebViewBase>(R.id.webContainer).callJS(
                    JavaCallJSMgr.wrapJCallJS(
                        "UpdateToken",
                        token
                    ), object : ValueCallback<String> {
                        override fun onReceiveValue(value: String) {
                            Log.d(TAG, "valueCallback:" + value)
                        }
                    })
            }
            // The status selects which binding dialog getWxCode shows.
            WebviewExternalCallback_kGetWxCode -> {
                var param = newValue.get("param") as Map<String, Any>
                getWxCode((param["status"] as Long))
            }
            else -> {

            }
        }
    }

    /**
     * Set when the login service connects and cleared when its binder dies. Null means the next
     * dialog confirmation binds the service instead of calling login directly.
     */
    var loginService: WxLoginInterface? = null
    /**
     * Receives the results of a login request. UI work from these callbacks goes through
     * runOnUiThread, via showToastOnUiThread and onReceiveWxCode.
     */
    val loginCallback = object : WxLoginCallbackInterface.Stub() {
        override fun onAuthSuccess(code: String?) {
            // A null or empty code is logged and dropped, so the page receives nothing in that
            // case.
            if (code.isNullOrEmpty()) {
                WeMeetLog.w("Log", "onAuthSuccess, but no code.")
                return
            }

            // Debug logging is suppressed in the publish_release build type, here and in the other
            // callbacks.
            if (BuildConfig.BUILD_TYPE != "publish_release") {
                WeMeetLog.d("Log", "onAuthSuccess")
            }

            onReceiveWxCode(code)
        }

        override fun onAuthCancel() {
            if (BuildConfig.BUILD_TYPE != "publish_release") {
                WeMeetLog.d("Log", "onAuthCancel")
            }
            showToastOnUiThread(R.string.wm_webview_doc_bind_wx_cancel)
        }

        // Errors are only logged; unlike cancel and unauthorized, no toast is shown.
        override fun onAuthError(code: Int, msg: String?) {
            WeMeetLog.w("Log", "onAuthError code=$code msg=$msg")
        }

        override fun onAuth() {
            if (BuildConfig.BUILD_TYPE != "publish_release") {
                WeMeetLog.d("Log", "onAuth")
            }
        }

        override fun onUnauthorized() {
            if (BuildConfig.BUILD_TYPE != "publish_release") {
                WeMeetLog.d("Log", "onUnauthorized")
            }
            showToastOnUiThread(R.string.wm_webview_doc_bind_wx_fail)
        }
    }
    val serviceConnection = object : ServiceConnection {
        // The death recipient is linked before login starts, so a service that dies mid-login
        // still clears loginService.
        override fun onServiceConnected(componentName: ComponentName?, binder: IBinder) {
            if (BuildConfig.BUILD_TYPE != "publish_release") {
                WeMeetLog.d("Log", "onServiceConnected")
            }
            binder.linkToDeath(mLoginDeathRecipient, 0)
            loginService = WxLoginInterface.Stub.asInterface(binder)
            loginService?.login(loginCallback)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            if (BuildConfig.BUILD_TYPE != "publish_release") {
                WeMeetLog.d("Log", "onServiceDisconnected")
            }
        }
    }
    /**
     * Unlinks itself and clears loginService once the login service's process dies. A later dialog
     * confirmation then binds again instead of calling a dead interface.
     */
    val mLoginDeathRecipient = object : IBinder.DeathRecipient {
        override fun binderDied() {
            if (BuildConfig.BUILD_TYPE != "publish_release") {
                WeMeetLog.d("Log", "remote service died")
            }
            // Returns early when no interface is held, so there is nothing to unlink.
            if (loginService == null) {
                return
            }
            loginService?.asBinder()?.unlinkToDeath(this, 0)
            loginService = null
        }
    }

    /**
     * Lets callbacks that run off the main thread show a toast safely on the UI thread.
     */
    fun showToastOnUiThread(resid: Int) {
        runOnUiThread { showToast(resid) }
    }

    /**
     * Posts to the UI thread and passes both the code and the app id to the page's
     * OnReceiveWxCode.
     */
    fun onReceiveWxCode(wx_code: String) {
        runOnUiThread {
            findViewById<WebViewBase>(R.id.webContainer).callJS(
                JavaCallJSMgr.wrapJCallJS(
                    "OnReceiveWxCode",
                    wx_code,
                    AuthConstants.AUTH_WECHAT_APPID
                ), object : ValueCallback<String> {
                    override fun onReceiveValue(value: String) {
                        Log.d(TAG, "valueCallback:" + value)
                    }
                })
        }
    }

    /**
     * Returns with a toast when WeChat is not installed. Otherwise it picks the title, description
     * and button strings by status and shows a cancelable dialog, whose confirm button either
     * binds the login service or reuses the one already held.
     */
    private fun getWxCode(status: Long) {
        if (!WechatSdk.isWXAppInstalled()) {
            showToast(R.string.wm_wechat_not_installed)
            return
        }

        var titleId = 0
        var descId = 0
        var actionId = 0

        when (status) {
            STATUS_BIND_WX -> {
                titleId = R.string.wm_webview_bind_wx_title
                descId = R.string.wm_webview_doc_bind_wx_desc
                actionId = R.string.wm_webview_doc_bind_wx_action
            }
            STATUS_BIND_WX_EXPIRED -> {
                titleId = R.string.wm_webview_doc_bind_wx_expired_title
                descId = R.string.wm_webview_doc_bind_wx_expired_desc
                actionId = R.string.wm_webview_doc_bind_wx_expired_action
            }
            else -> {
                return
            }
        }

        WmDialog(this).show {
            title(titleId)
            content(resources.getString(descId))
            setCancelable(true)
            negativeBtn(R.string.wm_cancel)
            positiveBtn(actionId) { _, _ ->
                // Bind the login service first; the connection callback then starts the login
                if (loginService == null) {
                    var intent = Intent(this@DocsListWebViewActivity, WxLoginService::class.java)
                    // Limits the bind intent to this app's own package.
                    intent.setPackage(packageName)
                    bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
                } else {
                    loginService?.login(loginCallback)
                }
            }
        }
    }

    /**
     * Close goes through finish, so the result intent is still set. The right button asks the docs
     * module for kSetClickPermission, and the refresh button is hidden.
     */
    override fun initialHeaderView() {
        Log.e(TAG, "initialHeaderView")

        val webHeaderView = findViewById<WebViewNavBar>(R.id.webHeaderView)
        webHeaderView.setCloseBtnClickListener(View.OnClickListener { finish() })
        webHeaderView.setRightBtnClickLister(View.OnClickListener {
            handleExternalAction(DOCS_MODULE, WebviewExternalCall_kSetClickPermission)
        })
        updateHeaderView()
        webHeaderView.setRefreshBtnVisible(false)
    }

    /**
     * Does nothing unless onlyFixFirstPageTitle is set. Because the useWebTitle getter already
     * requires canGoBack, a web title is shown only on deeper pages, and returning to the first
     * page restores webViewTitle.
     */
    override fun onReceivedTitle(title: String) {
        if (onlyFixFirstPageTitle) {
            if (useWebTitle && title.isNotEmpty()) {
                findViewById<WebViewNavBar>(R.id.webHeaderView).setTitleText(title)
            }

            // 当退回到首页再显示默认Title
            if (!canGoBack()) {
                findViewById<WebViewNavBar>(R.id.webHeaderView).setTitleText(webViewTitle)
            }
        }
    }

    /**
     * Builds the sheet from "items"; nothing is shown when no unmanaged sheet is available for
     * this activity.
     */
    private fun showWebViewActionSheet(param: Map<String, Any>) {
        val actionSheet = ActionSheetHolder.getUnmanaged(this@DocsListWebViewActivity)
        if (actionSheet == null) {
            return
        }

        var items = param.get("items") as List<*>
        for (index in items) {
            // A mutable copy is made so meeting_id can be added without changing the incoming map.
            // Each click listener captures its own copy.
            var item = (index as Map<String, Any>).toMutableMap()
            item["meeting_id"] = mMeetingId

            // Checked items get the selected icon. Both branches send their item back as
            // kSetClickPermissionItem when tapped.
            if (item["checked"] as Boolean) {
                actionSheet.addButtonWithIcon(
                    item["title"] as String,
                    R.drawable.wm_action_sheet_icon_selected,
                    0,
                    R.id.action_sheet_icon_selected,
                    object : ActionSheetInterface.OnButtonClickListener {
                        override fun onClick(
                            view: View?,
                            position: Int,
                            sheetItem: ActionSheetInterface.Item?
                        ) {
                            handleExternalAction(DOCS_MODULE, WebviewExternalCall_kSetClickPermissionItem, item)
                        }
                    })
            } else {
                actionSheet.addButton(
                    item["title"] as String,
                    0,
                    0,
                    0,
                    object : ActionSheetInterface.OnButtonClickListener {
                        override fun onClick(
                            view: View?,
                            position: Int,
                            sheetItem: ActionSheetInterface.Item?
                        ) {
                            handleExternalAction(DOCS_MODULE, WebviewExternalCall_kSetClickPermissionItem, item)
                        }
                    })
            }
        }

        // The sheet-wide listener dismisses the sheet after a button click, while the per-item
        // listeners above carry the selection.
        actionSheet.setOnButtonClickListener(object : ActionSheetInterface.OnButtonClickListener {
            override fun onClick(
                view: View?,
                position: Int,
                item: ActionSheetInterface.Item?
            ) {
                actionSheet.dismissAnimated()
            }
        })
        actionSheet.addCancelButton(R.string.wm_cancel)
        actionSheet.showAnimated()
    }
}
