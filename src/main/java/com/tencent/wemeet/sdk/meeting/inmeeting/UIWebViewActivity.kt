/*
 * Hosts an in-meeting web page in an activity that relays between the page, a remote webview view
 * model and native Android features. onRemoteViewModelCreated binds property handlers. Values
 * pushed by the view model reach bindPropHandler and related handlers, which update the header
 * bar, the loading and failure views, open other pages, save images, share, or run JavaScript in
 * the page. Loading of the URL starts from the user-agent handler, after the current agent string
 * has been sent to the view model. Progress callbacks drive a bottom back/forward toolbar whose
 * show and hide animations share one animator and a set of in-progress flags.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.Manifest
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelWebview
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.RProp.WebviewVm_kCheckExternalUrlResult
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.RProp.WebviewVm_kExternalCallback
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.RProp.WebviewVm_kGetUrlSchemeAllowlist
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.RProp.WebviewVm_kNativeCallJS
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.RProp.WebviewVm_kShowCameraPermissionRequestDialog
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.RProp.WebviewVm_kUserAgentInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCall_kCommonHeaderViewBtnClick
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCallback_kCloseWebView
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCallback_kLoadingStateChange
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCallback_kOpenUrlResult
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCallback_kRdySaveToAlbumImgs
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCallback_kSetShareParams
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCallback_kShareToThirdApps
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.WebviewExternalCallback_kUpdateHeaderViewSetting
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.Webview_kAppendUserAgent
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.Webview_kLoadingProcess
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.remote.RemoteViewModel
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.JsWebViewActivity
import com.tencent.wemeet.sdk.base.widget.progressbar.WebProgressBar
import com.tencent.wemeet.sdk.modules.navigate
import com.tencent.wemeet.sdk.permissionutils.SimplePermissionHandlerImpl
import com.tencent.wemeet.sdk.sharing.Sharing
import com.tencent.wemeet.sdk.sharing.WebpageSharingParams
import com.tencent.wemeet.sdk.sharing.impl.QQWebpageSharing
import com.tencent.wemeet.sdk.sharing.impl.WechatTimelineWebpageSharing
import com.tencent.wemeet.sdk.sharing.impl.WechatWebpageSharing
import com.tencent.wemeet.sdk.sharing.impl.WeworkWebpageSharing
import com.tencent.wemeet.sdk.uikit.toast.SystemToast
import com.tencent.wemeet.sdk.uikit.toast.WmToast
import com.tencent.wemeet.sdk.util.BarUtil
import com.tencent.wemeet.sdk.webview.JavaCallJSMgr
import com.tencent.wemeet.sdk.webview.JsShareTool
import com.tencent.wemeet.sdk.webview.WebUrlSharingToolKit
import com.tencent.wemeet.sdk.webview.WebViewBase
import com.tencent.wemeet.sdk.webview.WebViewNavBar
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.math.max

/**
 * Open for subclasses, which change behaviour by overriding the open properties and hooks such as
 * onReceiveUAResult, onRefreshButtonClick, onWebSharingConfigRequired and onRequireSharingImpl;
 * the layout id defaults to the standard webview layout.
 */
@WemeetModule(name = "app")
open class UIWebViewActivity constructor(
    override val layoutId: Int = R.layout.wm_activity_webview
) : JsWebViewActivity(), WebViewNavBar.HeaderViewBtnClickedListener {

    companion object {
        private const val TAG = "UIWebViewActivity"
        /**
         * Module name passed to handleExternalAction when a header widget is clicked.
         */
        const val UI_MODULE = "UIPlugin"

        /**
         * Progress value sent by reportProcessData once loading reaches half way.
         */
        const val PROCESS_HALF = 50
        const val PROCESS_DONE = 100

        /**
         * Length in milliseconds of a slide over the whole toolbar height; partial slides scale it
         * down in proportion.
         */
        private const val ANIMATION_DURATION = 500
        /**
         * Values of the "action" entry in the camera permission request: 1 opens face beauty, 2
         * opens background blur, and any other value opens nothing.
         */
        const val JUMP_FACE_BEAUTY = 1L
        const val JUMP_BLUR_BACKGROUND = 2L
    }

    /**
     * True from start to end or cancel of the hide animation, so hiddenBottomNavBar does not
     * restart it.
     */
    private var hiddenBottomNavBarDoing = false

    /**
     * Whether the bottom toolbar is fully shown; the no-animation paths set it directly, while the
     * animators set it only when they end.
     */
    private var isBottomNavBarShow = false

    /**
     * Mirror of hiddenBottomNavBarDoing for the show animation.
     */
    private var showBottomNavBarDoing = false

    /**
     * Full-screen view handed over by the web chrome client; non-null means full-screen mode,
     * which isCustomView and the back key rely on.
     */
    private var mCustomView: View? = null

    /**
     * Callback notified in onHideCustomView when the full-screen view is dismissed.
     */
    private var mCustomViewCallback: IX5WebChromeClient.CustomViewCallback? = null

    /**
     * When true, initialHeaderView removes the header bar background.
     */
    open var hiddenHeaderViewDivider = false
    /**
     * Single animator shared by show and hide; each cancels the running one before starting its
     * own, so only one slide runs at a time.
     */
    private var mWvToolbarAnimation: ValueAnimator? = null
    /**
     * Applied to the header by updateHeaderView; handleHeaderViewUpdate overwrites rightBtnVisible
     * when the page sends header settings.
     */
    open var rightBtnImgRes = 0
    open var rightBtnVisible = false

    /**
     * Wires the close button to finish the activity, applies the divider option, hands the sharing
     * configuration to the sharing toolkit, and then pushes the current title and right-button
     * state; onCreate calls it after the refresh button is wired.
     */
    open fun initialHeaderView() {
        val whv = findViewById<WebViewNavBar>(R.id.webHeaderView)
        whv.setCloseBtnClickListener {
            finish()
        }

        if (hiddenHeaderViewDivider) {
            whv.background = null
        }

        webSharingToolKit.setUpConfig(onWebSharingConfigRequired())

        updateHeaderView()
    }

    /**
     * Dispatches a change of the external-callback property by its "callback_action" code, and
     * ignores codes not listed. The value must carry callback_action as a Long, and most branches
     * also expect a "param" map, otherwise the casts throw.
     */
    open fun bindPropHandler(newValue: Map<String, Any>) {
        val callbackAction = (newValue["callback_action"] as Long).toInt()
        Log.i(TAG, "callback_action:$callbackAction")
        when (callbackAction) {
            WebviewExternalCallback_kLoadingStateChange -> {
                val param = newValue["param"] as Map<String, Any>
                val isLoading = param["is_loading"] as Boolean
                val loadError = param["load_error"] as Boolean
                Log.i(TAG, "loadStateChanged:isLoading:$isLoading,loadError:$loadError")
                // A load error hides the page and shows the failure view, whose reload button is
                // wired in onRemoteViewModelCreated.
                if (loadError) {
                    val wvContainer = findViewById<WebViewBase>(R.id.webContainer)
                    wvContainer.visibility = View.GONE
                    val wvLoadFailed = findViewById<View>(R.id.wvLoadFailed)
                    wvLoadFailed.visibility = View.VISIBLE
                } else {
                    // Without an error the failure view is always hidden, but the page becomes
                    // visible only once loading has finished, so a page hidden by an earlier error
                    // stays hidden while it reloads.
                    if (!isLoading) {
                        val wvContainer = findViewById<WebViewBase>(R.id.webContainer)
                        wvContainer.visibility = View.VISIBLE
                    }
                    val wvLoadFailed = findViewById<View>(R.id.wvLoadFailed)
                    wvLoadFailed.visibility = View.GONE
                }
            }
            WebviewExternalCallback_kUpdateHeaderViewSetting -> {
                val param = newValue["param"] as Map<String, Any>
                handleHeaderViewUpdate(param)
            }

            // The whole value goes to the toolkit, not just its param map.
            WebviewExternalCallback_kSetShareParams -> {
                webSharingToolKit.handleSharingAction(newValue)
            }
            // The whole value is passed because the handler reads both permission_info and param
            // from it.
            WebviewExternalCallback_kRdySaveToAlbumImgs -> {
                handleSaveImgToAlbum(newValue)
            }
            WebviewExternalCallback_kOpenUrlResult -> {
                handleOpenUrl(newValue)
            }
            WebviewExternalCallback_kShareToThirdApps -> {
                val param = newValue["param"] as Map<String, Any>
                handleShareToThirdApps(param)
            }
            WebviewExternalCallback_kCloseWebView -> {
                finish()
            }
        }
    }

    /**
     * Hook for the external-URL check result. It does nothing here; subclasses override it, and
     * the value carries at least a can_open Boolean.
     */
    open fun onReceiveExternalUrlCheckResult(value: Map<String, Any>) {

    }

    /**
     * Shows the camera permission flow with texts supplied by the view model; all five text
     * entries must be Strings. Once the permission is granted, and only if the activity is still
     * alive, the action code picks the page to navigate to.
     */
    open fun showCameraPermissionRequestDialog(params: Map<String, Any>) {
        val guideTitle = params["guide_title"] as String
        val guideContent = params["guide_text"] as String
        val rationaleText = params["rationale_text"] as String
        val confirmBtnText = params["confirm_button_text"] as String
        val cancelBtnText = params["cancel_button_text"] as String
        requestPermission(
            SimplePermissionHandlerImpl(
                guideTitle, guideContent, rationaleText, confirmBtnText, cancelBtnText,
                Manifest.permission.CAMERA, object : BaseActivity.PermissionCallback {
                    override fun onGranted(permission: String) {
                        // The grant can arrive after the user has left the screen; navigation from
                        // a finishing or destroyed activity is skipped.
                        if (isFinishing || isDestroyed) {
                            return
                        }
                        val action = params["action"] as Long
                        Log.i(TAG, "action:$action")
                        if (action == JUMP_FACE_BEAUTY) {
                            navigate("wemeet://page/facebeauty")
                        } else if (action == JUMP_BLUR_BACKGROUND) {
                            navigate("wemeet://page/inmeeting/setting/backgroundblur")
                        }
                    }
                }
            )
        )
    }

    /**
     * 切换到当前页面前进一页
     *
     */
    open fun goForward(): Boolean {
        // Moves one step forward in the page history and returns false when already at the newest
        // entry.
        return if (canGoForward()) {
            val wvContainer = findViewById<WebViewBase>(R.id.webContainer)
            wvContainer.goBackOrForward(1)
            true
        } else {
            false
        }
    }

    /**
     * 切换到当前页面,后退一页
     *
     */
    open fun goBack(): Boolean {
        // Moves one step back and returns false when already at the first entry; onKeyDown checks
        // canGoBack first, so it only calls this when a step is possible.
        return if (canGoBack()) {
            val wvContainer = findViewById<WebViewBase>(R.id.webContainer)
            wvContainer.goBackOrForward(-1)
            true
        } else {
            false
        }
    }

    /**
     * Back is possible when the current entry is not the first. Example: a history of 3 entries at
     * index 2 gives true, and at index 0 gives false.
     */
    open fun canGoBack(): Boolean {
        val wvContainer = findViewById<WebViewBase>(R.id.webContainer)
        val backForwardList = wvContainer.copyBackForwardList()
        return backForwardList.currentIndex > 0 && backForwardList.size > 1
    }

    /**
     * Forward is possible when the current entry is not the last. Example: 3 entries at index 0
     * gives 0 < 2, true, and index 2 gives false. A single-entry history always gives false.
     */
    open fun canGoForward(): Boolean {
        val wvContainer = findViewById<WebViewBase>(R.id.webContainer)
        val backForwardList = wvContainer.copyBackForwardList()
        return backForwardList.currentIndex < (backForwardList.size - 1) && backForwardList.size > 1
    }

    /**
     * Default sharing setup for the header: sharing on but not shown at once, default title and
     * apps, scene and source both 1, and the current URL or an empty string when none is set.
     */
    open fun onWebSharingConfigRequired(): WebUrlSharingToolKit.WebSharingConfig {
        return WebUrlSharingToolKit.WebSharingConfig()
            // by default sharing is enabled
            .enableSharing()
            // don't show share immediately
            .showShareByDefault(false)
            // use default sharing sheet title
            .useDefaultSharingSheetTitle()
            .setSharingScene(1)
            .setSharingSceneSource(1)
            .setUrl(notNullLoadingUrl)
            // use default sharing apps
            .useDefaultSharingApps()
    }

    /**
     * override to customize sharing instance
     */
    open fun onRequireSharingImpl(action: Int, params: WebpageSharingParams): Sharing? {
        // Action codes 1, 3, 4 and 7 each map to the matching webpage sharing class; any other
        // code yields null.
        return when (action) {
            1 -> QQWebpageSharing(params)
            3 -> WechatWebpageSharing(params)
            4 -> WeworkWebpageSharing(params)
            7 -> WechatTimelineWebpageSharing(params)
            else -> null
        }
    }

    /**
     * Pushes the stored header state to the nav bar. An empty title or subtitle leaves the bar's
     * text unchanged rather than clearing it, and the subtitle is also skipped when showSubTitle
     * is false. The right button's image, mode and visibility are always applied.
     */
    fun updateHeaderView() {
        val whv = findViewById<WebViewNavBar>(R.id.webHeaderView)
        if (webViewTitle.isNotEmpty()) {
            Log.d(TAG, "webViewTitle:$webViewTitle")
            whv.setTitleText(webViewTitle)
        }
        if (showSubTitle && webViewSubTitle.isNotEmpty()) {
            Log.d(TAG, "webViewSubTitle:$webViewSubTitle")
            whv.setSubTitleText(webViewSubTitle)

        }
        whv.setRightBtnImageRes(rightBtnImgRes)
        whv.setRightBtnMode(rightBtnMode)
        whv.setRightBtnVisible(rightBtnVisible)
    }

    /**
     * Header and bottom listeners are wired after super.onCreate. The bottom toolbar is collapsed
     * without animation, so the page starts without it and switchBottomNavBar can slide it in once
     * history allows navigation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialRefreshBtn()
        initialHeaderView()
        initialBottomView()
        hiddenBottomNavBarWithoutAnim()
        val wvContainer = findViewById<WebViewBase>(R.id.webContainer)
        wvContainer.initWebView()
    }

    override fun initView() {
        super.initView()
        handleIntent()
    }

    /**
     * Takes the cookie string from the intent, falling back to an empty string;
     * onRemoteViewModelCreated reads the same extra again before setting cookies.
     */
    open fun handleIntent() {
        cookie = intent.getStringExtra("cookie") ?: ""
    }

    private fun initialRefreshBtn() {
        val whv = findViewById<WebViewNavBar>(R.id.webHeaderView)
        whv.setRefreshBtnClickListener {
            onRefreshButtonClick()
        }
    }

    /**
     * Reloads the current page; open so subclasses can replace the refresh behaviour.
     */
    open fun onRefreshButtonClick() {
        val wvContainer = findViewById<WebViewBase>(R.id.webContainer)
        wvContainer.reload()
    }

    /**
     * Handles an open-URL request from the view model, and all five param entries must be present
     * with the cast types. doOpenUrl navigates only for destination "1", but the page's jsCallBack
     * is invoked afterwards whenever doOpenUrl returns.
     */
    open fun handleOpenUrl(newValue: Map<String, Any>) {
        val params = newValue["param"] as Map<String, Any>
        if (newValue.isEmpty()) {
            WeMeetLog.e("Log", "handleOpenUrl no ret datas")
            return
        }
        val url = params["url"] as String
        val jsCallBack = params["jsCallBack"] as String
        val target = params["target"] as Map<String, Any>
        val cookieData = params["paramData"] as Map<String, Any>
        val paramChoice = params["paramChoice"] as String
        doOpenUrl(url, target, paramChoice, cookieData)
        val wvContainer = findViewById<WebViewBase>(R.id.webContainer)
        wvContainer.callJS(JavaCallJSMgr.wrapJCallJS(jsCallBack), ValueCallback<String> { })
    }

    /**
     * Runs when a load finishes. Each history button is enabled only if that direction is
     * possible. With neither possible the toolbar collapses at once. Otherwise, if it is not shown
     * and the toolbar is enabled, both toolbar views are made visible before the slide-in, because
     * showBottomNavBar returns when the toolbar is not visible.
     */
    private fun switchBottomNavBar() {
        val btnGoBack = findViewById<ImageView>(R.id.btnGoBack)
        btnGoBack.isEnabled = canGoBack()
        val btnGoForward = findViewById<ImageView>(R.id.btnGoForward)
        btnGoForward.isEnabled = canGoForward()
        val btnGoBack2 = findViewById<ImageView>(R.id.btnGoBack)
        val btnGoForward2 = findViewById<ImageView>(R.id.btnGoForward)
        if (!btnGoBack2.isEnabled && !btnGoForward2.isEnabled) {
            hiddenBottomNavBarWithoutAnim()
        } else if (!isBottomNavBarShow && bottomToolbarEnable) {
            val wvToolBarCopy = findViewById<View>(R.id.wvToolbarCopy)
            wvToolBarCopy.visibility = View.VISIBLE
            val wvToolbar = findViewById<ConstraintLayout>(R.id.wvToolbar)
            wvToolbar.visibility = View.VISIBLE
            showBottomNavBar()
        }
    }

    /**
     * The buttons step through the page history; the Boolean results are ignored here.
     */
    private fun initialBottomView() {
        findViewById<ImageView>(R.id.btnGoBack).setOnClickListener {
            goBack()
        }
        findViewById<ImageView>(R.id.btnGoForward).setOnClickListener {
            goForward()
        }
    }

    /**
     * Shows the toolbar in its final state: the placeholder takes the full navbar height dimension
     * and the toolbar sits at translation 0. Does nothing when the toolbar is disabled.
     */
    private fun showBottomNavBarWithoutAnim() {
        if (!bottomToolbarEnable) {
            return
        }
        val wvToolbar = findViewById<ConstraintLayout>(R.id.wvToolbar)
        wvToolbar.visibility = View.VISIBLE
        val wvToolBarCopy = findViewById<View>(R.id.wvToolbarCopy)
        wvToolBarCopy.visibility = View.VISIBLE
        val finalValue =
            resources.getDimension(R.dimen.wm_webview_bottom_navbar_height).toInt()
        findViewById<View>(R.id.wvToolbarCopy).layoutParams.height = finalValue
        findViewById<View>(R.id.wvToolbarCopy).requestLayout()
        findViewById<ConstraintLayout>(R.id.wvToolbar).translationY = 0f
        isBottomNavBarShow = true
    }

    /**
     * Collapses the placeholder to 0, pushes the toolbar down by its own height and hides both
     * views. Unlike the show paths it runs even when bottomToolbarEnable is false. Before the
     * first layout the toolbar height is still 0, so the translation is then 0 as well.
     */
    private fun hiddenBottomNavBarWithoutAnim() {
        findViewById<View>(R.id.wvToolbarCopy).layoutParams.height = 0
        findViewById<View>(R.id.wvToolbarCopy).requestLayout()
        findViewById<ConstraintLayout>(R.id.wvToolbar).translationY =
            findViewById<ConstraintLayout>(R.id.wvToolbar).height.toFloat()
        findViewById<ConstraintLayout>(R.id.wvToolbar).visibility = View.GONE
        findViewById<View>(R.id.wvToolbarCopy).visibility = View.GONE
        isBottomNavBarShow = false
    }

    /**
     * Only a destination of "1" acts; any other or missing destination does nothing. The schema
     * defaults to the in-app webview route, and the URL travels in the bundle.
     */
    private fun doOpenUrl(url: String, target: Map<String, Any>, paramChoice: String, cookieData: Map<String, Any>) {
        var destination = ""
        if(target.containsKey("destination")){
             destination = target["destination"] as String
        }
        var schema = ""
        if(target.containsKey("schema")){
            schema = target["schema"] as String;
        }

        // A paramChoice of "1" means the cookie data is not forwarded; any other value, empty
        // included, forwards it.
        val isAdd = !TextUtils.equals(paramChoice, "1")
        //本地优先
        if (TextUtils.equals(destination, "1")) {
            val bundle = Bundle()
            val realSchema = if (schema.isEmpty()) "wemeet://page/webview" else schema
            bundle.putString("url", url)
            // Cookie pairs are joined as key=value with semicolons and the trailing one removed.
            // Example: {a=1, b=2} gives "a=1;b=2".
            if (isAdd && cookieData.isNotEmpty()) {
                val sb = StringBuilder()
                cookieData.forEach {
                    sb.append("${it.key}=${it.value};")
                }
                bundle.putString("cookie", sb.removeSuffix(";").toString())
            }
            navigate(realSchema, bundle)
        }
    }

    /**
     * Binds every view-model handler before attach(), then sends the web view's current user agent
     * under Webview_kAppendUserAgent. The page itself is loaded from the user-agent handler
     * through onReceiveUAResult, so the URL loads only once the view model has answered with an
     * agent string.
     */
    override fun onRemoteViewModelCreated(viewModel: RemoteViewModel) {
        Log.i(TAG, "webViewLoadTag:$webViewLoadTag")
        viewModel.bindToastHandler { params ->
            val flags = (params["flags"] as Long).toInt()
            val content = params["content"] as String
            val duration = WmToast.toDurationType((params["duration"] as Long).toInt())
            // Bit 0 of flags selects a plain system toast; otherwise an "icon" Long must also be
            // present for the app toast. Example: flags 3 has bit 0 set and gives a system toast,
            // while flags 2 does not.
            val toast = if ((flags and 1) != 0) {
                SystemToast.makeText(this, content, duration)
            } else {
                val icon = (params["icon"] as Long).toInt()
                WmToast.makeText(this, icon, content, duration)
            }
            toast.show()
        }
        //ui插件状态监听
        viewModel.bindProp(WebviewVm_kExternalCallback, object : RemoteViewModel.PropChangeHandler {
            override fun onPropChanged(value: Map<String, Any?>) {
                bindPropHandler(value as Map<String, Any>)
            }
        })

        //申请摄像头权限
        viewModel.bindProp(WebviewVm_kShowCameraPermissionRequestDialog, object : RemoteViewModel.PropChangeHandler {
            override fun onPropChanged(value: Map<String, Any?>) {
                showCameraPermissionRequestDialog(value as Map<String, Any>)
            }
        })
        //检测外链能否打开
        viewModel.bindProp(WebviewVm_kCheckExternalUrlResult, object : RemoteViewModel.PropChangeHandler {
            override fun onPropChanged(value: Map<String, Any?>) {
                WeMeetLog.i("Log", "check external url result can open: ${value["can_open"] as Boolean}")
                onReceiveExternalUrlCheckResult(value as Map<String, Any>)
            }
        })
        // A missing or null "js" entry does nothing.
        viewModel.bindProp(WebviewVm_kNativeCallJS, object : RemoteViewModel.PropChangeHandler {
            override fun onPropChanged(value: Map<String, Any?>) {
                //触发js函数
                (value["js"] as String?)?.let {
                    val wvContainer = findViewById<WebViewBase>(R.id.webContainer)
                    wvContainer.callJS(JavaCallJSMgr.wrapJCallJS(it),
                        ValueCallback<String> { })
                }
            }
        })

        //更改加载页白名单
        viewModel.bindProp(WebviewVm_kGetUrlSchemeAllowlist, object : RemoteViewModel.PropChangeHandler {
            override fun onPropChanged(value: Map<String, Any?>) {
                // Replaces the web view's allowed URL schemes with the list sent by the view
                // model; the entry must be an ArrayList of Strings.
                val list = value["scheme"] as ArrayList<String>
                Log.i(TAG, "urlLoadWhiteSchemeSuccess:scheme:$list")
                val wvContainer = findViewById<WebViewBase>(R.id.webContainer)
                wvContainer.setUrlSchemeAllowList(list)
            }
        })

        viewModel.bindProp(WebviewVm_kUserAgentInfo, object : RemoteViewModel.PropChangeHandler {
            // Applies the agent string from the view model, then starts loading when a URL is set;
            // with an empty URL nothing loads.
            override fun onPropChanged(value: String) {
                WeMeetLog.i("Log", "userAgent changed: $value")
                val wvContainer = findViewById<WebViewBase>(R.id.webContainer)
                wvContainer.setNewUserAgent(value)
                if (notNullLoadingUrl.isNotEmpty()) {
                    onReceiveUAResult()
                }
            }
        })
        viewModel.attach()
        val wvContainer = findViewById<WebViewBase>(R.id.webContainer)
        viewModel.handle(
            Webview_kAppendUserAgent,
            mapOf(Pair("user_agent", wvContainer.getCurrentUserAgent()))
        )

        // Passes the load tag, "default" unless overridden, to the base class.
        handleSetLoadTag(webViewLoadTag)

        val wvLoadFailed = findViewById<View>(R.id.wvLoadFailed)
        // Retry from the failure view reloads the starting loadingUrl, not the page the user
        // navigated to.
        wvLoadFailed.findViewById<Button>(R.id.btn_reloading).setOnClickListener {
            wvContainer.reloadUrl(loadingUrl)
        }
        cookie = intent.getStringExtra("cookie") ?: ""
        // Cookies are set for the loading URL only when one exists; the cookie service combines
        // the intent cookie string with its parameters.
        if (notNullLoadingUrl.isNotEmpty()) {
            //设置cookie
            wvContainer.setCookie(
                notNullLoadingUrl,
                mCookieService.concatCookieWithParams(notNullLoadingUrl, cookie)
            )
        }
    }

    /**
     * Loads the URL once the user agent is set; open so subclasses can change the first load.
     */
    open fun onReceiveUAResult() {
        val wvContainer = findViewById<WebViewBase>(R.id.webContainer)
        wvContainer.loadUrl(loadingUrl)
    }

    /**
     * A page title replaces the header title only when useWebTitle is true and the title is
     * non-empty; the stored webViewTitle is not changed.
     */
    override fun onReceivedTitle(title: String) {
        super.onReceivedTitle(title)
        Log.i(TAG, "onReceivedTitle:$title")
        if (useWebTitle && title.isNotEmpty()) {
            findViewById<WebViewNavBar>(R.id.webHeaderView).setTitleText(title)
        }
    }

    /**
     * Back key order: leave full-screen video first, then step back in page history, and only when
     * neither applies fall through to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isCustomView) {
                WeMeetLog.i("Log", "exit full screen")
                onHideCustomView()
                return true
            } else if (canGoBack()) {
                goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The layout may wrap the progress bar in a FrameLayout; if that container is absent, the bar
     * itself is shown or hidden. At exactly 100 the bar is hidden and the bottom toolbar is
     * re-evaluated; any other value shows it.
     */
    override fun onProgressChanged(curProgress: Int) {
        val menuProgressBar: ViewGroup = findViewById<FrameLayout>(R.id.webProgressBarLayout)
            ?: findViewById<WebProgressBar>(R.id.webProgressBar)
        findViewById<WebProgressBar>(R.id.webProgressBar).setProgress(curProgress)
        if (curProgress == 100) {
            menuProgressBar.visibility = View.GONE
            switchBottomNavBar()
        } else {
            menuProgressBar.visibility = View.VISIBLE
        }
    }

    /**
     * Slides the toolbar in. It returns early when the toolbar view is not visible, is already
     * fully shown, a show is already running, or the toolbar is disabled.
     */
    fun showBottomNavBar() {
        val wvToolbar = findViewById<ConstraintLayout>(R.id.wvToolbar)
        if (wvToolbar.visibility != View.VISIBLE || isBottomNavBarShow) {
            return
        }
        if (showBottomNavBarDoing) {
            return
        }
        if (!bottomToolbarEnable) {
            return
        }

        val wvToolbarHeight =
            resources.getDimension(R.dimen.wm_webview_bottom_navbar_height).toInt()
        if (mWvToolbarAnimation != null) {
            mWvToolbarAnimation!!.cancel()
        }
        // Remaining distance to slide: a translation of 0 is read as fully hidden, so the full
        // height is used. The duration scales with that distance. Example: height 120 px and
        // translationY 60 give start 60 and 500 * 60 / 120 = 250 ms, animating from 60 to 120.
        val startTranslation =
            if (findViewById<ConstraintLayout>(R.id.wvToolbar).translationY == 0f) wvToolbarHeight else findViewById<ConstraintLayout>(
                R.id.wvToolbar
            )
                .translationY.toInt()
        val duration = ANIMATION_DURATION * startTranslation / wvToolbarHeight
        mWvToolbarAnimation = ValueAnimator.ofInt(wvToolbarHeight - startTranslation, wvToolbarHeight)
            .setDuration(duration.toLong())
            .apply {
                interpolator = AccelerateDecelerateInterpolator()
                // Each frame the placeholder height equals the animated value and the toolbar is
                // translated down by the rest, so the reserved space follows the visible part of
                // the toolbar. Example: value 90 of 120 gives placeholder 90 and translationY 30.
                addUpdateListener { animation: ValueAnimator ->
                    val value = max(0, animation.animatedValue as Int)
                    findViewById<View>(R.id.wvToolbarCopy).layoutParams.height = value
                    findViewById<View>(R.id.wvToolbarCopy).requestLayout()
                    findViewById<ConstraintLayout>(R.id.wvToolbar).translationY =
                        (wvToolbarHeight - animation.animatedValue as Int).toFloat()
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        showBottomNavBarDoing = true
                    }

                    // Only a completed show marks the toolbar shown; cancel clears just the
                    // in-progress flag.
                    override fun onAnimationEnd(animation: Animator) {
                        showBottomNavBarDoing = false
                        isBottomNavBarShow = true
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        showBottomNavBarDoing = false
                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }
                })
                start()
            }
    }

    /**
     * Slides the toolbar out, skipped when it is not fully shown, a hide is running, or the
     * toolbar is disabled.
     */
    fun hiddenBottomNavBar() {
        if (!isBottomNavBarShow || hiddenBottomNavBarDoing) {
            return
        }
        if (!bottomToolbarEnable) {
            return
        }

        if (mWvToolbarAnimation != null) {
            mWvToolbarAnimation!!.cancel()
        }

        val toolbarHeight = findViewById<ConstraintLayout>(R.id.wvToolbar).height
        val endHeight = toolbarHeight - findViewById<ConstraintLayout>(R.id.wvToolbar).translationY
        // The duration scales with how much of the toolbar is still visible. endHeight is a Float,
        // so the ratio keeps its fraction. Example: height 120 and translationY 30 give 90 / 120 =
        // 0.75 and 375 ms.
        val duration = ANIMATION_DURATION * (endHeight / findViewById<ConstraintLayout>(R.id.wvToolbar).height)
        // Shrinks the placeholder from its current height to 0 while the toolbar is pushed down by
        // the same amount.
        mWvToolbarAnimation =
            ValueAnimator.ofInt(findViewById<View>(R.id.wvToolbarCopy).height, 0)
                .setDuration(duration.toLong())
                .apply {
                    interpolator = AccelerateDecelerateInterpolator()
                    addUpdateListener { animation: ValueAnimator ->
                        findViewById<View>(R.id.wvToolbarCopy).layoutParams.height =
                            animation.animatedValue as Int
                        findViewById<View>(R.id.wvToolbarCopy).requestLayout()
                        findViewById<ConstraintLayout>(R.id.wvToolbar).translationY =
                            (findViewById<ConstraintLayout>(R.id.wvToolbar).height - animation.animatedValue as Int).toFloat()
                    }
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            hiddenBottomNavBarDoing = true
                        }

                        // Only a completed hide marks the toolbar hidden.
                        override fun onAnimationEnd(animation: Animator) {
                            hiddenBottomNavBarDoing = false
                            isBottomNavBarShow = false
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            hiddenBottomNavBarDoing = false
                        }

                        override fun onAnimationRepeat(animation: Animator) {

                        }
                    })
                    start()
                }
    }

    /**
     * Closes the web view before the base class tears the activity down.
     */
    override fun onDestroy() {
        val wvContainer = findViewById<WebViewBase>(R.id.webContainer)
        wvContainer.closeWebView()
        super.onDestroy()
    }

    /**
     * Forwards a header widget click to the UI plugin with the widget id, for widgets registered
     * in handleHeaderViewUpdate.
     */
    override fun onHeaderViewBtnClicked(jsWidgetId: String) {
        handleExternalAction(UI_MODULE, WebviewExternalCall_kCommonHeaderViewBtnClick, mapOf(Pair("widgetId", jsWidgetId)))
    }

    /**
     * 业务功能：自定义导航栏
     */
    private fun handleHeaderViewUpdate(headerSettings: Map<String, Any>) {
        WeMeetLog.i("Log", "handleHeaderViewUpdate from js")
        val whv = findViewById<WebViewNavBar>(R.id.webHeaderView)

        // Every setting is optional, but present ones must be Strings. An absent key becomes an
        // empty string, and an empty value leaves that part of the header unchanged, except the
        // right button, which is hidden when both rightText and rightIcon are empty.
        val title = if (headerSettings.containsKey("title")) headerSettings["title"] as String else ""
        val subTitle = if (headerSettings.containsKey("subTitle")) headerSettings["subTitle"] as String else ""
        //rightText 和 rightIcon 可选
        val rightText = if (headerSettings.containsKey("rightText")) headerSettings["rightText"] as String else ""
        val rightIcon = if (headerSettings.containsKey("rightIcon")) headerSettings["rightIcon"] as String else ""
        val showRefresh = if (headerSettings.containsKey("showRefresh")) headerSettings["showRefresh"] as String else ""
        val widgetIdList =
            if (headerSettings.containsKey("widgetIdList")) headerSettings["widgetIdList"] as List<*> else null

        if (title.isNotEmpty()) {
            webViewTitle = title
            whv.setTitleText(webViewTitle)
        }
        // A subtitle turns showSubTitle on, so later updateHeaderView calls keep showing it.
        if (subTitle.isNotEmpty()) {
            showSubTitle = true
            webViewSubTitle = subTitle
            whv.setSubTitleText(webViewSubTitle)
        }

        if (rightText.isEmpty() && rightIcon.isEmpty()) {
            rightBtnVisible = false
            whv.setRightBtnVisible(rightBtnVisible)
        } else {
            rightBtnVisible = true
            whv.setRightBtnVisible(rightBtnVisible)
            // Text takes precedence over an icon when both are sent.
            if (rightText.isNotEmpty()) {
                whv.setRightBtnText(rightText)
            } else {
                // only support fixed button now
                val btnRes = when(rightIcon) {
                    "2" -> {
                        R.drawable.wm_meeting_setting
                    }
                    "1" -> {
                        R.drawable.wm_share_normal
                    }
                    else -> -1
                }
                // Icon codes other than "1" and "2" give -1, so the image is left unchanged and a
                // fault is logged; the button stays visible.
                if (btnRes <= 0) {
                    WeMeetLog.fault("Log", "failed to parse rightBtn img")
                } else {
                    whv.setRightBtnImageRes(btnRes)
                }
            }
        }

        // An absent showRefresh leaves the refresh button as it is; "1" shows it and any other
        // value hides it.
        if (showRefresh.isNotEmpty()) {
            val show = when(showRefresh) {
                "1" -> true
                else -> false
            }
            whv.setRefreshBtnVisible(show)
        }

        // Every known widget listener is cleared first, so each update replaces the previous set
        // rather than adding to it.
        WebViewNavBar.WIDGET_LIST.forEach {
            whv.clearListenerByJsWidgetId(it)
        }
        if (null != widgetIdList) {
            widgetIdList.forEach {
                // Entries that are not maps are skipped. A missing widgetId registers under an
                // empty id, and force is on only for "1".
                if (it is Map<*, *>) {
                    @Suppress("UNCHECKED_CAST")
                    val widgetMap = it as Map<String, Any>
                    val widgetId =
                        if (widgetMap.containsKey("widgetId")) widgetMap["widgetId"] as String else ""
                    val widgetForce =
                        if (widgetMap.containsKey("force")) widgetMap["force"] as String else ""
                    whv.setClickListenerByJsWidgetId(widgetId, widgetForce.contentEquals("1"), this)
                }
            }
        }
    }

    /**
     * Requests storage write permission with texts from permission_info before saving. On denial
     * only a log line is written, and the page gets no callback.
     */
    private fun handleSaveImgToAlbum(params: Map<String, Any>) {
        WeMeetLog.i("Log", "handleSaveImgToAlbum from js")
        val per = params["permission_info"] as Map<String, Any>
        val guideTitle = per["guide_title"] as String
        val guideContent = per["guide_text"] as String
        val rationaleText = per["rationale_text"] as String
        val confirmBtnText = per["confirm_button_text"] as String
        val cancelBtnText = per["cancel_button_text"] as String
        requestPermission(
            SimplePermissionHandlerImpl(
                guideTitle, guideContent, rationaleText, confirmBtnText, cancelBtnText,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, object : BaseActivity.PermissionCallback {
                    override fun onGranted(permission: String) {
                        doSaveImgToAlbum(params["param"] as Map<String, Any>)
                    }

                    override fun onDenied(permission: String, ifAskAgain: Boolean) {
                        WeMeetLog.e("Log", "save current board permission onDenied")
                    }
                }
            )
        )
    }

    /**
     * Both url and path must be non-empty, though only path is used to insert the image; callId
     * and callback default to empty strings.
     */
    private fun doSaveImgToAlbum(picInfo: Map<String, Any>) {
        var url = ""
        if (picInfo.containsKey("url")) {
            url = picInfo["url"] as String
        }
        var path = ""
        if (picInfo.containsKey("path")) {
            path = picInfo["path"] as String
        }
        var callId = ""
        if (picInfo.containsKey("callId")) {
            callId = picInfo["callId"] as String
        }
        var callback = ""
        if (picInfo.containsKey("callback")) {
            callback = picInfo["callback"] as String
        }

        if (url.isEmpty() || path.isEmpty()) {
            WeMeetLog.e("Log", "rdy to saved img is not existed")
            return
        }

        val exceptionHandler =
            CoroutineExceptionHandler { _, throwable ->
                WeMeetLog.e("Log", "save img to album error: $throwable")
            }

        // Runs in the activity's lifecycle scope, so it is cancelled with the activity. The insert
        // runs on the IO dispatcher and the JavaScript callback on the main thread. saved is true
        // when insertImage returns a non-null URI. If the insert throws, the handler only logs and
        // no callback reaches the page.
        lifecycleScope.launch(context = exceptionHandler) {
            // insert the local image into the system album, then report the result to js
            val saved = withContext(Dispatchers.IO) {
                MediaStore.Images.Media.insertImage(contentResolver, path, File(path).name, null) != null
            }
            val wvContainer = findViewById<WebViewBase>(R.id.webContainer)
            wvContainer.callJS(
                JavaCallJSMgr.wrapBaseJCallJS(callId, callback, saved),
                ValueCallback<String> { }
            )
        }.invokeOnCompletion {

        }
    }

    /**
     * If a full-screen view is already shown, the new one is dismissed at once through its
     * callback. Otherwise the view is added to the root layout on black, the page and header are
     * hidden, the status bar is hidden and the screen is set to landscape.
     */
    override fun onShowCustomView(view: View, callback: IX5WebChromeClient.CustomViewCallback) {
        super.onShowCustomView(view, callback)
        WeMeetLog.i("Log", "onShowCustomView")

        if (mCustomView != null) {
            callback?.onCustomViewHidden()
            return
        }
        mCustomView = view
        findViewById<RelativeLayout>(R.id.customWebViewRootView).addView(mCustomView)
        findViewById<RelativeLayout>(R.id.customWebViewRootView).setBackgroundResource(android.R.color.black)
        mCustomViewCallback = callback
        val wvContainer = findViewById<WebViewBase>(R.id.webContainer)
        wvContainer.visibility = View.GONE
        val whv = findViewById<WebViewNavBar>(R.id.webHeaderView)
        whv.visibility = View.GONE
        BarUtil.setStatusBarVisibility(this, false)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    /**
     * Header and page become visible even when no custom view is shown. The rest runs only when
     * one is: it notifies the stored callback, then restores the white background, the status bar
     * and portrait orientation.
     */
    override fun onHideCustomView() {
        super.onHideCustomView()
        WeMeetLog.i("Log", "onHideCustomView")
        val whv = findViewById<WebViewNavBar>(R.id.webHeaderView)
        whv.visibility = View.VISIBLE
        val wvContainer = findViewById<WebViewBase>(R.id.webContainer)
        wvContainer.visibility = View.VISIBLE
        if (mCustomView == null) {
            return
        }
        mCustomView!!.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.customWebViewRootView).removeView(mCustomView)
        findViewById<RelativeLayout>(R.id.customWebViewRootView).setBackgroundResource(R.color.wm_white)
        if (mCustomViewCallback != null) {
            mCustomViewCallback!!.onCustomViewHidden()
        }
        mCustomView = null
        BarUtil.setStatusBarVisibility(this, true)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * True while a full-screen view is shown; onKeyDown uses it to route the back key.
     */
    private val isCustomView: Boolean
        private get() = mCustomView != null

    /**
     * Selects the webview view model type for the base class.
     */
    override val viewModelType: Int get() {
        return kViewModelWebview
    }

    /**
     * Set on the first report and never cleared here, so the half-way event is sent at most once
     * per activity.
     */
    private var isReported = false

    /**
     * Progress below 50 is ignored. The first call at 50 or more sends PROCESS_HALF with the view
     * id and URL, whatever the actual progress.
     */
    protected fun reportProcessData(curProgress: Int, viewId: Int, url: String) {
        if (curProgress < 50 || isReported) {
            return
        }
        handleWebViewEvent(Webview_kLoadingProcess, mapOf("process" to PROCESS_HALF, "view_id" to viewId, "url" to url))
        isReported = true
    }

    /**
     * loadingUrl may be null; this gives an empty string instead.
     */
    protected val notNullLoadingUrl: String
        get() = loadingUrl ?: ""

    /**
     * Shares to another app through JsShareTool with the params as given and reports to the page's
     * callId and callback: true only on completion, false on cancel or error. A missing callId or
     * callback becomes an empty string.
     */
    private fun handleShareToThirdApps(params: Map<String, Any>) {
        var callId = ""
        if (params.containsKey("callId")) {
            callId = params["callId"] as String
        }
        var callback = ""
        if (params.containsKey("callback")) {
            callback = params["callback"] as String
        }
        JsShareTool(this)
            .setCallBack(object : JsShareTool.CallBack {
                override fun onComplete() {
                    jsCallBack(callId, callback, true)
                }

                override fun onCancel() {
                    jsCallBack(callId, callback, false)
                }

                override fun onError(msg: String) {
                    jsCallBack(callId, callback, false)
                }

                private fun jsCallBack(callId: String?, callback: String?, isSuccess: Boolean) {
                    val wvContainer = findViewById<WebViewBase>(R.id.webContainer)
                    wvContainer.callJS(
                        JavaCallJSMgr.wrapBaseJCallJS(callId.orEmpty(), callback.orEmpty(), isSuccess),
                        ValueCallback<String> { }
                    )
                }
            })
            .handleShareDirectly(params)
    }

    /**
     * URL loaded by onReceiveUAResult and the retry button; read through notNullLoadingUrl where a
     * non-null string is required.
     */
    open var loadingUrl: String? = ""

    // 设置webView title
    open var webViewTitle: String = ""
    open var webViewSubTitle: String = ""

    //showSubTitle 默认显示
    open var rightBtnMode: Int = 2
    // true时title使用网页端设置title,false时title使用下层设置
    open var useWebTitle: Boolean = true
    /**
     * When false, updateHeaderView skips the subtitle; handleHeaderViewUpdate turns it back on
     * when the page sends a subtitle.
     */
    open var showSubTitle = true

    /**
     * Passed to handleSetLoadTag and logged when the view model is created.
     */
    open var webViewLoadTag: String = "default"

    /**
     * Built with this activity, configured in initialHeaderView, and fed sharing parameters by
     * bindPropHandler.
     */
    open var webSharingToolKit: WebUrlSharingToolKit =
        WebUrlSharingToolKit(this)

    // 是否使用模板自己的工具条
    open var bottomToolbarEnable: Boolean = true
}
