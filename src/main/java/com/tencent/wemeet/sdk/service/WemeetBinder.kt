/*
 * Implements the remote service interface as one shared binder. It turns IPC commands from a
 * client process into actions on a lazily created SDK main view model, and relays view-model and
 * event-bus results back through stored IRemoteCallback objects. A client hands over its params
 * and Messenger through setClientInfo, which posts start to the main thread. invoke blocks the
 * binder thread on a latch until the sticky AppCommonLoadedEvent arrives, then realInvoke posts
 * each command to the main handler. Each callback field keeps only the latest registered callback,
 * and results go to whatever is stored when they are sent. SSO login from a URL runs in a WebView
 * created in this process, which watches redirects for an auth code.
 */
package com.tencent.wemeet.sdk.service

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Messenger
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.tencent.wemeet.ktextensions.runSafely
import com.tencent.wemeet.sdk.AppInitializer
import com.tencent.wemeet.sdk.ApplicationStatusArgs
import com.tencent.wemeet.sdk.WeMeet
import com.tencent.wemeet.sdk.WemeetContext
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.RProp.SdkMainViewVm_kAuthoriseStateChanged
import com.tencent.wemeet.sdk.appcommon.define.RProp.SdkMainViewVm_kDissolveMeeting
import com.tencent.wemeet.sdk.appcommon.define.RProp.SdkMainViewVm_kForceLogout
import com.tencent.wemeet.sdk.appcommon.define.RProp.SdkMainViewVm_kJoinResult
import com.tencent.wemeet.sdk.appcommon.define.RProp.SdkMainViewVm_kLeaveMeeting
import com.tencent.wemeet.sdk.appcommon.define.RProp.SdkMainViewVm_kLoginResult
import com.tencent.wemeet.sdk.appcommon.define.RProp.SdkMainViewVm_kLogoutResult
import com.tencent.wemeet.sdk.appcommon.define.RProp.SdkMainViewVm_kRefreshAuthCode
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.SdkMain_kActionForwardHomePage
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.SdkMain_kActionJoin
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.SdkMain_kActionLeaveMeeting
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.SdkMain_kActionLogin
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.SdkMain_kActionLogout
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.SdkMain_kActionSSOLogin
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.SdkMain_kActionSSOLoginFromUrl
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.SdkMain_kActionSetNeedUseMeetinginfoCallback
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.SdkMain_kActionSetNeedUseShareCallback
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.SdkMain_kActionSetServerConfig
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.SdkMain_kActionShowQuickMeeting
import com.tencent.wemeet.sdk.appcommon.event.AppCommonLoadedEvent
import com.tencent.wemeet.sdk.config.UIConfigHolder
import com.tencent.wemeet.sdk.data.Const
import com.tencent.wemeet.sdk.data.InitParams
import com.tencent.wemeet.sdk.data.WemeetError
import com.tencent.wemeet.sdk.event.ActivityStateChangeEvent
import com.tencent.wemeet.sdk.event.MeetingInfoEvent
import com.tencent.wemeet.sdk.event.ShareEvent
import com.tencent.wemeet.sdk.event.WemeetActivityLifecycleEvent
import com.tencent.wemeet.sdk.ipc.IRemoteCallback
import com.tencent.wemeet.sdk.ipc.IWemeetService
import com.tencent.wemeet.sdk.ipc.activitystate.ActivityStateResult
import com.tencent.wemeet.sdk.ipc.auth.AuthArgs
import com.tencent.wemeet.sdk.ipc.auth.AuthResult
import com.tencent.wemeet.sdk.ipc.auth.AuthoriseStateResult
import com.tencent.wemeet.sdk.ipc.lifecycle.LifecycleResult
import com.tencent.wemeet.sdk.ipc.log.LogArgs
import com.tencent.wemeet.sdk.ipc.meeting.MeetingArgs
import com.tencent.wemeet.sdk.ipc.meeting.MeetingResult
import com.tencent.wemeet.sdk.ipc.meetinginfo.MeetingInfoArgs
import com.tencent.wemeet.sdk.ipc.meetinginfo.MeetingInfoResult
import com.tencent.wemeet.sdk.ipc.meetingnotify.QuickMeetingNotifyParams
import com.tencent.wemeet.sdk.ipc.serverconfig.ServerConfigArgs
import com.tencent.wemeet.sdk.ipc.share.ShareArgs
import com.tencent.wemeet.sdk.ipc.share.ShareResult
import com.tencent.wemeet.sdk.launch.LaunchManager
import com.tencent.wemeet.sdk.uikit.toast.WmToast

import java.io.File
import java.util.concurrent.CountDownLatch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The private constructor plus the companion Instance make every getInstance caller share one
 * binder, so the callback fields, latch and view model below are process-wide state.
 */
class WemeetBinder private constructor() : IWemeetService.Stub() {

    companion object {
        private const val TAG = "WemeetBinder"

        /**
         * Compared against this same literal before each debug log, so those WeMeetLog.d branches
         * run only if the constant is changed.
         */
        private const val BUILD_ENV = "publish_release"

        /**
         * Created eagerly with the companion, so getInstance never returns a new object.
         */
        private val Instance = WemeetBinder()

        fun getInstance(): WemeetBinder {
            return Instance
        }

        /* 默认为空串 */
        private val defaultParams = InitParams("", "")

        /* api初始化入口才会设置具体值 */
        var initParams = defaultParams
            /**
             * Only start writes initParams, and it replaces a null argument with defaultParams, so
             * readers never see null.
             */
            private set

        // 单次加载允许的最大重定向次数
        private const val MAX_REDIRECTS_COUNT = 10
    }

    // internal sdk callback
    // region
    private var shareCallback: IRemoteCallback? = null
    /**
     * Set by setMeetingInfoCallback and read by onClickMeetingInfo; a newer registration replaces
     * the older one.
     */
    private var meetingInfoCallback: IRemoteCallback? = null
    /**
     * Shared by login, logout, join (when given one), quick-meeting notify and forward-home.
     * callAuthCallBackByType reports every auth result, including those from both SSO paths, to
     * whichever callback was stored last.
     */
    private var authCallback: IRemoteCallback? = null
    /**
     * Replaced by join and leaveMeeting; receives join, leave and dissolve results from
     * callWeMeetCallBackByAction.
     */
    private var wemeetCallback: IRemoteCallback? = null

    /**
     * Written only through setAuthoriseStateCallback and read by the kAuthoriseStateChanged
     * binding.
     */
    private var authoriseStateCallback: IRemoteCallback? = null
    /**
     * Logs the new value before storing it; passing null clears the registration.
     */
    private fun setAuthoriseStateCallback(value: IRemoteCallback?) {
        Log.i("authCallback", "$value")
        authoriseStateCallback = value
    }

    // 生命周期回调
    private var wemeetLifecycleCallback: IRemoteCallback? = null

    /**
     * Set by registerActivityStateChangeCallback and read by onReceiveActivityStateChangeEvent.
     */
    private var activityStateChangeCallback: IRemoteCallback? = null
    // endregion

    // 启动来源，默认为-1
    var startSource = Const.Startup.UNKNOWN

    /**
     * Set only by onAppCommonLoadedEvent and never cleared in this class. Once it is true, invoke
     * skips waiting and start skips startup.
     */
    private var applicationHasInit = false


    fun init() {
        EventBus.getDefault().register(this)
        AppInitializer.isGrantedPermission = true
    }

    /**
     * Runs on the main thread, posted from setClientInfo. It always records the client's params.
     * Startup work happens only while the app layer has not loaded and LaunchManager has not
     * started; if startup has already begun it only logs, and sdkInternalInit is skipped on that
     * call.
     */
    private fun start(initParams: InitParams?) {
        WeMeetLog.i("Log", "")
        // Stored before the init check, so params from a later setClientInfo replace earlier ones
        // even when the app is already initialized.
        WemeetBinder.initParams = initParams ?: defaultParams
        if (applicationHasInit == true) {
            Log.i(TAG, "already initialized")
        } else {
            Log.i(TAG, "not initialized should startup")
            if (!LaunchManager.hasStartUp) {
                Log.i(TAG, "do startup")
                LaunchManager.startUp()

                Log.i(TAG, "sdk internal init")
                // UI config is applied right after startUp is requested, within the same
                // main-thread task.
                sdkInternalInit(initParams)
            } else {
                Log.i(TAG, "waiting for startup")
            }
        }
    }

    /**
     * lateinit, so every use must come after initSdkMainVmIfNecessary; that is why each handler
     * calls it first. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mSdkMainVm: StatefulViewModel

    /**
     * Routes the view model's toast requests to WmToast on the current WemeetContext. onBuild
     * returns null, so no Dialog is produced. A duration of exactly 2000 maps to LENGTH_SHORT and
     * any other value maps to LENGTH_LONG.
     */
    private fun initViewModel(vm: StatefulViewModel) {
        vm.bindToastUI(object : StatefulViewModel.UIAlertHandler() {
            override fun onBuild(param: Variant.Map, callback: Long): Dialog? {
                if (BUILD_ENV != "publish_release") {
                    WeMeetLog.d("Log", "param = $param" + ", callback =" + callback + ", visible = " + vm.visible() + ", vm = " + this)
                }
                val context: Context = WemeetContext.getContext()
                WmToast.makeText(context, param.getInt("icon"), param.getString("content"),
                        if (param.getInteger("duration") == 2000L) WmToast.LENGTH_SHORT else WmToast.LENGTH_LONG).show()
                return null
            }
        })
    }

    // wemeet应用层初始化数据加载完成事件
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onAppCommonLoadedEvent(event: AppCommonLoadedEvent) {
        // Because the subscription is sticky, this also fires right after init registers if the
        // event was already posted. The flag is set before countDown, so later invoke calls take
        // the direct path and threads blocked in latch.await are released. The view model is then
        // created on the main thread.
        Log.i(TAG, "onAppCommonLoaded")

        WeMeetLog.i("Log", event.toString())

        applicationHasInit = true
        latch.countDown()

        initSdkMainVmIfNecessary()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickShare(event: ShareEvent) {
        // Builds a success ShareResult from the event, scaling start and end times by 1000
        // (1700000000 becomes 1700000000000), and sends it to the last registered share callback.
        // With no callback stored, nothing is sent.
        val shareResult = ShareResult()
        shareResult.resultCode = WemeetError.SUCCESS;
        shareResult.startTime = event.startTime * 1000
        shareResult.endTime = event.endTime * 1000
        shareResult.meetingCode = event.meetingCode
        shareResult.subject = event.subject
        shareResult.meetingUrl = event.meetingUrl
        shareResult.meetingType = event.meetingType

        WeMeetLog.i("Log", "${event.toString()} $shareCallback" +
                " res:${shareResult.toBundle()}")

        runSafely {
            shareCallback?.onRemoteCallback(shareResult.toBundle())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickMeetingInfo(event: MeetingInfoEvent) {
        // Same conversion as onClickShare, but the result goes to the callback stored by
        // setMeetingInfoCallback.
        val meetingInfoResult = MeetingInfoResult()
        meetingInfoResult.resultCode = WemeetError.SUCCESS;
        meetingInfoResult.startTime = event.startTime * 1000
        meetingInfoResult.endTime = event.endTime * 1000
        meetingInfoResult.meetingCode = event.meetingCode
        meetingInfoResult.subject = event.subject
        meetingInfoResult.meetingUrl = event.meetingUrl
        meetingInfoResult.meetingType = event.meetingType

        WeMeetLog.i("Log", "${event.toString()} $meetingInfoCallback" +
                " res:${meetingInfoResult.toBundle()}")

        runSafely {
            meetingInfoCallback?.onRemoteCallback(meetingInfoResult.toBundle())
        }
    }

    /**
     * After unregistering, no event-bus results reach the client callbacks until init registers
     * again.
     */
    fun stop() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * All view-model calls and callback deliveries are posted here, so they run one at a time on
     * the main thread, whichever binder thread received the call.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Holds one count, released by the first AppCommonLoadedEvent. It is never recreated, so after
     * that release await returns at once.
     */
    private var latch = CountDownLatch(1)

    // 统一入口：等待应用层初始化完成后，把命令投递到主线程执行
    override fun invoke(cmd: Int, args: Bundle?, callback: IRemoteCallback?): Int {
        // Runs on a binder thread. If the app layer has not loaded yet, the calling client blocks
        // in latch.await until onAppCommonLoadedEvent counts down. The command itself never runs
        // on this thread; realInvoke only posts it. The result is always 1 and carries no status,
        // and outcomes arrive later through callbacks.
        WeMeetLog.i("Log", "invoke cmd $cmd application inited:$applicationHasInit")
        Log.i(TAG, "invoke cmd:$cmd")
        run {
            /*
            判断应用层初始化完毕或sdkinit完毕，阻塞IPC的函数调用
            1.应用层初始化完毕或sdkinit完毕
            2.函数调用
            3.应用层初始化完成完毕或sdkinit完毕
             */
            val thread = Thread.currentThread()
            Log.i(TAG, "thread:${thread.name}")
            if (applicationHasInit) {
                Log.i(TAG, "already inited,do real action")
                realInvoke(cmd, args, callback)
            } else {
                Log.i(TAG, "application:$applicationHasInit ")
                // The flag is read again because onAppCommonLoadedEvent may have run on the main
                // thread since the check above. A count of 0 means the latch was already released,
                // so there is nothing to wait for.
                if (!applicationHasInit && latch.count > 0) {
                    Log.i(TAG, "wait for application init!")
                    latch.await()
                }
                Log.i(TAG, "after init do next command:${cmd}")
                realInvoke(cmd, args, callback)
            }
        }
        return 1
    }

    /**
     * Posts one main-thread task per command and returns at once. Command codes that match no
     * branch are dropped silently. Any Exception thrown while handling, including from building
     * the argument objects, is caught and logged instead of reaching the main looper.
     */
    private fun realInvoke(cmd: Int, args: Bundle?, callback: IRemoteCallback?) {
        mainHandler.post {
            try {
                when (cmd) {
                    // The auth type selects SSO by code, SSO from a URL, or, for any other value,
                    // plain login that stores this callback. Both SSO paths leave authCallback
                    // unchanged, so their results reach the previously stored one.
                    Const.IPC.Auth -> {
                        run {
                            WeMeetLog.i("Log", "authType" + AuthArgs(args).authType)
                            val authArgs = AuthArgs(args)
                            when (authArgs.authType) {
                                Const.AuthType.AuthSSO -> {
                                    val authCode = AuthArgs(args).code
                                    authBySSO(authCode)
                                }

                                Const.AuthType.AuthSSOFromUrl -> {
                                    val url = AuthArgs(args).url
                                    authBySSOLogin(url)
                                }

                                else -> {
                                    authLogined(callback)
                                }
                            }
                        }
                    }

                    Const.IPC.Logout -> {
                        logout(callback)
                    }

                    // The same callback is passed as both the meeting and the auth callback, so
                    // join results and any auth result caused by joining reach one client
                    // callback.
                    Const.IPC.Join -> {
                        val meetingArgs = MeetingArgs(args)
                        join(meetingArgs, callback, callback)
                    }

                    Const.IPC.Leave -> {
                        leaveMeeting(callback)
                    }

                    Const.IPC.Share -> {
                        setShareCallback(ShareArgs(args), callback)
                    }

                    Const.IPC.LifeCycle -> {
                        registerLifeCallback(callback)
                    }

                    Const.IPC.ServerConfig -> {
                        setServerConfig(ServerConfigArgs(args))
                    }

                    Const.IPC.ShowMeetingNotifyPage -> {
                        // args!! makes a null bundle throw here. The catch below logs it, and
                        // nothing is sent to the callback.
                        val params = QuickMeetingNotifyParams(args!!)
                        showQuickMeetingNotify(params, callback)
                    }

                    Const.IPC.ForwardHome -> {
                        forwardHome(callback)
                    }

                    Const.IPC.ActivityState -> {
                        registerActivityStateChangeCallback(callback)
                    }

                    Const.IPC.ApplicationStatus -> {
                        setApplicationStatus(ApplicationStatusArgs(args))
                    }

                    Const.IPC.LogRemote -> {
                        logRemote(LogArgs(args))
                    }

                    // Only creates and attaches the view model; it takes no arguments and sends no
                    // reply.
                    Const.IPC.Initialize -> {
                        initSdkMainVmIfNecessary()
                    }

                    Const.IPC.MeetingInfo -> {
                        setMeetingInfoCallback(MeetingInfoArgs(args), callback)
                    }

                    Const.IPC.AuthoriseStateChanged -> {
                        setAuthoriseStateInfoCallback(callback)
                    }
                }
            } catch (e: RemoteException) {
                WeMeetLog.i("Log", Log.getStackTraceString(e))
            } catch (e: Exception) {
                WeMeetLog.i("Log", Log.getStackTraceString(e))
            }
        }
    }

    /**
     * The callback is stored before the view model is told whether to use it, so a meeting-info
     * event that follows already finds it.
     */
    private fun setMeetingInfoCallback(args: MeetingInfoArgs, callback: IRemoteCallback?) {
        meetingInfoCallback = callback
        initSdkMainVmIfNecessary()
        mSdkMainVm.handle(SdkMain_kActionSetNeedUseMeetinginfoCallback, Variant.ofBoolean(args.needUseCallback))
    }

    /**
     * Stores the callback and makes sure the view model exists; notifications come from the
     * kAuthoriseStateChanged binding set up in initSdkMainVmIfNecessary.
     */
    private fun setAuthoriseStateInfoCallback(callback: IRemoteCallback?) {
        setAuthoriseStateCallback(callback)
        initSdkMainVmIfNecessary()
    }

    /**
     * Mirrors setMeetingInfoCallback: store the callback first, then pass the needUseCallback flag
     * to the view model.
     */
    private fun setShareCallback(args: ShareArgs, callback: IRemoteCallback?) {
        shareCallback = callback
        initSdkMainVmIfNecessary()
        mSdkMainVm.handle(SdkMain_kActionSetNeedUseShareCallback, Variant.ofBoolean(args.needUseCallback))
    }

    /**
     * Public, so it can also be called directly. The login outcome comes back asynchronously
     * through the kLoginResult binding, and the returned 1 is fixed.
     */
    fun authLogined(callback: IRemoteCallback?): Int {
        WeMeetLog.i("Log", "")
        authCallback = callback
        initSdkMainVmIfNecessary()
        mSdkMainVm.handle(SdkMain_kActionLogin)
        return 1
    }

    /**
     * Sends the code to the view model under the sso_auth_code key. The result arrives through
     * kLoginResult and goes to the stored authCallback.
     */
    private fun authBySSO(ssoAuthCode: String) {
        if (BUILD_ENV != "publish_release") {
            WeMeetLog.d("Log", "authBySSO authCode = $ssoAuthCode")
        }

        initSdkMainVmIfNecessary()
        mSdkMainVm.handle(SdkMain_kActionSSOLogin, Variant.ofMap("sso_auth_code" to ssoAuthCode))
    }

    /**
     * Created on the first URL login and reused for later ones. Each later load resets the
     * redirect counter before starting.
     */
    private var webView: WebView? = null

    /* 记录对这个网页的访问做了多少次重定向 */
    private var webViewRedirectCount = 0

    /**
     * Loads the SSO URL and inspects each navigation. When a URL carries sso_auth_code inside its
     * redirect_uri parameter, that code goes to authBySSO. If the code is empty, parsing fails, or
     * a finished page has no code, the request URL goes to the view model through
     * authBySSOFallback.
     */
    private fun authBySSOLogin(requestUrl: String) {
        WeMeetLog.i("Log", "authBySSO url = $requestUrl")
        initSdkMainVmIfNecessary()
        if (webView == null) {
            /* 创建WebView在wemeet进程里 */
            val context: Context = WemeetContext.getContext()
            webView = WebView(context)
            val settings = webView!!.settings
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.setAppCachePath(File(AppGlobals.application.filesDir.absolutePath, "Wemeet_WebView/").absolutePath)
            settings.setAppCacheEnabled(true)

            /* 给webview设置处理器 */
            val webViewClient: WebViewClient = object : WebViewClient() {
                // Older string overload. A null or empty URL falls back to default handling, and
                // any other URL goes through handleUrl.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    return when {
                        !TextUtils.isEmpty(url) -> {
                            handleUrl(url!!)
                        }

                        else -> {
                            super.shouldOverrideUrlLoading(view, url)
                        }
                    }
                }

                // Newer request overload. A null request returns false, letting the WebView load
                // normally.
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    return when (request != null) {
                        true -> {
                            val url: String = request.url.toString()
                            handleUrl(url)
                        }

                        else -> {
                            false
                        }
                    }
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    WeMeetLog.i("Log", "onPageStarted:$url")
                    super.onPageStarted(view, url, favicon)
                }

                // A URL that carries the code is blocked in handleUrl and so is not loaded. A page
                // that finishes without sso_auth_code in its URL triggers authBySSOFallback with
                // the original request URL.
                override fun onPageFinished(view: WebView?, url: String?) {
                    WeMeetLog.i("Log", "onPageFinished:$url")
                    if (containsSSOAuthCode(url) == false) {
                        WeMeetLog.i("Log", "not contains fail!")
                        authBySSOFallback(requestUrl)
                    }
                }

                // Returns true to stop the WebView loading the URL and false to let it load. The
                // redirect limit is checked before the code, so a URL that arrives at the limit is
                // blocked without inspection. Example with the limit of 10: the first ten URLs
                // without the code load and raise the count from 0 to 10; the eleventh is blocked
                // and the count resets to 0.
                private fun handleUrl(url: String): Boolean {
                    WeMeetLog.i("Log", "handleUrl:$url")
                    when {
                        webViewRedirectCount >= MAX_REDIRECTS_COUNT -> {
                            WeMeetLog.i("Log", "too many redirects:$url")
                            webViewRedirectCount = 0
                            return true
                        }

                        containsSSOAuthCode(url) -> {
                            WeMeetLog.i("Log", "contains:$url")
                            try {
                                // The code is looked up two levels down. The redirect_uri value is
                                // parsed as its own URI and its sso_auth_code parameter is read;
                                // if redirect_uri's query holds sso_auth_code=abc, authCode is
                                // abc. A missing redirect_uri makes Uri.parse throw, and the catch
                                // turns that into a fallback.
                                val redirectUri = Uri.parse(url).getQueryParameter("redirect_uri")
                                WeMeetLog.i("Log", "redirectUri:$redirectUri")
                                val authCode = Uri.parse(redirectUri).getQueryParameter("sso_auth_code")
                                WeMeetLog.i("Log", "authCode empty:${TextUtils.isEmpty(authCode)}")
                                if (TextUtils.isEmpty(authCode) == false) {
                                    authBySSO(authCode!!)
                                } else {
                                    authBySSOFallback(requestUrl)
                                }
                            } catch (e: Throwable) {
                                WeMeetLog.i("Log", Log.getStackTraceString(e))
                                authBySSOFallback(requestUrl)
                            }
                            // The count is reset and true returned whether or not a code was
                            // found, so a URL carrying the key never loads in the WebView.
                            webViewRedirectCount = 0
                            return true
                        }

                        else -> {
                            webViewRedirectCount++
                            return false
                        }
                    }
                }
            }
            webView!!.webViewClient = webViewClient
        }

        // The counter is reset before every load, so each login starts with the full redirect
        // allowance.
        webView?.let {
            webViewRedirectCount = 0
            it.loadUrl(requestUrl)
        }
    }

    /**
     * Sends the original request URL to the view model with the SSOLoginFromUrl action. It is used
     * whenever no auth code could be taken from the WebView navigation.
     */
    private fun authBySSOFallback(requestUrl: String) {
        WeMeetLog.i("Log", "authBySSOFallback requestUrl = $requestUrl")

        initSdkMainVmIfNecessary()
        mSdkMainVm.handle(SdkMain_kActionSSOLoginFromUrl, Variant.ofMap("url" to requestUrl))
    }

    /**
     * A plain substring test on the whole URL, so the key matches anywhere, including inside a
     * percent-encoded redirect_uri, since underscores and letters stay unencoded. Null or empty
     * gives false.
     */
    private fun containsSSOAuthCode(url: String?): Boolean {
        return when (TextUtils.isEmpty(url)) {
            true -> false
            else -> url!!.contains("sso_auth_code")
        }
    }

    /**
     * Replaces authCallback, so the logout result from kLogoutResult goes to this caller; the
     * returned 1 is fixed.
     */
    fun logout(callback: IRemoteCallback?): Int {
        authCallback = callback
        initSdkMainVmIfNecessary()
        mSdkMainVm.handle(SdkMain_kActionLogout)
        return 1
    }

    /**
     * A null meetingArgs gets an immediate INVALID_PARAMETER reply on wemeetCallback and changes
     * no stored state. Otherwise authCallback is replaced only when a non-null one is given, so
     * the default keeps the previous one. wemeetCallback is always replaced, and the join result
     * arrives later through kJoinResult.
     */
    fun join(meetingArgs: MeetingArgs?, wemeetCallback: IRemoteCallback?, authCallback: IRemoteCallback? = null) {
        val res = MeetingResult()
        if (meetingArgs == null) {
            res.resultCode = WemeetError.INVALID_PARAMETER
            runSafely { wemeetCallback?.onRemoteCallback(res.toBundle()) }
            return
        }

        if (authCallback != null) {
            this.authCallback = authCallback
        }
        this.wemeetCallback = wemeetCallback
        initSdkMainVmIfNecessary()
        WeMeetLog.i("Log", "SdkMain_kActionJoin")
        mSdkMainVm.handle(
            SdkMain_kActionJoin, Variant.ofMap(
                "meeting_code" to meetingArgs.meetingCode,
                "nickname" to meetingArgs.nickname,
                "mic_on" to meetingArgs.micOn,
                "speaker_on" to meetingArgs.speakerOn,
                "camera_on" to meetingArgs.cameraOn,
                "inmeeting_setting" to meetingArgs.useDefaultSetting,
                "invite_url" to meetingArgs.customInviteUrl,
                "display_invite_url" to meetingArgs.displayInviteUrl
            )
        )
    }

    /**
     * Replaces wemeetCallback, so later join, leave and dissolve results all go to this caller.
     */
    fun leaveMeeting(callback: IRemoteCallback?) {
        WeMeetLog.i("Log", "SdkMain_leaveMeeting")
        initSdkMainVmIfNecessary()
        this.wemeetCallback = callback
        mSdkMainVm.handle(SdkMain_kActionLeaveMeeting)
    }

    /**
     * Takes a Bundle with InitParams under ipc.client.info and a Messenger under
     * ipc.client.notifier. If the bundle or either entry is missing, it returns Int.MIN_VALUE.
     * Otherwise it hands the Messenger to WemeetNotify, posts start, and returns this process's
     * pid. Any other exception is rethrown wrapped in an Error.
     */
    @Throws(RemoteException::class)
    override fun setClientInfo(clientInfo: Bundle?): Int {
        if (clientInfo == null) {
            return Int.MIN_VALUE
        }
        try {
            //取出客户端进程传递进来的初始化参数，返回自己的pid
            clientInfo.classLoader = InitParams::class.java.classLoader
            val initInfo = clientInfo.getParcelable<InitParams>("ipc.client.info")
                ?: return Int.MIN_VALUE
            //接收客户端传来的Messenger
            val messenger = clientInfo.getParcelable<Messenger>("ipc.client.notifier")
                    ?: return Int.MIN_VALUE
            WemeetNotify.setMessenger(messenger)
            //在主线程启动初始化
            mainHandler.post {
                Log.d(TAG, "initParams$initInfo")
                start(initInfo)
            }
            return android.os.Process.myPid()
        } catch (e: Exception) {
            throw Error(e);
        }
    }

    /**
     * An empty or null address is ignored, though the view model is still created.
     */
    fun setServerConfig(args: ServerConfigArgs) {
        WeMeetLog.i("Log", "SdkMain_setServerConfig")
        this.initSdkMainVmIfNecessary()
        if (!TextUtils.isEmpty(args.serverAddress)) {
            mSdkMainVm.handle(
                SdkMain_kActionSetServerConfig,
                Variant.ofMap("server_address" to args.serverAddress)
            )
        }
    }

    /**
     * Replaces authCallback with the given one, even a null one, so later auth results follow this
     * call.
     */
    fun showQuickMeetingNotify(
        params: QuickMeetingNotifyParams,
        authCallback: IRemoteCallback?
    ) {
        WeMeetLog.i("Log", "SdkMain_ShowQuickMeeting")
        this.authCallback = authCallback
        this.initSdkMainVmIfNecessary()
        mSdkMainVm.handle(
            SdkMain_kActionShowQuickMeeting, Variant.ofMap(
                "meeting_code" to params.meetingCode,
                "subject" to params.subject,
                "inviter" to params.inviter,
                "invite_url" to params.inviteUrl,
                "display_invite_url" to params.displayInviteUrl
            )
        )
    }

    /**
     * Like showQuickMeetingNotify, it replaces authCallback before sending the action.
     */
    private fun forwardHome(callback: IRemoteCallback?) {
        authCallback = callback
        this.initSdkMainVmIfNecessary()
        mSdkMainVm.handle(SdkMain_kActionForwardHomePage)
    }

    /*
    初始化数据
     */
    private fun sdkInternalInit(initParams: InitParams?) {
        // Only a non-empty uiConfigJson is parsed into UIConfigHolder; null params or null or
        // empty JSON leave the UI config untouched.
        if (initParams?.uiConfigJson != null && !TextUtils.isEmpty(initParams.uiConfigJson)) {
            UIConfigHolder.fromJson(initParams.uiConfigJson!!)
        }
    }

    /**
     * Logs the client's tag and message in this process only when both are non-empty and
     * AppInitializer reports it is initialized; otherwise the entry is dropped.
     */
    private fun logRemote(args: LogArgs) {
        this.initSdkMainVmIfNecessary()
        //只表示远程日志
        if (!TextUtils.isEmpty(args.tag) && !TextUtils.isEmpty(args.message) && AppInitializer.isInitialized) {
            WeMeetLog.i("Log", "tag:${args.tag}\tmessage:${args.message}")
        }
    }

    /**
     * The first call creates the private SDK main view model, installs the toast handler, binds
     * each result property to its callback path, and then calls attached. Later calls do nothing
     * because the lateinit check is already true.
     */
    private fun initSdkMainVmIfNecessary() {
        if (::mSdkMainVm.isInitialized == false) {
            mSdkMainVm = StatefulViewModel.createPrivateSdkMainViewModel()
            initViewModel(mSdkMainVm)

            // A refresh request is reported to authCallback as NEED_AUTH_SSO with type
            // AuthLogined; the property values are ignored.
            mSdkMainVm.bindProp(SdkMainViewVm_kRefreshAuthCode) { _: Variant, _: Variant ->
                WeMeetLog.i("Log", "RefreshAuthCode")
                callAuthCallBackByType(WemeetError.NEED_AUTH_SSO, Const.AuthType.AuthLogined)
            }
            // Login, logout and forced logout each take only the code from parseParam and report
            // it to authCallback with their own auth type. msg and meeting_id are dropped.
            mSdkMainVm.bindProp(SdkMainViewVm_kLoginResult) { param: Variant, _: Variant ->
                WeMeetLog.i("Log", "auth state: $param")
                val (code) = parseParam(param)
                callAuthCallBackByType(code, Const.AuthType.AuthLogined)
            }
            mSdkMainVm.bindProp(SdkMainViewVm_kLogoutResult) { param: Variant, _: Variant ->
                WeMeetLog.i("Log", "auth data deleted logout")
                val (code) = parseParam(param)
                callAuthCallBackByType(code, Const.AuthType.AuthLogout)
            }
            mSdkMainVm.bindProp(SdkMainViewVm_kForceLogout) { param: Variant, _: Variant ->
                WeMeetLog.i("Log", "auth data deleted Force logout")
                val (code) = parseParam(param)
                callAuthCallBackByType(code, Const.AuthType.AuthForcedLogout)
            }
            // Join and leave pass the code and meeting_id on to wemeetCallback; isHost stays false
            // for both.
            mSdkMainVm.bindProp(SdkMainViewVm_kJoinResult) { param: Variant, _: Variant ->
                WeMeetLog.i("Log", "join result")
                val triple = parseParam(param)
                callWeMeetCallBackByAction(triple, Const.ActionType.JOIN)
            }
            mSdkMainVm.bindProp(SdkMainViewVm_kLeaveMeeting) { param: Variant, _: Variant ->
                WeMeetLog.i("Log", "leave meeting")
                val triple = parseParam(param)
                callWeMeetCallBackByAction(triple, Const.ActionType.LEAVE)
            }
            // Dissolve also reads an optional host flag; a map without host reports false.
            mSdkMainVm.bindProp(SdkMainViewVm_kDissolveMeeting) { param: Variant, _: Variant ->
                WeMeetLog.i("Log", "dissolve meeting")
                var host = false
                val copyParam = param.copy();
                val copyMap = copyParam?.asMap();
                if (copyMap?.has("host") as Boolean) {
                    host = copyMap["host"]!!.asBoolean()
                }
                val triple = parseParam(param)
                callWeMeetCallBackByAction(triple, Const.ActionType.DISSOLVE, host)
            }
            // The callback fires for the first value, when the old value is not valid, and after
            // that only when the boolean changes, for example false to true. A repeated true is
            // not sent.
            mSdkMainVm.bindProp(SdkMainViewVm_kAuthoriseStateChanged) { newValue: Variant, oldValue: Variant ->
                if (!oldValue.isValid() || newValue.asBoolean() != oldValue.asBoolean()) {
                    val result = AuthoriseStateResult()
                    result.setIsAuthorized(newValue.asBoolean())
                    runSafely { authoriseStateCallback?.onRemoteCallback(result.toBundle()) }
                }
            }
            mSdkMainVm.attached()
        }
    }

    /**
     * Reads from a copy of the value as a map. code must be present and is narrowed from Long to
     * Int. msg defaults to "" and meeting_id to -1. For example, a map with code 0 and meeting_id
     * 123 gives Triple(0, "", 123).
     */
    private fun parseParam(param: Variant): Triple<Int, String, Long> {

        val copyParam = param.copy();
        val copyMap = copyParam?.asMap();
        val code = (copyMap?.get("code")?.asInteger() as Long).toInt()
        var msg = ""
        if (copyMap?.has("msg") as Boolean) {
            msg = copyMap["msg"]!!.asString()
        }
        var meetId: Long = -1
        if (copyMap?.has("meeting_id") as Boolean) {
            meetId = copyMap["meeting_id"]!!.asInteger() as Long
        }
        WeMeetLog.i("Log", "code:$code, msg:$msg meeting_id：$meetId")
        return Triple(code, msg, meetId)
    }

    /**
     * Posted rather than called inline, so the result is sent on a later main-thread turn to
     * whatever authCallback is stored at that moment.
     */
    private fun callAuthCallBackByType(resultCode: Int, authType: Int, resetCallback: Boolean = false) {
        mainHandler.post {
            val authResult = AuthResult()
            authResult.resultCode = resultCode
            authResult.authType = authType
            runSafely { authCallback?.onRemoteCallback(authResult.toBundle()) }
            if (resetCallback) {
                authCallback = null
            }
        }
    }

    /**
     * value carries meeting_id from parseParam, -1 when absent. Like the auth path, the result is
     * posted and reads wemeetCallback at send time.
     */
    private fun callWeMeetCallBackByAction(result: Triple<Int, String, Long>, actionType: Int, isHost: Boolean = false) {
        mainHandler.post {
            val meetingResult = MeetingResult()
            meetingResult.resultCode = result.first
            meetingResult.actionType = actionType
            meetingResult.value = result.third
            meetingResult.isHost = isHost
            Log.i(TAG, "wemeetCallback ==: $wemeetCallback")
            runSafely { wemeetCallback?.onRemoteCallback(meetingResult.toBundle()) }
        }
    }

    /**
     * 注册生命周期回调
     */
    private fun registerLifeCallback(callback: IRemoteCallback?) {
        // Only stores the callback; a null callback clears it, after which lifecycle events are
        // still built but not delivered.
        WeMeetLog.i("Log", "registerLifeCallback")
        wemeetLifecycleCallback = callback
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onReceiveLifeCallback(event: WemeetActivityLifecycleEvent) {
        // Sticky, so right after init registers, the latest lifecycle event already posted is
        // delivered. If no client callback is stored at that point, that event is not forwarded.
        WeMeetLog.i("Log", "onReceiveLifeCallback name:" + event.activityName + " status:" + event.status +
                " callback:" + wemeetLifecycleCallback)
        val result = LifecycleResult()
        result.name = event.activityName
        result.status = event.status
        runSafely { wemeetLifecycleCallback?.onRemoteCallback(result.toBundle()) }
    }

    /**
     * 注册activity状态改变回调
     */
    private fun registerActivityStateChangeCallback(callback: IRemoteCallback?) {
        // Replaces any earlier activity-state callback. Activity-state events are not sticky, so
        // only those posted after this binder registered with EventBus can be forwarded.
        WeMeetLog.i("Log", "registerActivityStateChangeCallback")
        activityStateChangeCallback = callback
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveActivityStateChangeEvent(event: ActivityStateChangeEvent) {
        val result = ActivityStateResult()
        result.state = event.state
        runSafely { activityStateChangeCallback?.onRemoteCallback(result.toBundle()) }
    }

    /**
     * 设置应用状态
     */
    private fun setApplicationStatus(params: ApplicationStatusArgs) {
        // Forwarded straight to WeMeet; unlike most commands, it does not create the view model
        // first.
        WeMeetLog.i("Log", "setApplicationStatus:${params.applicationStatus}")
        WeMeet.setApplicationStatus(params.applicationStatus)
    }

    override fun getServiceInfos(key: String): Map<*, *>? {
        return null;
    }

    /**
     * Returns true whenever the call reaches this binder, so a client can use it to check that the
     * connection answers.
     */
    override fun ping(): Boolean {
        return true;
    }

    override fun setExtraParams(key: String, value: String) {

    }

    override fun setExtraInfos(key: String, extraInfo: Bundle) {

    }
}
