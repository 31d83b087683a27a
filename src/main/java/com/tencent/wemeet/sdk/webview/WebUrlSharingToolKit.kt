/*
 * Adds a share button to a web view activity and opens a two-row share sheet that sends the
 * current page to third-party apps. setUpConfig stores a WebSharingConfig and, when it is enabled
 * and has share items, may put a share icon in the nav bar and splits the items into rows.
 * handleSharingAction reads the page's share data, creates the sheet on first use and shows it. A
 * tap on a sheet item hands the item's action to doSharingToThirdApp, which asks the activity for
 * a matching sharing implementation and sends. handleSharingAction must run before an item is
 * tapped, and setUpConfig before handleSharingAction, or the sheet opens without items.
 */
package com.tencent.wemeet.sdk.webview

import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import com.tencent.wemeet.ktextensions.OnThrottleClickListener
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCall_kShareClick
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.actionsheet.ShareActionSheet
import com.tencent.wemeet.sdk.base.widget.actionsheet.ShareActionSheet.ActionSheetItem
import com.tencent.wemeet.sdk.base.widget.actionsheet.ShareActionSheet.ActionSheetItemViewHolder
import com.tencent.wemeet.sdk.meeting.inmeeting.UIWebViewActivity
import com.tencent.wemeet.sdk.sharing.WebpageSharingException
import com.tencent.wemeet.sdk.sharing.WebpageSharingParams
import com.tencent.wemeet.sdk.sharing.thumb.Thumb
import com.tencent.wemeet.sdk.uikit.toast.WmToast
import com.tencent.wemeet.sdk.util.CommonUtil

/**
 * WebUrlSharingToolKit
 *
 * @param webAct : UIWebViewActivity
 */
@WemeetModule(name = "app")
class WebUrlSharingToolKit(val webAct: UIWebViewActivity) : AdapterView.OnItemClickListener {
    companion object {
        /**
         * Items at index 0 to 4 go to row one and the rest go to row two, so seven items split
         * into five and two.
         */
        const val MAX_NUM_FOR_FIRSTROW = 5
        const val MODULE_NAME = "CommonPlugin"

        /**
         * The scene value that defaultSharingConfig sends with each share-button click.
         */
        const val NO_SCENE = 0

        /**
         * Sharing is disabled in this config, so until setUpConfig is called the toolkit shows
         * nothing and doSharingToThirdApp refuses to share.
         */
        fun defaultEmptyConfig() = WebSharingConfig()

        /**
         * default config
         */
        fun defaultSharingConfig() =
            WebSharingConfig().enableSharing()  // enabled
                .useDefaultSharingSheetTitle()  // default tittle
                .setSharingScene(NO_SCENE)      // default sharing scene
                .useDefaultSharingApps()        // default sharing tunnels

        /**
         * with not null nor empty
         */
        inline fun <K, T : Collection<K>?> T.withNotNullNorEmpty(func: (T) -> Unit) {
            // Runs func only for a non-null, non-empty collection. For null or empty input it logs
            // a fault and skips func, so the caller's block is not run.
            if (this != null && this.isNotEmpty()) {
                func(this)
            } else {
                WeMeetLog.fault("Log", "you can`t open web sharing without providing sharing tunnels!")
            }
        }
    }

    /**
     * Null until handleSharingAction runs. doSharingToThirdApp stops while it is null.
     */
    private var sharingInfo: WebUrlInfo? = null
    /**
     * Created on the first call to configureSharingSheetByLazy and then reused. onItemClick relies
     * on it, which holds because a click can only come from a sheet already shown.
     */
    private lateinit var sharingSheet: ShareActionSheet
    private var config: WebSharingConfig = defaultEmptyConfig()
    /**
     * Filled only by setSharingApps. It stays uninitialized when the config is disabled or has no
     * items.
     */
    private lateinit var sharingChannels: Array<List<ActionSheetItem>>

    fun setUpConfig(config: WebSharingConfig) {
        WeMeetLog.i("Log", "config setup, is enabled = ${config.enabled}")
        // The new config is stored before the enabled check. A disabled config therefore still
        // replaces an earlier enabled one, and later shares are refused.
        this.config = config

        // enabled or not
        if (this.config.enabled.not()) return
        // The icon is shown before the rows are built. Tapping the icon only raises an external
        // action, so it does not need the rows yet.
        this.config.sharingItems.withNotNullNorEmpty {
            if (this.config.showShareByDefault) {
                showSharingUI()
            }
            setSharingApps()
        }
    }

    fun handleSharingAction(newValue: Map<String, Any>) {
        // Every listed key must be present and of the cast type. A missing key or a value of
        // another type makes the cast throw.
        val webpageMessage = newValue["param"] as Map<*, *>
        val imageUrl = webpageMessage["image_url"] as String
        val path = webpageMessage["image_path"] as String
        WeMeetLog.i("Log", "get sharing info url=${imageUrl} path=$path")
        val title = webpageMessage["title"] as String
        val desc = webpageMessage["desc"] as String
        val shareUrl = webpageMessage["share_url"] as String

        val thumb = Thumb(
            "message_detail_thumb",
            R.mipmap.ic_logo,
            imageUrl,
            path,
        )

        sharingInfo = WebUrlInfo(
            title = title,
            summary = desc,
            url = shareUrl,
            thumb = thumb,
        )

        // Must come before any use of sharingSheet, because that lateinit field is created here.
        configureSharingSheetByLazy()
        sharingSheet.apply {
            // This return leaves handleSharingAction entirely. sharingInfo is already replaced,
            // but no dialog is shown for a finishing or destroyed activity.
            if (webAct.isFinishing || webAct.isDestroyed) return
            // The title is read from the current config each time the sheet is shown, so a later
            // setUpConfig changes it.
            setActionSheetTitle(config.sharingTitle)
            show()
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A null view or null tag ends the click quietly. A tag of any other type makes the cast
        // throw.
        val itemViewHolder = (view?.tag as ActionSheetItemViewHolder?) ?: return

        sharingSheet.apply {
            if (isShowing) {
                dismiss()
            }
            // The item's action code decides which sharing implementation the activity returns.
            doSharingToThirdApp(itemViewHolder.sheetItem.action)
        }
    }

    private fun doSharingToThirdApp(action: Int) {
        // Checked again because the sheet can be clicked while the activity is closing, and send
        // needs a live activity.
        if (webAct.isFinishing || webAct.isDestroyed) return

        val scInfo = sharingInfo

        if (scInfo == null) {
            WeMeetLog.fault("Log", "ready to share but sharing-info is empty!")
            return
        }
        if (config.enabled.not()) {
            WeMeetLog.fault("Log", "sharing switch is not enabled!")
            return
        }

        val sharingObj = WebpageSharingParams(
            scInfo.title,
            scInfo.summary,
            scInfo.url,
            scInfo.thumb,
            webAct.packageName,
            webAct.getString(R.string.wm_app_name),
            "",
            "",
        )

        // The activity maps the action to an implementation. A null result means no mapping
        // exists, so the share is dropped after a fault log.
        val sharingImp = webAct.onRequireSharingImpl(action, sharingObj)
        if (sharingImp == null) {
            WeMeetLog.fault(
                "Log",
                "can`t find corresponding sharingImp for action : $action, check your action <-> with sharing impl mappings!"
            )
            return
        }

        // The callbacks are attached builder-style, and the share starts only at the final
        // send(webAct).
        sharingImp.onComplete {
            WmToast.makeText(
                AppGlobals.application,
                R.string.wm_meeting_sharing_success,
                Toast.LENGTH_SHORT
            ).show()
            WeMeetLog.i("Log", "share COMPLETE for action : $action")
        }.onError {
            WeMeetLog.w("Log", it.errorMessage)
            // 1: target application is not installed
            if (it.errorCode == WebpageSharingException.CODE_APP_NOT_FOUND) {
                val tipRes: Int = sharingImp.onAppNotInstalledTips()
                // Only a positive resource id is treated as a tip. A value of 0 or less makes the
                // error callback throw IllegalArgumentException.
                if (tipRes > 0) {
                    WmToast.makeText(AppGlobals.application, tipRes, Toast.LENGTH_SHORT).show()
                } else {
                    throw IllegalArgumentException("unknown sharing type: ${it.webpageSharing}")
                }
            } else {
                // Any error other than app-not-found gets the same generic failure toast.
                WmToast.makeText(
                    AppGlobals.application,
                    com.tencent.wemeet.sdk.R.string.wm_message_center_share_error,
                    Toast.LENGTH_SHORT
                ).show()
            }
            WeMeetLog.i("Log", "share ERROR for action : $action")
        }.send(webAct)

        // Logged right after send is called, before either callback has necessarily run.
        WeMeetLog.i("Log", "do share for action : $action")
    }

    private fun configureSharingSheetByLazy() {
        if (!::sharingSheet.isInitialized) {
            sharingSheet = ShareActionSheet(webAct)
        }
        // The listener and items are set again on every call, so a reused sheet picks up the rows
        // built by the latest setUpConfig.
        sharingSheet.setItemClickListener(this@WebUrlSharingToolKit)

        // If setSharingApps never ran, the sheet keeps whatever items it had, or none on first
        // creation.
        if (::sharingChannels.isInitialized) {
            sharingSheet.setActionSheetItems(*sharingChannels)
        } else {
            WeMeetLog.fault(
                "Log",
                "ready to configure sharing sheet with empty sharing channels!"
            )
        }
    }

    private fun showSharingUI() {
        // show sharing logo
        webAct.apply {
            // These properties belong to webAct inside apply, so they switch the activity's right
            // nav button to an image.
            rightBtnImgRes = R.drawable.wm_share_normal
            rightBtnMode = BTN_MODE_IMAGE
            rightBtnVisible = true
        }

        // right button click
        val webHeaderView: WebViewNavBar = webAct.findViewById(R.id.webHeaderView)
        // The click does not open the sheet. It forwards the config's scene, scene source and url
        // to the activity through handleExternalAction.
        webHeaderView.setRightBtnClickLister(OnThrottleClickListener(View.OnClickListener {
            webAct.handleExternalAction(MODULE_NAME, WebviewExternalCall_kShareClick, mapOf(
                "scene" to config.sharingSceneValue,
                "scene_source" to config.sharingSceneSource,
                "url" to config.url,
            ))
        }, 300))
    }

    private fun setSharingApps() {
        val rowOne = mutableListOf<ActionSheetItem>()
        val rowTwo = mutableListOf<ActionSheetItem>()

        // The non-null assertion holds only because setUpConfig calls this inside
        // withNotNullNorEmpty. With the three default items, row one gets all three and row two
        // stays empty.
        for ((index, sheetItem) in config.sharingItems!!.withIndex()) {
            if (index < MAX_NUM_FOR_FIRSTROW) rowOne.add(sheetItem) else rowTwo.add(sheetItem)
        }
        // Both rows are kept, even an empty second row, and are later spread into
        // setActionSheetItems.
        sharingChannels = arrayOf(rowOne, rowTwo)
        WeMeetLog.i(
            "Log",
            "total sharing app channels = ${config.sharingItems!!.size} with rowOne = ${rowOne.size} and rowTwo = ${rowTwo.size}"
        )
    }

    /**
     * parameters for sharing url
     */
    class WebUrlInfo(
        val title: String,
        val summary: String,
	    val url: String,
        var thumb: Thumb
    )

    /**
     * web sharing mini configuration
     */
    class WebSharingConfig() {
        /**
         * Starts false. setUpConfig does nothing until enableSharing sets this to true.
         */
        var enabled: Boolean = false
        var url: String = ""
        var sharingSceneSource: Int = 0
        var sharingSceneValue: Int = 0
        var sharingTitle: String = ""  // 分享面板的title
        var sharingItems: ArrayList<ActionSheetItem>? = null // 分享channel列表
        /**
         * Defaults to true, so an enabled config with items shows the nav-bar icon unless
         * showShareByDefault(false) is called.
         */
        var showShareByDefault: Boolean = true // 是否展示过分享按钮

        /**
         * Each setter returns this so calls can chain, as in defaultSharingConfig.
         */
        fun enableSharing(): WebSharingConfig {
            enabled = true
            return this
        }

        fun disableSharing(): WebSharingConfig {
            enabled = false
            return this
        }

        fun setSharingSheetTitle(title: String): WebSharingConfig {
            sharingTitle = title
            return this
        }

        fun setSharingSceneSource(source: Int): WebSharingConfig {
            sharingSceneSource = source
            return this
        }

        fun useDefaultSharingSheetTitle(): WebSharingConfig {
            sharingTitle =
                AppGlobals.application.getString(R.string.wm_message_center_share_title)
            return this
        }

        fun setUrl(url: String): WebSharingConfig {
            this.url = url
            return this;
        }

        fun setSharingScene(scene: Int): WebSharingConfig {
            sharingSceneValue = scene
            return this
        }

        fun setSharingApps(sharingApps: ArrayList<ActionSheetItem>): WebSharingConfig {
            // The list is stored by reference, so later changes to it are seen when setSharingApps
            // in the outer class builds rows.
            sharingItems = sharingApps
            return this
        }

        fun useDefaultSharingApps(): WebSharingConfig {
            // WeChat, QQ and Moments are included, in that order, so they fill the first three
            // slots of row one. weWorkSheetItem is not included.
            sharingItems = arrayListOf(
                WebSharingApps.weChatSheetItem,
                WebSharingApps.QQSheetItem,
                WebSharingApps.weChatMomentsSheetItem,
            )
            return this
        }

        fun showShareByDefault(flag: Boolean): WebSharingConfig {
            this.showShareByDefault = flag
            return this
        }
    }

    /**
     * sharing apps enum helper
     */
    object WebSharingApps {
        val weChatSheetItem: ActionSheetItem
            get() = CommonUtil.createShareActionSheetItem(
                AppGlobals.application.getString(R.string.wm_invite_member_first_row_wechat),
                R.drawable.wm_action_icon_wechat_default,
                true,
                3,
            )
        val QQSheetItem: ActionSheetItem
            get() = CommonUtil.createShareActionSheetItem(
                AppGlobals.application.getString(R.string.wm_invite_member_first_row_qq),
                R.drawable.wm_action_icon_qq_default,
                true,
                1,
            )
        val weChatMomentsSheetItem: ActionSheetItem // 微信朋友圈
            get() = CommonUtil.createShareActionSheetItem(
                AppGlobals.application.getString(R.string.wm_invite_member_first_row_moment),
                R.drawable.wm_action_icon_wechat_moment,
                true,
                7,
            )
        /**
         * Not part of useDefaultSharingApps. It appears in a sheet only when passed through
         * setSharingApps.
         */
        val weWorkSheetItem: ActionSheetItem
            get() = CommonUtil.createShareActionSheetItem(
                AppGlobals.application.getString(R.string.wm_invite_member_first_row_wework),
                R.drawable.wm_action_icon_wechatwork_default,
                true,
                4,
            )
    }

}
