/*
 * Bootstraps and drives the app-wide StatefulViewModel. createApplicationVm binds a handler for
 * each view-model prop and UI hook, sends the create action with the startup map, then replays
 * whichever of pause or resume was last requested. tryPause and tryResume only record the state
 * until isInitialized is set, and destroy tears the view model and EventBus registration down. A
 * throttled root/emulator check runs as two lazy coroutines: a paused event starts the interval
 * gate, the gate asks the view model to run the check, and the ApplicationVm_kRootCheck handler
 * starts the detection, whose result goes back to the view model. The other helpers copy bundled
 * assets into the startup directory and resolve its subdirectories.
 */
package com.tencent.wemeet.sdk

import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.AssetManager

import androidx.core.app.ActivityCompat
import androidx.preference.PreferenceManager

import com.tencent.wemeet.app.qapm.QAPMController
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.app.ApplicationPausedEvent
import com.tencent.wemeet.sdk.appcommon.InteractiveHandler
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.Statistics
import com.tencent.wemeet.sdk.appcommon.define.RProp.ApplicationVm_kAuthFinish
import com.tencent.wemeet.sdk.appcommon.define.RProp.ApplicationVm_kEnableQAPMSdk
import com.tencent.wemeet.sdk.appcommon.define.RProp.ApplicationVm_kEnableReportMeetingTraffic
import com.tencent.wemeet.sdk.appcommon.define.RProp.ApplicationVm_kLaunchIconRedDotCount
import com.tencent.wemeet.sdk.appcommon.define.RProp.ApplicationVm_kLoginWechat
import com.tencent.wemeet.sdk.appcommon.define.RProp.ApplicationVm_kOpenWechat
import com.tencent.wemeet.sdk.appcommon.define.RProp.ApplicationVm_kParseScheme
import com.tencent.wemeet.sdk.appcommon.define.RProp.ApplicationVm_kRemotePushPermission
import com.tencent.wemeet.sdk.appcommon.define.RProp.ApplicationVm_kRootCheck
import com.tencent.wemeet.sdk.appcommon.define.RProp.ApplicationVm_kShowToast
import com.tencent.wemeet.sdk.appcommon.define.RProp.ApplicationVm_kWeWorkAppIdScheme
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.Application_kActionAfterLoginWechat
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.Application_kActionAfterOpenWechat
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.Application_kActionCreate
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.Application_kActionDestroy
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.Application_kActionDisconnect
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.Application_kActionExecRootCheck
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.Application_kActionGetPushPermission
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.Application_kActionLogRootAndEmulatorEvent
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.Application_kActionParseSchemeUrl
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.Application_kActionReportImei
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.Application_kActionResetRedDotOnLaunchIcon
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.Application_kActionTpnsReportInfo
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.Application_kStateStartUpNeedUpdate
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.Application_kWechatBindingResultCancel
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.Application_kWechatBindingResultFailed
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.Application_kWechatBindingResultNotInstalled
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.Application_kWechatBindingResultSuccess
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.Application_kWechatOpenFailed
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.Application_kWechatOpenNotInstalled
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.Application_kWechatOpenSuccess
import com.tencent.wemeet.sdk.base.ActivityStackManager
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.WechatSdk
import com.tencent.wemeet.sdk.base.widget.dialog.WmNativeDialog
import com.tencent.wemeet.sdk.check.isRootDevice
import com.tencent.wemeet.sdk.auth.AuthConstants
import com.tencent.wemeet.sdk.auth.model.OAuth2Param
import com.tencent.wemeet.sdk.event.AuthorizedEvent
import com.tencent.wemeet.sdk.event.ExternalLinkSchemeParseSuccessfulEvent
import com.tencent.wemeet.sdk.event.SendWeChatMiniProgramInviteEvent
import com.tencent.wemeet.sdk.loginutlis.AuthController
import com.tencent.wemeet.sdk.push.QcloudPushController
import com.tencent.wemeet.sdk.traffic.TrafficManager
import com.tencent.wemeet.sdk.turing.WmTuringServiceWrapper
import com.tencent.wemeet.sdk.uikit.toast.WmToast
import com.tencent.wemeet.sdk.util.AppUtil
import com.tencent.wemeet.sdk.util.DeviceUtil
import com.tencent.wemeet.sdk.util.FileUtil
import com.tencent.wemeet.sdk.util.LogcatUtil
import com.tencent.wemeet.sdk.util.ToastUtil
import com.tencent.wemeet.sdk.util.constant.FileConstants
import com.tencent.wemeet.sdk.wmp.PlatformExt

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Singleton whose fields are shared by every handler bound in createApplicationVm; destroy resets
 * only isInitialized, so flags such as mIsRootChecked and mDisablePush keep their values across a
 * destroy and a later creation.
 */
@WemeetModule(name = "app")
object AppInitializer {

    /**
     * Marks the dir-type parameters of getAppDir and getAppDirPath; nothing in this code checks
     * the value, so any Int is accepted and unmatched ones resolve to the base directory.
     */
    @Retention(AnnotationRetention.RUNTIME)
    private annotation class AppDirType

    const val APP_VERSION = "app_version"
    var isGrantedPermission: Boolean = false

    // app根目录
    const val DIR_DATA = 0

    /**
     * Like DIR_DATA, the constants DIR_STORAGE, DIR_TEMP and DIR_RESOURCE have no branch in
     * getAppDir and resolve to the startup base directory itself.
     */
    const val DIR_STORAGE = 1

    const val DIR_TEMP = 2

    // app/strings
    const val DIR_STRING_RES = 3

    // app/colors
    const val DIR_COLOR_RES = 4


    // app/raw
    const val DIR_RAW = 5

    const val DIR_RESOURCE = 6

    // app/router
    const val DIR_ROUTER = 7

    private const val TAG: String = "AppInitializer"
    /**
     * Must be assigned before createApplicationVm, because getChannelAndSdkInfo reads six of its
     * fields during creation; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var initParams: WeMeetInitParams

    /**
     * True only from the end of createApplicationVm until destroy; tryPause, tryResume and the
     * root-check gate test it so they never reach applicationVm before it exists or after
     * teardown.
     */
    var isInitialized: Boolean = false
        private set

    /**
     * Last state asked for through tryPause or tryResume; starts true, so if no pause was reported
     * before creation, createApplicationVm ends by calling resume().
     */
    private var resumed: Boolean = true

    /**
     * Set in createApplicationVm; calling pause, resume, destroy or processExternalLink directly
     * before that throws because this lateinit is still unset.
     */
    lateinit var applicationVm: StatefulViewModel

    /**
     * Holds the very map given to setStartUpInfo, so the keys getChannelAndSdkInfo writes also
     * appear in the caller's map.
     */
    private lateinit var mStartupInfo: HashMap<String, Any>

    /**
     * Starts true so resume() does not init push before the auth-finish handler has read
     * disable_xgpush; from then on it mirrors that flag.
     */
    private var mDisablePush: Boolean = true

    private const val ROOT_CHECK_LAST_TIME = "root_check_last_time"

    /**
     * 86,400,000 ms, measured from the start time of the last completed root check.
     */
    private const val MIN_ROOT_CHECK_INTERVAL = 1 * 24 * 60 * 60 * 1000L // 1 day

    private val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppGlobals.application)

    /**
     * Set once detection has run in this process; the paused-event handler and the kRootCheck
     * handler both stop when it is true.
     */
    var mIsRootChecked:Boolean = false

    /**
     * Lazy, so it runs only when startCheckIsRootOrEmulator starts it, on GlobalScope's default
     * dispatcher; a Deferred starts at most once, so start calls after completion or cancel do
     * nothing.
     */
    private val rootCheckDeferred = GlobalScope.async(start = CoroutineStart.LAZY) {
        val start = System.currentTimeMillis()
        if("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "check root or emulator start")
        }
        val isRoot = isRootDevice()
       if("publish_release" != "publish_release") {
           WeMeetLog.d("Log", "isRoot? $isRoot cost time ${System.currentTimeMillis() - start}")
       }
            // Set before the main-thread report, so a paused event arriving while the report is
            // pending no longer starts the interval gate.
            mIsRootChecked = true
            withContext(Dispatchers.Main) {
                applicationVm.handle(Application_kActionLogRootAndEmulatorEvent, Variant.ofMap(
                        "is_root" to if (isRoot) "1" else "0",
                ))
            }
        if("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "send root and emulator event")
        }
        // Stores when the check began, not when it ended; the gate measures its interval from this
        // value.
        AppGlobals.application.appSettings.edit()
                .putLong(ROOT_CHECK_LAST_TIME, start)
                .apply()
    }

    /**
     * Lazy throttle gate started from onApplicationPaused; a missing ROOT_CHECK_LAST_TIME reads as
     * 0, so on a device that has never been checked the interval test always passes.
     */
    private val sendRootCheckMsgDeferred = GlobalScope.async(start = CoroutineStart.LAZY) {
        val start = System.currentTimeMillis()
        val lastCheckTime = AppGlobals.application.appSettings.getLong(ROOT_CHECK_LAST_TIME, 0L)
        // Example: last check at 1,000 and now 50,000,000 gives 49,999,000, under 86,400,000, so
        // nothing is sent this time.
        if (start - lastCheckTime < MIN_ROOT_CHECK_INTERVAL) {
            if("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "root check interval less than 1 day")
            }
            return@async
        }

        // Re-checks isInitialized on Main because destroy may have run meanwhile; detection itself
        // starts only later, from the ApplicationVm_kRootCheck handler.
        withContext(Dispatchers.Main) {
            if (isInitialized) {
                applicationVm.handle(Application_kActionExecRootCheck)
            }
        }
    }

    /**
     * Fetches both tickets off the main thread and pushes them into Statistics; a null id object
     * yields two empty strings rather than skipping the update.
     */
    fun initWmTuringServiceWrapper() {
        // 从turing sdk获取taid_ticket, aid_ticket
        GlobalScope.launch {
            val aid = WmTuringServiceWrapper.getId(AppGlobals.application)
            val taidTicket: String = aid?.getTAIDTicket()?: ""
            val aidTicket: String = aid?.getAIDTicket()?: ""
            Statistics.setParams(Variant.ofMap(
                Pair("taid_ticket", taidTicket),
                Pair("aid_ticket", aidTicket)
            ))
        }
    }

    /**
     * Reached through tryPause or the replay at the end of createApplicationVm, both only once
     * isInitialized is true.
     */
    fun pause() {
        WeMeetLog.i("Log", "Application paused")
        PlatformExt.onAppPause()
    }

    /**
     * After auth finish has cleared mDisablePush, every resume re-inits push; the red-dot reset
     * action is sent on each resume.
     */
    fun resume() {
        WeMeetLog.i("Log", "Application resumed ${WemeetSession.appCommonLoaded}")
        PlatformExt.requestNetworkState()
        PlatformExt.onAppResume()
        if (!mDisablePush) {
            QcloudPushController.init(AppGlobals.application)
        }
        applicationVm.handle(Application_kActionResetRedDotOnLaunchIcon)
    }

    /**
     * isInitialized is cleared first so later tryPause/tryResume calls and a pending gate stop
     * reaching the view model. The cancelled lazy deferreds cannot be started again, so a later
     * createApplicationVm in the same process never reruns the root check.
     */
    fun destroy() {
        isInitialized = false
        applicationVm.handle(Application_kActionDestroy)
        EventBus.getDefault().unregister(this)

        rootCheckDeferred.cancel()

        sendRootCheckMsgDeferred.cancel()
    }

    /**
     * Records the state even before initialization; createApplicationVm replays it once the view
     * model exists.
     */
    fun tryResume() {
        WeMeetLog.i("Log", "tryResume")
        resumed = true
        if (isInitialized) {
            WeMeetLog.i("Log", "realResume")
            resume()
        }
    }

    /**
     * Mirror of tryResume: the pause is recorded always and forwarded only after initialization.
     */
    fun tryPause() {
        WeMeetLog.i("Log", "tryPause")
        resumed = false
        if (isInitialized) {
            WeMeetLog.i("Log", "realPause")
            pause()
        }
    }

    /**
     * Takes the most specific context available: the current activity, else the top of the
     * activity stack, else the application's base context; the dialog is built from the view
     * model's param map together with handler.
     */
    fun buildAlert(handler: InteractiveHandler, param: Variant.Map): Dialog {
        val ctx: Context = AppGlobals.currentActivity ?: ActivityStackManager.top() ?:
        AppGlobals.application.baseContext

        WeMeetLog.i("Log", "buildAlert -> ${AppGlobals.currentActivity} , ${ActivityStackManager.top()}")
        return WmNativeDialog(ctx).makeNativeDialog(param, ctx, handler)
    }


    /**
     * Sticky on the main thread, so an AuthorizedEvent posted before createApplicationVm registers
     * this object is still delivered at registration. user_id joins the two ids with an
     * underscore, e.g. appId 1 and appUid u9 give 1_u9.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onAuthorizedEvent(event: AuthorizedEvent) {
        val userId = "${event.appId}_${event.appUid}"
        WeMeetLog.i("Log", "userId = $userId")
        AppGlobals.application.let {
            it.appSettings.edit().putString("user_id", userId).apply()
            SdkCrashReport.setCrashReportId(it, event.appId, event.appUid)
        }
    }

    /**
     * Default thread mode, so it runs on the posting thread. It starts the gate only if no check
     * has finished and the gate is not already running; once the gate has completed, start() does
     * nothing, so only the first qualifying pause has an effect.
     */
    @Subscribe
    fun onApplicationPaused(event: ApplicationPausedEvent) {
        if (mIsRootChecked) {
            return // do nothing
        }

        if (sendRootCheckMsgDeferred.isActive) {
            return // do nothing
        }
        if("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "receive onApplicationPaused, activity: ${event.activity} onPaused")
        }

        sendRootCheckMsgDeferred.start()
    }

    /**
     * Recursive copy of an asset tree: an entry whose own listing is null or empty is copied as a
     * file; otherwise its target directory is created and the copy recurses. The top-level toDir
     * is not created here and must already exist.
     */
    private fun copyAssets(assets: AssetManager, fromDir: String, toDir: String) {
        assets.list(fromDir)?.forEach { file ->
            val sub = assets.list("$fromDir/$file")
            if (sub.isNullOrEmpty()) {
                // copy file
                val toFile = File(toDir, file)
                if("publish_release" != "publish_release") {
                    WeMeetLog.d("Log", "copy: toFile = " + toFile)
                }
                FileUtil.copy(assets.open("$fromDir/$file"), FileOutputStream(toFile))
                if("publish_release" != "publish_release") {
                    WeMeetLog.d("Log", "copy success: toFile = " + toFile)
                }
            } else {
                // copy sub dir
                val toFile = File("$toDir/$file")
                if (!toFile.exists()) {
                    toFile.mkdirs()
                }
                copyAssets(assets, "$fromDir/$file", "$toDir/$file")
            }
        }
    }

    /**
     * The isActive check skips a running check; a completed or cancelled one ignores start(), so
     * detection runs at most once.
     */
    fun startCheckIsRootOrEmulator() {
        if (!rootCheckDeferred.isActive) {
            rootCheckDeferred.start()
        }
    }

    fun initTuring() {
        // 从turing sdk获取taid_ticket, aid_ticket
        GlobalScope.launch {
            val aid = WmTuringServiceWrapper.getId(AppGlobals.application)
            val taidTicket: String = aid?.getTAIDTicket()?: ""
            val aidTicket: String = aid?.getAIDTicket()?: ""
            Statistics.setParams(Variant.ofMap(
                    Pair("taid_ticket", taidTicket),
                    Pair("aid_ticket", aidTicket)
            ))
        }
    }

    /**
     * Overwrites six keys in the startup map with initParams values and wraps the whole map, so
     * any other keys the caller put in through setStartUpInfo are sent too. Needs setStartUpInfo
     * and initParams to have been set first.
     */
    fun getChannelAndSdkInfo():Variant.Map{
        mStartupInfo["app_channel"] = initParams.appChannel
        mStartupInfo["sdk_id"] = initParams.sdkId
        mStartupInfo["sdk_secret"] = initParams.sdkSecret
        mStartupInfo["sdk_token"] = initParams.sdkToken
        mStartupInfo["server_address"] = initParams.serverAddress
        mStartupInfo["app_name"] = initParams.appName

        return Variant.ofMap(mStartupInfo)
    }

    /**
     * create wemeet application view model
     */
    fun createApplicationVm() {
        // Repeat calls are ignored until destroy clears isInitialized.
        if (isInitialized) {
            WeMeetLog.w("Log", "already initialized")
            return
        }
        WemeetSession.initSession()
        // Registration is guarded because EventBus throws when the same subscriber registers
        // twice; after destroy unregisters, a new creation registers again.
        EventBus.getDefault().apply {
            if (!isRegistered(this@AppInitializer)) {
                register(this@AppInitializer)
            }
        }

        // Each creation makes a new view model; every handler below is bound to it before
        // attached() and the create action run.
        applicationVm = StatefulViewModel.createApplicationViewModel()
        val app = AppGlobals.application
        if("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "call view model startup")
        }

        applicationVm.apply {
            bindStateful(object : StatefulViewModel.MapPropChangedHandler {
                override fun handlePropChanged(newValue: Variant.Map, oldValue: Variant.Map) {
                    // Only the need-update state is acted on; any other state value is ignored.
                    when (newValue.getInt("state")) {
                        Application_kStateStartUpNeedUpdate -> {
                            val data = newValue["data"].asMap()
                            val file = data.getString("path")
                            WeMeetLog.i("Log", "package_ready = $file")
                            // An empty path skips everything. After the installer starts, the task
                            // is finished and the disconnect sent only if a current activity
                            // exists.
                            if (file.isNotEmpty()) {
                                AppUtil.installApk(file)
                                AppGlobals.currentActivity?.run {
                                    ActivityCompat.finishAffinity(this)
                                    applicationVm.handle(
                                            Application_kActionDisconnect
                                    )
                                }
                            }
                        }
                    }
                }
            })

            // 接收解析scheme完成的消息
            bindProp(ApplicationVm_kParseScheme, object : StatefulViewModel.MapPropChangedHandler {
                override fun handlePropChanged(newValue: Variant.Map, oldValue: Variant.Map) {
                    WeMeetLog.i("Log", "receive app vm parse scheme: $newValue")
                    val data = newValue.copy()
                    // Both events are posted sticky, so a subscriber that registers later still
                    // receives the last parsed result; one exact scheme URL goes to the invite
                    // event and every other URL to the generic event.
                    when (data.getString("scheme_url")) {
                        "wemeet2://page/invite/wechat" -> EventBus.getDefault().postSticky(SendWeChatMiniProgramInviteEvent(data))
                        else -> EventBus.getDefault().postSticky(ExternalLinkSchemeParseSuccessfulEvent(data))
                    }
                }
            })

            // 监听到当前要弹出顶部toast
            bindProp(ApplicationVm_kShowToast, object : StatefulViewModel.MapPropChangedHandler {
                override fun handlePropChanged(newValue: Variant.Map, oldValue: Variant.Map) {
                    val application = AppGlobals.application
                    if("publish_release" != "publish_release") {
                        WeMeetLog.d("Log", "${application::class.java.simpleName}: newValue = $newValue " +
                                "visible = ${visible()}, vm = $this")
                    }
                    // Both keys are required; a map missing either shows no toast. The integer
                    // duration is mapped through WmToast.toDurationType before showing.
                    if (newValue.has("toast_content") && newValue.has("toast_duration")) {
                        val content = newValue.getString("toast_content")
                        val duration = newValue.getInt("toast_duration")
                        val durationType = WmToast.toDurationType(duration)
                        WmToast.makeText(AppGlobals.application, content, durationType).show()
                    }
                }
            })

            bindAlertUI(object : StatefulViewModel.UIAlertHandler() {
                override fun onBuild(param: Variant.Map, callback: Long): Dialog? {
                    if("publish_release" != "publish_release") {
                        WeMeetLog.d("Log", "param = $param, callback =$callback,")
                    }
                    // Wraps the native callback handle so the built dialog can answer the view
                    // model.
                    val handler = InteractiveHandler(callback)
                    return AppInitializer.buildAlert(handler, param)
                }
            })

            bindToastUI(object : StatefulViewModel.UIAlertHandler() {
                override fun onBuild(param: Variant.Map, callback: Long): Dialog? {
                    val application = AppGlobals.application
                    if("publish_release" != "publish_release") {
                        WeMeetLog.d("Log", "${application::class.java.simpleName}: param = " +
                                "$param, callback =$callback, visible = ${visible()}, " +
                                "vm = $this")
                    }
                    ToastUtil.show(application, param)

                    // No dialog is returned; the toast is shown directly from param.
                    return null
                }
            })

            bindProp(ApplicationVm_kAuthFinish, object : StatefulViewModel.MapPropChangedHandler {
                override fun handlePropChanged(newValue: Variant.Map, oldValue: Variant.Map) {
                    if("publish_release" != "publish_release") {
                        WeMeetLog.d("Log", "auth finish: $newValue")
                    }
                    // disable_xgpush true unregisters push; false inits it, binds unique_id and
                    // asks the view model for push permission. Either way unique_id goes to
                    // Application_kActionTpnsReportInfo and QAPMController.
                    mDisablePush = newValue.getBoolean("disable_xgpush")
                    WeMeetLog.i("Log", "auth finish, disablePush = $mDisablePush")
                    val uniqueId = newValue["unique_id"].asString()
                    // Keeps the latest unique_id in pushParams, overwriting any earlier one.
                    pushParams["unique_id"] = uniqueId
                    if (!mDisablePush) {
                        QcloudPushController.init(AppGlobals.application)
                        QcloudPushController.bindAccount(app, uniqueId)
                        applicationVm.handle(
                                Application_kActionGetPushPermission
                        )
                    } else {
                        QcloudPushController.unregister(AppGlobals.application)
                    }
                    applicationVm.handle(Application_kActionTpnsReportInfo,
                            Variant.ofMap("unique_id" to uniqueId))
                    QAPMController.changeUserId(uniqueId)
                }
            })

            bindProp(ApplicationVm_kRootCheck, object : StatefulViewModel.MapPropChangedHandler {
                override fun handlePropChanged(newValue: Variant.Map, oldValue: Variant.Map) {
                    if("publish_release" != "publish_release") {
                        WeMeetLog.d("Log", "root check: $newValue")
                    }
                    // Detection starts only when the view model's switch is on and no check has
                    // finished in this process.
                    if (!mIsRootChecked && newValue["root_emulator_check_switch"].asBoolean()) {
                        startCheckIsRootOrEmulator()
                    }
                }
            })

            bindProp(ApplicationVm_kRemotePushPermission, object : StatefulViewModel.PrimitivePropChangedHandler {
                override fun handlePropChanged(newValue: Variant.Primitive, oldValue: Variant.Primitive) {
                    if("publish_release" != "publish_release") {
                        WeMeetLog.d("Log", "QcloudPushController ApplicationVm_kRemotePushPermission $newValue")
                    }
                    // Each change overwrites isPushEnableForApp with the view model's value.
                    isPushEnableForApp = newValue.asBoolean()
                }
            })

            bindProp(ApplicationVm_kEnableQAPMSdk, object : StatefulViewModel.MapPropChangedHandler {
                override fun handlePropChanged(newValue: Variant.Map, oldValue: Variant.Map) {
                    // Only persists the flag under enable_qapm in app settings; nothing here
                    // applies it at once.
                    app.appSettings.edit()
                            .putBoolean("enable_qapm", newValue.getBoolean("state"))
                            .apply()
                }
            })

            bindProp(ApplicationVm_kEnableReportMeetingTraffic, object : StatefulViewModel.PrimitivePropChangedHandler {
                override fun handlePropChanged(newValue: Variant.Primitive, oldValue: Variant.Primitive) {
                    WeMeetLog.i("Log", "traffic report , kEnableReportMeetingTraffic=${newValue.asBoolean()}")
                    // Forwards the same boolean to TrafficManager on every change.
                    TrafficManager.enableReport(newValue.asBoolean())
                }
            })

            // 打开wechat
            bindProp(ApplicationVm_kOpenWechat, object : StatefulViewModel.MapPropChangedHandler {
                override fun handlePropChanged(newValue: Variant.Map, oldValue: Variant.Map) {
                    val activity = ActivityStackManager.top()
                    // Three results go back through Application_kActionAfterOpenWechat: not
                    // installed; installed but the top activity is not a BaseActivity, null
                    // included; and success, which is reported as soon as startActivity returns.
                    if (WechatSdk.isWXAppInstalled()) {
                        if (activity is BaseActivity) {
                            WeMeetLog.i("Log", "do open wechat")
                            // Explicit launcher intent to one hard-coded component;
                            // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
                            val intent = Intent()
                            val componentName =
                                ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
                            intent.action = Intent.ACTION_MAIN
                            intent.addCategory(Intent.CATEGORY_LAUNCHER)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.component = componentName
                            activity.startActivity(intent)
                            applicationVm.handle(Application_kActionAfterOpenWechat,
                                    Variant.ofMap("code" to Application_kWechatOpenSuccess))
                        } else {
                            WeMeetLog.i("Log", "topActivity is $activity")
                            applicationVm.handle(Application_kActionAfterOpenWechat,
                                    Variant.ofMap("code" to Application_kWechatOpenFailed))
                        }
                    } else {
                        WeMeetLog.e("Log", "wechat is not installed")
                        applicationVm.handle(Application_kActionAfterOpenWechat,
                                Variant.ofMap("code" to Application_kWechatOpenNotInstalled))
                    }

                }
            })

            //wechat authorization
            bindProp(ApplicationVm_kLoginWechat, object : StatefulViewModel.MapPropChangedHandler {
                override fun handlePropChanged(newValue: Variant.Map, oldValue: Variant.Map) {
                    val activity = ActivityStackManager.top()
                    if (activity is BaseActivity) {
                        // The activity is held weakly, so the controller does not keep it alive.
                        // All callbacks are set before loginByWeChat runs, so every outcome finds
                        // a handler.
                        val loginUtil = AuthController(WeakReference<BaseActivity>(activity),
                                { param ->
                                    applicationVm.handle(Application_kActionAfterLoginWechat,
                                            Variant.ofMap("code" to Application_kWechatBindingResultSuccess,
                                                    "auth_code" to (param as OAuth2Param).authCode))
                                })

                        loginUtil.failCallback = {
                            WeMeetLog.e("Log", "login wechat failed: $it")
                            applicationVm.handle(Application_kActionAfterLoginWechat,
                                    Variant.ofMap("code" to when (it) {
                                        // Only CODE_NOT_INSTALL gets its own result; every other
                                        // failure code reports the generic failed result.
                                        AuthConstants.CODE_NOT_INSTALL -> {
                                            Application_kWechatBindingResultNotInstalled
                                        }
                                        else -> {
                                            Application_kWechatBindingResultFailed
                                        }
                                    }
                                    ))
                        }

                        loginUtil.cancelCallback = {
                            applicationVm.handle(Application_kActionAfterLoginWechat,
                                    Variant.ofMap("code" to Application_kWechatBindingResultCancel))
                        }

                        loginUtil.loginByWeChat()
                    } else {
                        // With no BaseActivity on top, login is not attempted and failure is
                        // reported at once.
                        WeMeetLog.i("Log", "topActivity is $activity")
                        applicationVm.handle(Application_kActionAfterLoginWechat,
                                Variant.ofMap("code" to Application_kWechatBindingResultFailed))
                    }

                }
            })

            bindProp(ApplicationVm_kLaunchIconRedDotCount, object :StatefulViewModel.MapPropChangedHandler{
                override fun handlePropChanged(newValue: Variant.Map, oldValue: Variant.Map) {
                    // Example: count 3 sends the reset action to the view model; 0 or a negative
                    // count clears the badge through QcloudPushController directly.
                    if (newValue.getInt("count") > 0) {
                        WeMeetLog.i("Log", "ApplicationVm_kLaunchIconRedDotCount")
                        applicationVm.handle(Application_kActionResetRedDotOnLaunchIcon)
                    } else {
                        QcloudPushController.resetRedDotOnLaunchIcon(app)
                    }
                }
            })

            bindProp(ApplicationVm_kWeWorkAppIdScheme, object : StatefulViewModel.MapPropChangedHandler {
                override fun handlePropChanged(newValue: Variant.Map, oldValue: Variant.Map) {
                    // Overwrites the global AuthConstants values on every change, so the last
                    // value the view model sent wins.
                    AuthConstants.AUTH_WEWORK_ENTERPRISE_ID = newValue["wework_appid"].asString()
                    AuthConstants.AUTH_WEWORK_SCHEMA = newValue["wework_scheme"].asString()
                }
            })
        }

        // The create action carries the startup map from getChannelAndSdkInfo, which needs
        // setStartUpInfo and initParams to have been set first.
        applicationVm.attached()
        applicationVm.handle(Application_kActionCreate, getChannelAndSdkInfo())

        val imei = DeviceUtil.getImei(app)
        // A blank IMEI, e.g. empty or only spaces, is not reported.
        if (!imei.isBlank()) {
            applicationVm.handle(Application_kActionReportImei, Variant.ofString(imei))
        }

        if (VersionInfo.isDebugToolsEnabled) {
            LogcatUtil.startLogcatWriterProcess()
        }

        // Set before the replay so tryPause and tryResume calls made from now on reach the view
        // model directly.
        isInitialized = true

        if (resumed) {
            WeMeetLog.i("Log", "after init resume")
            resume()
        } else {
            WeMeetLog.i("Log", "after init pause")
            pause()
        }
    }

    /**
     * Requires createApplicationVm to have run; the ApplicationVm_kParseScheme handler reads the
     * same scheme_url key when the view model's result arrives.
     */
    fun processExternalLink(scheme: String) {
        WeMeetLog.i("Log", "")
        applicationVm.handle(Application_kActionParseSchemeUrl, Variant.ofMap(
                "scheme_url" to scheme))
    }

    /**
     * Example: DIR_RAW gives base/raw, while DIR_DATA or an unmatched value gives base itself.
     */
    fun getAppDir(ctx: Context, @AppDirType type: Int): File {
        val dir = FileConstants.getStartupBaseDir(ctx)
        return when (type) {
            DIR_STRING_RES -> File(dir, "strings")
            DIR_COLOR_RES -> File(dir, "colors")
            DIR_RAW -> File(dir, "raw")
            DIR_ROUTER -> File(dir, "router")
            else -> dir
        }
    }

    /**
     * Always ends with the platform separator, e.g. base/raw becomes base/raw/ and base/raw/ stays
     * as it is.
     */
    fun getAppDirPath(ctx: Context, @AppDirType type: Int): String {
        val dir = getAppDir(ctx, type)
        return dir.absolutePath.let {
            val sep = File.separatorChar
            return if (it.last() != sep) it + sep else it
        }
    }

    /**
     * mkdirs on strings and colors also creates path itself, which the wemeet.res copy into path
     * needs. The strings and colors asset folders are copied flat, without recursion, so their
     * entries must be files; targets that already exist are truncated and rewritten by
     * FileOutputStream.
     */
    fun copyAppCommonStringResource(context: Context, path: String) {
        val toDir = File(path, "strings")
        val toDirColors = File(path, "colors")
        if (!toDir.exists()) {
            toDir.mkdirs()
        }
        if (!toDirColors.exists()) {
            toDirColors.mkdirs()
        }
        context.assets.apply {
            val outFile = File(path, "wemeet.res")

            FileUtil.copy(open("wemeet.res"), FileOutputStream(outFile))

            list("strings")?.forEach {
                val toFile = File(toDir, it)
                if("publish_release" != "publish_release") {
                    WeMeetLog.d("Log", "copy: toFile = $toFile")
                }
                FileUtil.copy(BufferedInputStream(open("strings/$it")),
                        BufferedOutputStream(FileOutputStream(toFile)))
                if("publish_release" != "publish_release") {
                    WeMeetLog.d("Log", "copy success: toFile = $toFile")
                }
            }
            list("colors")?.forEach {
                val toFile = File(toDirColors, it)
                if("publish_release" != "publish_release") {
                    WeMeetLog.d("Log", "copy: toFile = $toFile")
                }
                FileUtil.copy(BufferedInputStream(open("colors/$it")),
                        BufferedOutputStream(FileOutputStream(toFile)))
                if("publish_release" != "publish_release") {
                    WeMeetLog.d("Log", "copy success: toFile = $toFile")
                }
            }
        }
    }

    /**
     * Copies the whole router asset tree; resourcesRouterDir must already exist because copyAssets
     * does not create its top-level target.
     */
    fun copyRouter(context: Context, resourcesRouterDir: File) {
        context.assets.apply {
            copyAssets(this, "router", resourcesRouterDir.path)
        }
    }

    /**
     * Keeps the reference, not a copy; must run before createApplicationVm, which reads this map
     * through getChannelAndSdkInfo.
     */
    fun setStartUpInfo(hashMap: HashMap<String, Any>){
        mStartupInfo = hashMap
    }

    /**
     * Filled with unique_id by the auth-finish handler; empty until then.
     */
    val pushParams = mutableMapOf<String, String>()
    /**
     * True until ApplicationVm_kRemotePushPermission reports a value, which then replaces it.
     */
    var isPushEnableForApp: Boolean = true
}
