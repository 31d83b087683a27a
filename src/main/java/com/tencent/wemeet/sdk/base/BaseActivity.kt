/*
 * Serves as the base for the app's activities. It pins the font scale and reapplies the locale
 * whenever resources are read or the configuration changes, stops startup when the app-common
 * layer is not loaded, records and broadcasts lifecycle state, and offers permission dialogs,
 * loading, alert and toast helpers, and fragment navigation. onCreate runs a fixed sequence:
 * status bar colour, super.onCreate, configuration adjustment, readiness check, stack
 * registration, setContentView(layoutId), then the three init hooks. Subclasses therefore supply
 * layoutId and override the hooks rather than onCreate. mActivityState is written by each
 * lifecycle override and read by onPause, onDestroy and showLoading to decide what to undo or
 * show. Permission requests go through a lazily built PermissionProcessor, which calls back into
 * the dialog and request methods here.
 */
package com.tencent.wemeet.sdk.base

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.tencent.wemeet.ktextensions.setStatusBarColor
import com.tencent.wemeet.sdk.AppInitializer
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.WemeetSession
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.InteractiveHandler
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.UiViewModelDefine.Alert_kTypeApplicationOverlay
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMLifecycleOwner
import com.tencent.wemeet.sdk.appcommon.mvvm.component.MVVMActivity
import com.tencent.wemeet.sdk.base.router.FragmentNavigationHost
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetHolder
import com.tencent.wemeet.sdk.base.widget.dialog.WmNativeDialog
import com.tencent.wemeet.sdk.event.WemeetActivityLifecycleEvent
import com.tencent.wemeet.sdk.permissionutils.IPermissionController
import com.tencent.wemeet.sdk.permissionutils.IPermissionHandler
import com.tencent.wemeet.sdk.permissionutils.PermissionProcessor
import com.tencent.wemeet.sdk.uikit.dialog.WmDialog
import com.tencent.wemeet.sdk.uikit.dialog.WmProgressDialog
import com.tencent.wemeet.sdk.uikit.toast.WmToast
import com.tencent.wemeet.sdk.util.AppUtil

import java.util.concurrent.CopyOnWriteArraySet

import org.greenrobot.eventbus.EventBus

@WemeetModule(name = "app")
abstract class BaseActivity : MVVMActivity(), View.OnClickListener, View.OnLongClickListener, FragmentNavigationHost,
    MVVMLifecycleOwner, IPermissionController {
    /**
     * Holds the single loading dialog; showLoading dismisses any previous one before replacing it,
     * and dismissLoading sets it back to null.
     */
    private var mLoadingDialog: Dialog? = null
    /**
     * These two fields hold the rationale and settings-guide dialogs while they are showing, so a
     * second request during that time returns early; each dialog's dismiss listener resets its
     * field to null.
     */
    private var mPermissionRationaleDialog:Dialog? = null
    private var mPermissionGuideDialog: Dialog? = null
    /**
     * Handler on the main looper that forwards every message to the overridable baseHandleMessage;
     * onDestroy empties its queue.
     */
    protected val mBaseHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            this@BaseActivity.baseHandleMessage(msg)
        }
    }
    /**
     * A copy-on-write set lets callbacks register or unregister while onActivityResult iterates
     * over it, and registering the same callback twice keeps a single entry.
     */
    private val mActivityResultCallbacks = CopyOnWriteArraySet<ActivityResultCallback>()
    /**
     * Kept as one instance so navigateFragment can remove it and add it again without stacking
     * duplicate registrations.
     */
    private val mBackStackChangedListener = FragmentManager.OnBackStackChangedListener { if ("publish_release" != "publish_release") WeMeetLog.d("Log", javaClass.simpleName + ": fragments=" + supportFragmentManager.fragments) }

    // 记录
    private var mActivityState = ACTIVITY_STATE_UNINIT
    /**
     * Holds one of the ACTIVITY_STATE_* constants; it remains ACTIVITY_STATE_UNINIT when onCreate
     * stops at the readiness check, and onDestroy relies on that.
     */
    val activityState: Int
        get() = mActivityState

    /**
     *  修复部分情况下系统修改字体大小后，App 里字体大小不变，或应用的字体大小跟随系统字体大小而产生变化的问题
     */
    private fun adjustFontScale(configuration: Configuration) {
        // Forces the font scale to fontSizeOrigin and derives scaledDensity from density, so sp
        // equals dp. For example, density 3.0 gives scaledDensity 3.0 whatever the system font
        // size is.
        configuration.fontScale = fontSizeOrigin
        val metrics: DisplayMetrics = resources.displayMetrics
        windowManager.defaultDisplay.getMetrics(metrics)
        metrics.scaledDensity = configuration.fontScale * metrics.density
        baseContext.resources.updateConfiguration(configuration, metrics)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        // Reading resources right after attaching runs the getResources override, so the font
        // scale is reset before any layout is inflated.
        resources
    }

    /**
     *  修复部分情况下系统修改字体大小后，App 里字体大小不变，或应用的字体大小跟随系统字体大小而产生变化的问题
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        // When the returned resources report a font scale other than 1.0 (say a system setting of
        // 1.3), this writes 1.0 into their configuration and pushes it into the base context's
        // resources. The check repeats on every access.
        if (resources != null && resources.configuration.fontScale != fontSizeOrigin) {
            val configuration: Configuration = resources.configuration
            configuration.apply { fontScale = fontSizeOrigin }
            val displayMetrics = resources.displayMetrics
            baseContext.resources.updateConfiguration(configuration, displayMetrics)
        }

        return resources
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        WeMeetLog.i("Log", javaClass.simpleName + " time=" + System.currentTimeMillis() + ", this=" + this)

        //沉浸式状态栏设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isStatusBarWhiteColor()) {
                // A white background wins when a subclass returns true for both colour checks.
                setStatusBarColor(R.color.wm_k0)
            } else if (isStatusBarTransparent()){
                setStatusBarColor(android.R.color.transparent)
            }
        }
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate but before setContentView, so the fixed font scale and locale
        // apply to the inflated layout.
        adjustConfigure(resources.configuration)

        // isAppCommonReady has already restarted the launcher and finished this activity when it
        // returns false. No stack entry, layout or lifecycle event is then created, and the state
        // stays UNINIT.
        if (!isAppCommonReady()) {
            return
        }
        //添加到activity栈
        ActivityStackManager.add(this)

        // layoutId is abstract, so every subclass must supply it; the init hooks below run only
        // after the view hierarchy exists.
        setContentView(layoutId)

        // 未要求白色状态栏文字时，布局延伸到状态栏下方，API 23 及以上再使用深色状态栏文字
        if (!isStatusBarWhiteText()) {
            val decorView = window.decorView
            var option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.systemUiVisibility = option
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                option = option or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                decorView.systemUiVisibility = option
            }
        }

        // The hooks run once each in this order, so initViewWithViewModel can rely on both the
        // views and the view models already being set up.
        initView()
        initViewModel()
        initViewWithViewModel()


        //设置完成状态
        mActivityState = ACTIVITY_STATE_ONCREATE
        // Sent only after initialisation, so no ONCREATE event is posted for an activity that
        // bailed out above.
        sendActivityStatus(ACTIVITY_STATE_ONCREATE)

    }

    /**
     * Used by both onCreate and onConfigurationChanged. It fixes the font scale in the given
     * configuration, reapplies the locale, then reruns the check in getResources against the live
     * resources.
     */
    private fun adjustConfigure(newConfig: Configuration) {
        adjustFontScale(newConfig)
        adjustLanguage()

        // 此处使用 getResource 的作用仅仅是触发一次 getResource 中的逻辑判断，调整 configuration
        getResources()
    }

    /**
     * Returns false and tears the task down when this activity depends on app-common that is not
     * yet loaded. The current intent's extras are emptied, the package's launch activity is
     * started with FLAG_ACTIVITY_CLEAR_TASK if one exists, the tracked stack is cleared, and the
     * activity finishes through super.finish.
     */
    protected fun isAppCommonReady(): Boolean {
        if (getDependsOnAppCommon() && !WemeetSession.appCommonLoaded) {
            val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
            intent.replaceExtras(Bundle())
            if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(launchIntent)
            }
            ActivityStackManager.clear()
            super.finish()
            return false
        }
        return true
    }

    protected fun isAppCommonLoaded():Boolean {
        return WemeetSession.appCommonLoaded
    }

    /**
     * Delegates to the companion initViewModel so each view model gets alert, toast and loading
     * handlers tied to this activity.
     */
    override fun initViewModel(view: View, viewModel: StatefulViewModel) {
        Companion.initViewModel(this, viewModel)
    }

    override fun onNewIntent(intent: Intent?) {
        // Storing the new intent first means later getIntent calls return the newest intent rather
        // than the one that created the activity.
        setIntent(intent)
        WeMeetLog.i("Log", "this=$this")
        super.onNewIntent(intent)
    }

    /**
     * These two checks implement IPermissionController with the AndroidX compat helpers for
     * PermissionProcessor.
     */
    override fun isPermissionGrantedCompat(permission: String) =
            ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

    override fun shouldShowRequestPermissionRationaleCompat(permission: String): Boolean =
            ActivityCompat.shouldShowRequestPermissionRationale(this, permission)

    override fun showPermissionRationaleDialog(permissionHandler: IPermissionHandler, userPermitPermission: () -> Unit) {
       // Shows at most one rationale dialog at a time. The allow and forbid buttons pass the
       // dialog, this activity, the handler and userPermitPermission to listener objects that
       // carry out the next step. The content is left out when the handler returns no rationale
       // text.
       if(mPermissionRationaleDialog!=null && mPermissionRationaleDialog!!.isShowing){
           return
       }
        val dialog = WmDialog(this)
        dialog.title(getString(R.string.wm_permission_dialog_title))
        permissionHandler.getDialogText(IPermissionHandler.TEXT_TYPE_RATIONALE_CONTENT).let {
            if (it != null) {
                dialog.content(it)
            }
        }
        dialog.positiveBtn(getString(R.string.wm_permission_allow_text), function = RationaleAllowListener(dialog, this, permissionHandler, userPermitPermission))
        dialog.negativeBtn(getString(R.string.wm_permission_forbidden_text), function = RationaleForbidListener(dialog, this, permissionHandler, userPermitPermission))
        dialog.setOnDismissListener {
            mPermissionRationaleDialog = null
        }
        dialog.show()
        // The handler hears about the rationale only after the dialog is on screen; the field is
        // set afterwards, and the dismiss listener above clears it again.
        permissionHandler.onShowRationale()
        mPermissionRationaleDialog = dialog
    }

    override fun showPermissionSettingsGuideDialog(permissionHandler: IPermissionHandler) {
        // Each of title, content, positive and negative is added only when the handler's text for
        // it is non-null, so a handler that returns null for a button type gets a dialog without
        // that button.
        if (mPermissionGuideDialog!=null && mPermissionGuideDialog!!.isShowing){
            return
        }
        val dialog = WmDialog(this)
        permissionHandler.getDialogText(IPermissionHandler.TEXT_TYPE_TITLE).let {
            if (it != null) {
                dialog.title(it)
            }
        }
        permissionHandler.getDialogText(IPermissionHandler.TEXT_TYPE_CONTENT).let {
            if (it != null) {
                dialog.content(it)
            }
        }
        permissionHandler.getDialogText(IPermissionHandler.TEXT_TYPE_POSITIVE).let {
            if (it != null) {
                dialog.positiveBtn(it, function = SettingsGuideConfirmListener(dialog, this, permissionHandler))
            }
        }
        permissionHandler.getDialogText(IPermissionHandler.TEXT_TYPE_NEGATIVE).let {
            if (it != null) {
                dialog.negativeBtn(it, function = SettingsGuideCancelListener(dialog, this, permissionHandler))
            }
        }
        dialog.setOnDismissListener {
            mPermissionGuideDialog = null
        }
        dialog.show()
        mPermissionGuideDialog = dialog
    }

    override fun requestPermissionsActual(permissions: Array<String>) {
        // The fixed request code lets onRequestPermissionsResult pick out the results of requests
        // made through this path.
        requestPermissions(permissions, PERMISSION_REQUEST_CODE)
    }

    /**
     * Wraps string resource ids in an IPermissionHandler. rationale and settingTips are resolved
     * through getString only when the processor asks for those text types. The guide's title and
     * button texts come from fixed resources, other types yield null, and grant, deny and
     * rationale events are forwarded to callback.
     */
    fun requestPermission(permission: String, rationale: Int,settingTips: Int, callback: PermissionCallback) {
        val permissionHandler = object : IPermissionHandler {
            override val permission: String = permission

            override fun getDialogText(type: Int): String? {
                return when (type) {
                    IPermissionHandler.TEXT_TYPE_RATIONALE_CONTENT -> {
                        getString(rationale)          // 获得权限的理由
                    }
                    IPermissionHandler.TEXT_TYPE_TITLE -> {
                        getString(R.string.wm_permission_dialog_title)       // 跳转应用设置弹框 标题
                    }
                    IPermissionHandler.TEXT_TYPE_POSITIVE -> {
                        getString(R.string.wm_permission_go_to_setting)      // 跳转应用设置弹框 确认按钮文本
                    }
                    IPermissionHandler.TEXT_TYPE_NEGATIVE -> {
                        getString(R.string.wm_permission_go_to_setting_cancel)// 跳转应用设置弹框 取消按钮文本
                    }
                    IPermissionHandler.TEXT_TYPE_CONTENT -> {
                        getString(settingTips)
                    }
                    else -> null
                }
            }

            override fun onPermissionGranted(permission: String) = callback.onGranted(permission)

            override fun onPermissionDenied(permission: String, ifAskAgain: Boolean) = callback.onDenied(permission, ifAskAgain)

            override fun onShowRationale() = callback.onShowRationale()
        }
        mPermissionProcessor.requestPermission(permissionHandler)
    }

    fun requestPermission(permissionHandler: IPermissionHandler) {
        // Wraps the caller's handler so its own texts win. Only title, positive and negative fall
        // back to default resources; a null rationale or content stays null, which leaves those
        // parts out of the dialogs above. The permission name and all callbacks pass through
        // unchanged.
        val handler = object : IPermissionHandler {

            override val permission: String get() = permissionHandler.permission

            override fun getDialogText(type: Int): String? {
                return permissionHandler.getDialogText(type) ?: when (type) {
                    IPermissionHandler.TEXT_TYPE_TITLE -> {
                        getString(R.string.wm_permission_dialog_title)       // 跳转应用设置弹框 标题
                    }
                    IPermissionHandler.TEXT_TYPE_POSITIVE -> {
                        getString(R.string.wm_permission_go_to_setting)      // 跳转应用设置弹框 确认按钮文本
                    }
                    IPermissionHandler.TEXT_TYPE_NEGATIVE -> {
                        getString(R.string.wm_permission_go_to_setting_cancel)// 跳转应用设置弹框 取消按钮文本
                    }
                    else -> null
                }
            }

            override fun onGuideDialogButtonClicked(type: Int) = permissionHandler.onGuideDialogButtonClicked(type)

            override fun onPermissionGranted(permission: String) = permissionHandler.onPermissionGranted(permission)

            override fun onPermissionDenied(permission: String, ifAskAgain: Boolean) = permissionHandler.onPermissionDenied(permission, ifAskAgain)

            override fun onShowRationale() = permissionHandler.onShowRationale()
        }
        mPermissionProcessor.requestPermission(handler)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results with other request codes go only to super and any subclass override; matching
        // ones are handed to the processor with their grant results.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            mPermissionProcessor.checkPermissionResult(permissions, grantResults)
        }
    }

    override fun onClick(v: View) { }


    override fun onLongClick(v: View): Boolean {
        // Returning true consumes every long click by default, so no click event follows it unless
        // a subclass overrides this.
        return true
    }

    override fun onDestroy() {
        WeMeetLog.i("Log", javaClass.simpleName + " mActivityState " + mActivityState + ", this=" + this)

        super.onDestroy()
        // Nothing was registered or broadcast for an activity that stopped in onCreate, so
        // teardown ends after super while the state is still UNINIT.
        if (mActivityState == ACTIVITY_STATE_UNINIT) {
            return
        }

        //设置当前状态
        mActivityState = ACTIVITY_STATE_ONDESTROY
        sendActivityStatus(ACTIVITY_STATE_ONDESTROY)

        //移除activity栈
        ActivityStackManager.remove(this)

        // remove Ui Task here in case it might be executed when activity is destroyed.
        mBaseHandler.removeCallbacksAndMessages(null)
    }

    private fun adjustLanguage() {
        // Called from adjustConfigure on creation and on every configuration change, so the app's
        // locale is reapplied each time.
        LocaleManager.applyLocale(this, true)
    }

    override fun onStart() {
        WeMeetLog.i("Log", javaClass.simpleName + " " + System.currentTimeMillis() + ", this=" + this)
        super.onStart()

        //设置当前状态
        mActivityState = ACTIVITY_STATE_ONSTART
        sendActivityStatus(ACTIVITY_STATE_ONSTART)
    }

    override fun onResume() {
        WeMeetLog.i("Log", javaClass.simpleName + " " + System.currentTimeMillis() + ", this=" + this)
        super.onResume()

        //设置当前状态
        mActivityState = ACTIVITY_STATE_ONRESUME
        sendActivityStatus(ACTIVITY_STATE_ONRESUME)

        // 注册广播，监听 Home 键信号
        val filter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        // Registered on every resume and unregistered in onPause, so the home-key receiver is
        // active only between those two callbacks.
        registerReceiver(mHomeReceiver, filter)
    }

    override fun onPause() {
        WeMeetLog.i("Log", javaClass.simpleName + " " + System.currentTimeMillis() + ", hasWindowFocus = " + hasWindowFocus())
        super.onPause()

        // The receiver is unregistered only when the previous state is ONRESUME, meaning onResume
        // registered it; unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        if (mActivityState == ACTIVITY_STATE_ONRESUME) {
            unregisterReceiver(mHomeReceiver) // unregister Home broadcast here
        }

        //设置当前状态
        mActivityState = ACTIVITY_STATE_ONPAUSE
        sendActivityStatus(ACTIVITY_STATE_ONPAUSE)
    }

    override fun onStop() {
        WeMeetLog.i("Log", javaClass.simpleName + " " + System.currentTimeMillis() + ", this=" + this + ", hasWindowFocus = " + hasWindowFocus())
        super.onStop()

        //设置当前状态
        mActivityState = ACTIVITY_STATE_ONSTOP
        sendActivityStatus(ACTIVITY_STATE_ONSTOP)

        // Only logs which activity AppGlobals reports as current; no state changes here.
        val currentActivity = AppGlobals.currentActivity
        if (currentActivity != null) {
            WeMeetLog.i("Log", javaClass.simpleName + ": set invisible, current activity = " + currentActivity)
        } else {
            WeMeetLog.i("Log", javaClass.simpleName + ": retain visible, current activity = null")
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Adjusting before super means the framework and subclass overrides receive the
        // configuration with its font scale already reset.
        adjustConfigure(newConfig)
        super.onConfigurationChanged(newConfig)
        WeMeetLog.i("Log", newConfig.orientation.toString() + " " + javaClass.simpleName + ", this=" + this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        WeMeetLog.i("Log", javaClass.simpleName + " " + System.currentTimeMillis() + ", this=" + this)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        WeMeetLog.i("Log", javaClass.simpleName + " " + System.currentTimeMillis() + ", this=" + this)
    }

    /*****************************实现基本UI Start************************************************/
    /**
     * 显示加载框
     *
     * @param text   加载框文案
     * @param cancelable  是否可以取消，默认不可取消
     */
    fun showLoading(text: String = "", cancelable: Boolean = false) {
        // A finishing activity gets no dialog, and any existing mLoadingDialog is left as it is.
        if (isFinishing) {
            WeMeetLog.i("Log", "showLoading: failed because isFinishing = true; activity = $this")
            return
        }
        // 仅非正式发布包输出调试日志
        if ("publish_release" != "publish_release") WeMeetLog.d("Log", "showLoading mActivityState: $mActivityState")

        // Only one loading dialog exists at a time, so the previous one is dismissed first.
        dismissLoading()
        val dialog = WmProgressDialog(this)

        dialog.content = text
        // The text area is shown only for non-blank text, so the default empty string gives a
        // spinner without a label.
        dialog.showTextContent = text.isNotBlank()
        dialog.setCancelable(cancelable)
        // onStop 之后不再显示加载框
        if (mActivityState < ACTIVITY_STATE_ONSTOP) {
            dialog.show()
        }
        // The dialog is stored even when it was not shown, so a later dismissLoading still finds
        // and dismisses it.
        mLoadingDialog = dialog

        WeMeetLog.i("Log", "showLoading: dialog = $mLoadingDialog, activity = $this")
    }

    /**
     * 构建提示框
     */
    fun buildAlert(handler: InteractiveHandler, param: Variant.Map): Dialog {
        // Overlay-type alerts attach to whichever activity AppGlobals reports as current, falling
        // back to this one when there is none; every other alert_type uses this activity.
        val context = if (param.getInt("alert_type") == Alert_kTypeApplicationOverlay) {
            AppGlobals.currentActivity ?: this
        } else {
            this
        }
        return WmNativeDialog(context).makeNativeDialog(param, context, handler)
    }
    /**
     * 显示提示框
     *
     * @param title       提示框title
     * @param content     提示框文案
     * @param positiveBtn 确认按钮文案
     * @param negativeBtn 取消按钮文案
     * @return 提示框
     */
    fun showAlert(title: String, content: String, positiveBtn: String, negativeBtn: String = ""): Dialog {
        WeMeetLog.i("Log", "showAlert    isDestroyed " + isDestroyed)
        WeMeetLog.i("Log", "isFinishing " + isFinishing)
        WeMeetLog.i("Log", "activity state $mActivityState")


        // Only the non-empty parts are added, and the dialog is returned after show so callers can
        // keep a handle to it.
        val dialog = WmDialog(this)
        if (title.isNotEmpty()) {
            dialog.title(title)
        }
        if (content.isNotEmpty()) {
            dialog.content(content)
        }
        if (positiveBtn.isNotEmpty()) {
            dialog.positiveBtn(positiveBtn)
        }
        if (negativeBtn.isNotEmpty()) {
            dialog.negativeBtn(negativeBtn)
        }
        // Returning true for BACK consumes that key so it cannot dismiss the alert; other keys
        // return false and are handled normally.
        dialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        dialog.show()
        return dialog
    }

    /**
     * 显示系统Toast提示
     */
    fun showToast(text: String , @WmToast.Duration time: Int = WmToast.LENGTH_SHORT) {
        WeMeetLog.i("Log", "showToast context: $this")
        WeMeetLog.i("Log", "showToast isFinishing: $isFinishing")
        // No toast is shown once the activity is finishing.
        if (isFinishing) {
            return
        }
        WmToast.makeText(this, text, time).show()
    }

    fun showToast(textId: Int, @WmToast.Duration time: Int = WmToast.LENGTH_SHORT) {
        WeMeetLog.i("Log", "showToast context: $this")
        WeMeetLog.i("Log", "showToast isFinishing: $isFinishing")
        if (isFinishing) {
            return
        }
        // Resolves the id to text, then delegates, so the finishing check and logs run twice on
        // this path.
        showToast(getString(textId), time)
    }

    /**
     * 关闭加载框
     */
    fun dismissLoading() {
        if ("publish_release" != "publish_release") WeMeetLog.d("Log", " dismissLoading ")
        // With no dialog stored, only the field reset below happens; otherwise the dialog is
        // dismissed and then cleared.
        if (mLoadingDialog != null) {
            WeMeetLog.i("Log", "dismissLoading: dialog = $mLoadingDialog, activity = " + this)
            mLoadingDialog!!.dismiss()
        }
        mLoadingDialog = null
    }
    /*****************************实现基本UI End************************************************/

    @WemeetModule(name = "app")
     interface ActivityResultCallback {
        /**
         * Receives every onActivityResult delivered to this activity while the callback is
         * registered.
         */
        fun onBaseActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    }

    @WemeetModule(name = "app")
        interface PermissionCallback {
        /**
         * Every method has an empty default, so implementers override only the events they need.
         */
        fun onGranted(permission: String) {}
        fun onShowRationale() {}
        fun onDenied(permission: String, ifAskAgain: Boolean) {}
        fun onDenied(permission: List<String>) {}
    }

    /**
     * Pairs a group name with a list of permission names.
     */
    @WemeetModule(name = "app")
    class PermissionGroup(val groupName: String, val permissions: List<String>)

    fun registerActivityResultCallback(callback: ActivityResultCallback): Boolean {
        /**
         * Always returns true, even when the callback was already present and the set is
         * unchanged.
         */
        mActivityResultCallbacks.add(callback)
        return true
    }

    fun unregisterActivityResultCallback(callback: ActivityResultCallback): Boolean {
        // Returns whether the callback was registered before this call.
        return mActivityResultCallbacks.remove(callback)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if ("publish_release" != "publish_release") WeMeetLog.d("Log", "requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data)
        super.onActivityResult(requestCode, resultCode, data)

        // Runs after super, calling each registered callback in registration order, since the
        // copy-on-write set keeps insertion order.
        for (callback in mActivityResultCallbacks) {
            if (callback is ActivityResultCallback) {
                callback.onBaseActivityResult(requestCode, resultCode, data)
            }
        }
    }

    open fun initView() {
        WeMeetLog.i("Log", javaClass.simpleName + " " + System.currentTimeMillis())
    }

    open fun initViewModel() {
        WeMeetLog.i("Log", javaClass.simpleName + " " + System.currentTimeMillis())
    }

    open fun initViewWithViewModel() {
        WeMeetLog.i("Log", javaClass.simpleName + " " + System.currentTimeMillis())
    }

    /**
     * Layout resource that onCreate passes to setContentView; subclasses must provide it.
     */
    protected abstract val layoutId: Int

    /**
     * 是否对接 AppCommon
     */
    protected open fun getDependsOnAppCommon(): Boolean {
        // Subclasses that can run before app-common is loaded return false here to skip the
        // restart in isAppCommonReady.
        return true
    }

    /**
     * 是否支持状态栏全透明 自动命名统一 方便感知  子类可复写
     */
    open fun isStatusBarTransparent(): Boolean {
        return false
    }

    /**
     * 状态栏背景是否为白色。
     */
    open fun isStatusBarWhiteColor(): Boolean {
        // With the defaults, onCreate sets a white status bar background before super.onCreate,
        // and after setContentView lets the layout extend under the bar with dark status text from
        // API 23.
        return true
    }

    /**
     * 状态栏文字是否为白色。
     */
    open fun isStatusBarWhiteText(): Boolean {
        return false
    }

    /**
     * 处理子类 scheme 跳转的公共方法
     *
     * @param intent
     * @return
     */
    protected fun handleUriJumping(intent: Intent?): Boolean {
        // Returns false without side effects when the app is not interactive, the intent has no
        // data string or URI, or the scheme is not one of the three accepted. Otherwise it hands
        // the link to AppInitializer.processExternalLink and returns true.
        if ("publish_release" != "publish_release") WeMeetLog.d("Log", "handleUriJumping")
        //如果上层业务不可处理，则不跳转
        if (!AppUtil.isAppInteractive(baseContext)) {
            WeMeetLog.w("Log", "app is not interactive!")
            return false
        }

        val dataString = intent?.dataString ?: return false
        val dataUri = intent.data
        if ("publish_release" != "publish_release") WeMeetLog.d("Log", "dataString：$dataString")
        if ("publish_release" != "publish_release") WeMeetLog.d("Log", "data.scheme：$dataUri.scheme")
        if (dataUri == null || (dataUri.scheme != "wemeet" && dataUri.scheme != "wwauth3rdAPP_ID_PLACEHOLDER" && dataUri.scheme != "wemeet2")) {
            return false
        }
        // 来自企业微信的链接，将其 scheme 替换为 wemeet
        val newDataString = if (dataString.indexOf(WEWORK_SCHEME_PLATFORM) != -1) {
            // String.replace rewrites every occurrence of that scheme text, not only the prefix;
            // links without the platformId=wxwork marker keep their scheme, so a wemeet2 link
            // stays wemeet2.
            dataString.replace("wwauth3rdAPP_ID_PLACEHOLDER", "wemeet")
        } else {
            dataString
        }

        AppInitializer.processExternalLink(newDataString)
        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        WeMeetLog.i("Log", "")
    }

    override fun navigateFragment(fragment: Fragment, intent: Intent) {
        // The fragment must be a BaseFragment, or this cast throws ClassCastException. It receives
        // the intent before the transaction so it can read it when created.
        val fragmentToStart = fragment as BaseFragment
        fragmentToStart.setNewIntent(intent)

        val enterExitAnim: Pair<Int, Int> = fragmentToStart.getEnterExitAnim()
        val enterAnimRes = enterExitAnim.first
        val exitAnimRes = enterExitAnim.second

        val fromFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (fromFragment == null) WeMeetLog.w("Log", javaClass.simpleName + ": fromFragment  is null")
        val transaction = supportFragmentManager.beginTransaction()
        // A single transaction hides whatever occupies R.id.fragment_container, adds the new
        // fragment on top and records the step on the back stack under its class name, so popping
        // it shows the hidden fragment again.
        if (fromFragment != null) {
            transaction.hide(fromFragment)
        }
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE)
        // The fragment's enter and exit animations are reused as the pop-enter and pop-exit
        // animations.
        transaction.setCustomAnimations(enterAnimRes, exitAnimRes, enterAnimRes, exitAnimRes)
        transaction.add(R.id.fragment_container, fragment, fragmentToStart.javaClass.simpleName)
        transaction.addToBackStack(fragmentToStart.javaClass.simpleName)
        // commitAllowingStateLoss lets navigation happen after onSaveInstanceState without
        // throwing; the transaction may then be lost if the activity state is restored.
        transaction.commitAllowingStateLoss()

        // Removing before adding keeps exactly one registration of the listener however often this
        // method runs.
        supportFragmentManager.removeOnBackStackChangedListener(mBackStackChangedListener)
        supportFragmentManager.addOnBackStackChangedListener(mBackStackChangedListener)
    }

    open fun moveToFront(extras: Bundle?) {
        // The default only logs the extras; subclasses override it to act on them.
        WeMeetLog.i("Log", "$this: $extras")
    }

    /*发送页面状态*/
    fun sendActivityStatus(activityState:Int){
        // postSticky keeps the latest event of this type in EventBus, so subscribers that register
        // later still receive the most recent state from any activity, tagged with its class name.
        EventBus.getDefault().postSticky(WemeetActivityLifecycleEvent(javaClass.name,activityState))
    }

    companion object {
        private const val TAG = "BaseActivity"

        private const val PERMISSION_REQUEST_CODE = 1015

        /**
         * Font scale forced onto every configuration; 1.0 keeps sp equal to dp.
         */
        const val fontSizeOrigin = 1.0f

        /**
         * The values are ordered so comparisons work: showLoading treats anything below ONSTOP as
         * visible, including ONPAUSE and a restarted ONSTART.
         */
        const val ACTIVITY_STATE_UNINIT = -1
        const val ACTIVITY_STATE_ONCREATE = 0
        const val ACTIVITY_STATE_ONSTART = 1
        const val ACTIVITY_STATE_ONRESUME = 2
        const val ACTIVITY_STATE_ONPAUSE = 3
        const val ACTIVITY_STATE_ONSTOP = 4
        const val ACTIVITY_STATE_ONDESTROY = 5

        /**
         * Query marker that makes handleUriJumping rewrite the scheme to wemeet.
         */
        const val WEWORK_SCHEME_PLATFORM = "platformId=wxwork"

        /**
         * 为 ViewModel 绑定提示框、Toast 和加载框的 UI 处理
         * @param activity 承载这些 UI 的 activity
         * @param vm 需要绑定的 @StatefulViewModel
         */
        fun initViewModel(activity:BaseActivity,vm:StatefulViewModel) {
            // Each handler is bound to the given activity, so alerts, toasts and loading dialogs
            // raised by the view model appear on it; the toast handler also gets the view model.
            vm.bindAlertUI(BaseAlertHandler(activity))
            vm.bindToastUI(UIToastHandler(vm,activity))
            vm.bindLoadingUI(UILoadingHandler(activity))
        }
    }

    /**
     * Created on the first permission request and then reused, so all requests from this activity
     * share one processor.
     */
    private val mPermissionProcessor: PermissionProcessor by lazy { PermissionProcessor(this) }

    /**
     * Holds the current action sheet so the home-key receiver can close it.
     */
    val actionSheetHolder = ActionSheetHolder()

    private val mHomeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                // ACTION_CLOSE_SYSTEM_DIALOGS is sent for several reasons; only the homekey reason
                // closes the sheet.
                if (it.action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS && it.getStringExtra("reason") == "homekey") {
                    // 检测到 Home 键被按下，关闭 ActionSheet
                    actionSheetHolder.getActionSheetDialog()?.dismiss()
                }
            }
        }
    }

    /**
     * BaseActivity中可以补充通用的Handler处理
     */
    open fun baseHandleMessage(msg: Message) {}

}
