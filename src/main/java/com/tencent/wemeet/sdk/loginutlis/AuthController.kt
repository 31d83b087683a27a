/*
 * Runs a third-party login for an activity held only by a weak reference. Each entry point assigns
 * loginMethod, which picks a LoginProcessor from AuthService and registers this object as its
 * callback. The login then checks that the app is installed and its version is supported, and
 * starts the login with a Bundle. The processor answers through one of the AuthCallback methods,
 * and these hide loading, show a toast where needed, forward to the matching callback and
 * unregister.
 */
package com.tencent.wemeet.sdk.loginutlis

import android.os.Bundle
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.auth.AuthCallback
import com.tencent.wemeet.sdk.auth.AuthConstants
import com.tencent.wemeet.sdk.auth.AuthService
import com.tencent.wemeet.sdk.auth.LoginProcessor
import com.tencent.wemeet.sdk.auth.impl.PickWeWorkContactCallback
import com.tencent.wemeet.sdk.auth.impl.WWLoginProcessor
import com.tencent.wemeet.sdk.auth.model.AuthParam
import com.tencent.wemeet.sdk.base.BaseActivity
import java.lang.ref.WeakReference
import kotlin.properties.Delegates

/**
 * successCallback is fixed at construction, while cancelCallback and failCallback are mutable
 * properties that removeAllCallBack sets to null.
 */
@WemeetModule(name = "app")
class AuthController(private val activityWeakReference: WeakReference<BaseActivity>,
                     private val successCallback: ((AuthParam) -> Unit)? = null) : AuthCallback<AuthParam> {
    private val cancelResId = R.string.wm_login_cancel
    var cancelCallback: (() -> Unit)? = null
    var failCallback: ((errorCode: Int) -> Unit)? = null
    /**
     * Only pickWeWorkContact clears this flag, and nothing sets it back to true, so every cancel
     * after a contact pick skips the toast.
     */
    private var needShowCancelToast = true

    /**
     * Starts as the WX processor, matching the observable's initial value; the observer does not
     * fire for that initial value, so init registers it explicitly.
     */
    internal var loginProcessor: LoginProcessor<AuthParam> = AuthService.getLoginMethod("WX")

    // Changing the login method swaps the processor and moves the callback registration over to it
    private var loginMethod: String by Delegates.observable("WX") {
        // The observer runs on every assignment, even an unchanged value, so calling loginByWeChat
        // twice still unregisters, refetches and re-registers; this re-attaches the callback after
        // a terminal callback removed it.
        _, _, new -> run {
            loginProcessor.unregisterLoginCallback(this)
            loginProcessor = AuthService.getLoginMethod(new)
            loginProcessor.registerLoginCallback(this)
        }
    }

    init {
        loginProcessor.registerLoginCallback(this)
    }

    fun loginByWeChat() {
        loginMethod = "WX"
        login()
    }

    fun loginByWeWork() {
        loginMethod = "WW"
        login()
    }

    fun loginBySSO(authCode: String) {
        loginMethod = "SSO"
        login(authCode)
    }

    private fun login(authCode: String = "") {
        // With the activity gone this returns with no toast and no callback.
        val activity = activityWeakReference.get() ?: return

        if (!loginProcessor.isAppInstalled()) {
            // getToastStringByLoginMethod maps only WX and WW, so an SSO processor reporting not
            // installed ends in IllegalArgumentException.
            activity.showToast(activity.getString(getToastStringByLoginMethod()))
            // 3: app not installed
            failCallback?.invoke(AuthConstants.CODE_NOT_INSTALL)
            return
        }

        // A version failure shows a toast but invokes no failCallback; the lookup knows only WW,
        // so any other method failing here throws.
        if (!loginProcessor.isAppVersionSupport(activity.applicationContext)) {
            activity.showToast(activity.getString(getToastStringByCheckVersion()))
            return
        }

        val bundle = Bundle()

        // WX and WW logins carry the logo and app name, while SSO carries only the auth code under
        // SSO_AUTH_CODE.
        if (loginMethod != "SSO") {
            bundle.run {
                putInt("LOGIN_ARGUMENT_LOGO", R.mipmap.ic_logo)
                putString("LOGIN_ARGUMENT_TITLE", activity.getString(R.string.wm_app_name))
            }
        } else {
            bundle.run {
                putString(SSO_AUTH_CODE, authCode)
            }
        }

        loginProcessor.login(activity, bundle)
    }

    fun pickWeWorkContact(sessionKey: String,
                          openUserId: String,
                          callback: PickWeWorkContactCallback) {
        val activity = activityWeakReference.get() ?: return
        loginMethod = "WW"
        // The cast holds only if AuthService returns a WWLoginProcessor for WW; any other type
        // throws ClassCastException.
        val wwProcessor = loginProcessor as WWLoginProcessor
        if (!wwProcessor.isAppInstalled()) {
            activity.showToast(activity.getString(R.string.wm_wework_not_installed))
            // 3: app not installed
            failCallback?.invoke(AuthConstants.CODE_NOT_INSTALL)
            return
        }

        wwProcessor.pickContact(sessionKey, openUserId, callback)
        needShowCancelToast = false
    }

    private fun getToastStringByLoginMethod(): Int {
        return when (loginMethod) {
            "WX" -> R.string.wm_wechat_not_installed
            "WW" -> R.string.wm_wework_not_installed
            else -> throw IllegalArgumentException("unknown login method type")
        }
    }

    private fun getToastStringByCheckVersion(): Int {
        return when (loginMethod) {
            "WW" -> R.string.wm_login_wework_version_low
            else -> throw IllegalArgumentException("unknown login method type")
        }

    }

    /**
     * Success, cancel and every error path unregister, so later reports from the processor reach
     * nothing until an entry point reassigns loginMethod.
     */
    override fun onAuthSuccess(result: AuthParam) {
        val activity = activityWeakReference.get() ?: return
        WeMeetLog.i("Log", "onAuthSuccess")
        super.onAuthSuccess(result)
        activity.dismissLoading()
        successCallback?.invoke(result)
        loginProcessor.unregisterLoginCallback(this)
    }

    override fun onAuth() {
        WeMeetLog.i("Log", "onAuth")
    }

    override fun onAuthCancel() {
        // If the activity is gone this returns early and skips cancelCallback and the unregister
        // below.
        val activity = activityWeakReference.get() ?: return
        WeMeetLog.i("Log", "onAuthCancel")
        activity.dismissLoading()
        if (needShowCancelToast) {
            activity.showToast(cancelResId)
        }
        cancelCallback?.invoke()
        loginProcessor.unregisterLoginCallback(this)
    }

    override fun onAuthError(code: Int, detail: String) {
        val activity = activityWeakReference.get() ?: return
        WeMeetLog.e("Log", "onAuthError , code $code , detail $detail")

        // Error codes 5 and 6 get no denial toast
        if (code != AuthConstants.CODE_AUTH_3RD_APP_NOT_INSTATLLED && code != AuthConstants.CODE_AUTH_USER_NOT_IN_3RD_APP_RANGE) {
            activity.showToast(R.string.wm_auth_denied_by_user)
        }
        activity.dismissLoading()
        failCallback?.invoke(code)
        loginProcessor.unregisterLoginCallback(this)
    }

    /**
     * This callback needs no activity, so it reports code 1 and unregisters even after the
     * activity is gone; it shows no toast and leaves loading as it is.
     */
    override fun onUnauthorized() {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "onUnauthorized ")
        }

        // 1: unauthorized
        failCallback?.invoke(1)
        loginProcessor.unregisterLoginCallback(this)

    }

    override fun onError(errorCode: Int, errorMsgRes: Int) {
        val activity = activityWeakReference.get() ?: return

        // errorMsgRes is a format resource filled with errorCode, so code 42 puts 42 into its
        // placeholder.
        val toastText = activity.getString(errorMsgRes,errorCode)
        activity.showToast(toastText)
        activity.dismissLoading()
        failCallback?.invoke(errorCode)
        loginProcessor.unregisterLoginCallback(this)
    }

    private inline fun withActivity(block: (BaseActivity) -> Unit) {
        val it: BaseActivity = activityWeakReference.get() ?: return
        block(it)
    }

    /**
     * This detaches from the current processor only; removeAllCallBack also clears cancelCallback
     * and failCallback but keeps successCallback.
     */
    fun unregisterLoginCallback() {
        loginProcessor.unregisterLoginCallback(this)
    }

    fun removeAllCallBack() {
        unregisterLoginCallback()
        cancelCallback = null
        failCallback = null
    }

    companion object {
        private val TAG: String = AuthController::class.java.simpleName
        const val SSO_AUTH_CODE = "sso_auth_code"
    }
}
