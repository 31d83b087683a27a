/*
 * Shows a meeting document in a gesture-enabled web view and passes document actions between this
 * screen and the DocsWebViewPlugin module. handleIntent copies the document id, type, permission
 * and meeting id from the launching Intent into fields. Once the remote view model exists, those
 * values are sent as the current page, and the meeting and document ids are also added to every
 * permission choice made later. Callbacks arrive in bindPropHandler, keyed by callback_action.
 * They set the title or subtitle, answer a clipboard request, or open a permission action sheet
 * whose choices are sent back to the plugin.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.os.Bundle
import android.util.Log
import com.tencent.wemeet.sdk.R as WemeetSDKResR
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCall_kReceiveClipboardText
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCall_kSetClickPermission
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCall_kSetClickPermissionItem
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCall_kSetCurPage
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCallback_kGetClipboard
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCallback_kSetSelectItemName
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCallback_kShowPermissionMenu
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCallback_kUpdateSubject
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.remote.RemoteViewModel
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetHolder
import com.tencent.wemeet.sdk.util.ClipboardUtil
import com.tencent.wemeet.sdk.webview.WebViewBase
import com.tencent.wemeet.sdk.webview.WebViewNavBar

@WemeetModule(name = "app")
class DetailDocWebViewActivity : GestureUIWebViewActivity() {
    /**
     * These fields are filled by handleIntent; the defaults (empty id, zeros) stay when the Intent
     * lacks the matching extras.
     */
    private var mCurDocId = ""
    private var mCurDocType = 0L
    private var mModifyPermission = 0L
    private var mMeetingId = 0L

    override var rightBtnImgRes = WemeetSDKResR.drawable.wm_icon_set_docs_modify_permission
    /**
     * handleIntent replaces this with the modify_button_show extra, which defaults to false, so
     * the button stays hidden unless the launcher asks for it.
     */
    override var rightBtnVisible = true
    override var rightBtnMode = 2
    override var useWebTitle = false
    override var webViewLoadTag = "docs"

    /**
     * This does not call the parent's handleIntent, so the parent's finish on a missing url never
     * runs here; a missing url or doc_name becomes an empty string instead.
     */
    override fun handleIntent() {
        loadingUrl = intent.getStringExtra("url") ?: ""
        rightBtnVisible = intent.getBooleanExtra("modify_button_show", false)
        webViewTitle = intent.getStringExtra("doc_name") ?: ""
        mCurDocId = intent.getStringExtra("doc_id").orEmpty()
        mCurDocType = intent.getLongExtra("doc_type", 0L)
        mModifyPermission = intent.getLongExtra("modify_permission", 0L)
        mMeetingId = intent.getLongExtra("meeting_id", 0L)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<WebViewBase>(WemeetSDKResR.id.webContainer)
            .setLocalBlockListedUrls(intent.getStringArrayListExtra("location_href_shield"))
        findViewById<WebViewBase>(WemeetSDKResR.id.webContainer)
            .setWindowOpenBlockListedUrls(intent.getStringArrayListExtra("window_open_shield"))
    }
    override fun onRemoteViewModelCreated(viewModel: RemoteViewModel) {
        super.onRemoteViewModelCreated(viewModel)
        printLog("DetailDocWebViewAc:detailDoc getIntent:mModifyButtonShow:${rightBtnVisible},webViewTitle:${webViewTitle},mDocId:${mCurDocId},mDocType:${mCurDocType},mModifyPermission:${mModifyPermission}mMeetingId:${mMeetingId}")
        findViewById<WebViewBase>(WemeetSDKResR.id.webContainer).requestFocus()
        // Sends the fields read in handleIntent, with type fixed at 1, to the docs plugin as the
        // current page; this runs only after the remote view model has been created.
        handleExternalAction(
            DOCS_MODULE, WebviewExternalCall_kSetCurPage, mapOf(
                "type" to 1,
                "meeting_id" to mMeetingId,
                "doc_id" to mCurDocId,
                "doc_type" to mCurDocType,
                "modify_permission" to mModifyPermission
            )
        )
    }

    override fun bindPropHandler(newValue: Map<String, Any>) {
        super.bindPropHandler(newValue)
        // callback_action must be present and a Long, or the cast throws; a value that matches no
        // branch is ignored.
        when ((newValue["callback_action"] as Long).toInt()) {
            WebviewExternalCallback_kSetSelectItemName -> {
                // Show the current item name as subtitle.
                (newValue["param"] as Map<*, *>)["cur_item_name"]?.let {
                    // A non-String value throws here; a missing or null name leaves the subtitle
                    // unchanged.
                    webViewSubTitle = it as String
                    updateHeaderView()
                }
            }
            // Only the clipboard request is moved to the UI thread before the clipboard is read;
            // the other branches run on whichever thread delivered the update.
            WebviewExternalCallback_kGetClipboard -> runOnUiThread { onReceiveClipboardText(newValue["param"] as Map<*, *>) }
            WebviewExternalCallback_kShowPermissionMenu -> showWebViewActionSheet(newValue["param"] as Map<*, *>)
            WebviewExternalCallback_kUpdateSubject -> {
                webViewTitle = newValue["param"] as String
                updateHeaderView()
            }
        }
    }

    /**
     * Returns the page's callback and callId unchanged together with the clipboard text, so the
     * reply can be matched to its request; only the text length is logged, not its content.
     */
    private fun onReceiveClipboardText(params: Map<*, *>) {
        val callback = params["callback"] as String
        val callId = params["callId"] as String
        var data = ClipboardUtil.getClipBoardContent(this).toString()
        Log.d(TAG, "onReceiveClipboardText data length:${data.length}")
        handleExternalAction(
            DOCS_MODULE, WebviewExternalCall_kReceiveClipboardText, mapOf(
                "callback" to callback,
                "callId" to callId,
                "data" to data
            )
        )
    }

    override fun initialHeaderView() {
        val webHeaderView = findViewById<WebViewNavBar>(WemeetSDKResR.id.webHeaderView)
        webHeaderView.setCloseBtnClickListener { finish() }
        // The click only asks the plugin for the permission menu; the sheet is built when a
        // kShowPermissionMenu callback later reaches bindPropHandler.
        webHeaderView.setRightBtnClickLister {
            handleExternalAction(DOCS_MODULE, WebviewExternalCall_kSetClickPermission)
        }
        updateHeaderView()
        webHeaderView.setRefreshBtnVisible(false)
    }

    /**
     * Nothing is shown when getUnmanaged returns null. Each item is copied and given meeting_id
     * and doc_id, so a click sends the item's own keys plus those two; an item with checked=true
     * gets the selected icon, and a missing or non-Boolean checked throws.
     */
    private fun showWebViewActionSheet(params: Map<*, *>) {
        ActionSheetHolder.getUnmanaged(this)?.let { actionSheet ->
            (params["items"] as List<*>).forEach {
                @Suppress("UNCHECKED_CAST")
                val item = (it as Map<String, Any>).toMutableMap()
                item["meeting_id"] = mMeetingId
                item["doc_id"] = mCurDocId
                if (item["checked"] as Boolean) {
                    actionSheet.addButtonWithIcon(
                        item["title"] as String,
                        WemeetSDKResR.drawable.wm_action_sheet_icon_selected,
                        0,
                        WemeetSDKResR.id.action_sheet_icon_selected,
                    ) { _, _, _ ->
                        handleExternalAction(DOCS_MODULE, WebviewExternalCall_kSetClickPermissionItem, item)
                    }
                } else {
                    actionSheet.addButton(item["title"] as String, 0, 0, 0) { _, _, _ ->
                        handleExternalAction(DOCS_MODULE, WebviewExternalCall_kSetClickPermissionItem, item)
                    }
                }
            }
            // The sheet-wide listener dismisses the sheet on a button click.
            actionSheet.setOnButtonClickListener { _, _, _ ->
                actionSheet.dismissAnimated()
            }
            actionSheet.addCancelButton(WemeetSDKResR.string.wm_cancel)
            actionSheet.showAnimated()
        }
    }

    companion object {
        private const val TAG = "DetailDocWebViewAc"
        /**
         * This module name is used by every handleExternalAction call in this class.
         */
        private const val DOCS_MODULE = "DocsWebViewPlugin"
    }
}
