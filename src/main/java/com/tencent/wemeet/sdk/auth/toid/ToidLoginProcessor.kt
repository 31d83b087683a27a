/*
 * Chains a wrapped login processor with the TOID native flow. login registers this object with
 * ToidPlugin and delegates to the inner processor. When that processor reports success through
 * onAuthSuccess, the parameter is stored and handed to ToidPlugin.auth. The plugin answers through
 * onToidResponse, which becomes a success carrying a ToidAuthParam. The response, error, cancel
 * and missing-parameter paths all unregister the auth callback, so later plugin responses no
 * longer reach this object.
 */
package com.tencent.wemeet.sdk.auth.toid

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.auth.AuthCallback
import com.tencent.wemeet.sdk.auth.AuthConstants.CODE_FAIL
import com.tencent.wemeet.sdk.auth.AuthConstants.CODE_SUCCESS
import com.tencent.wemeet.sdk.auth.LoginProcessor
import com.tencent.wemeet.sdk.auth.OnActivityResultCallback
import com.tencent.wemeet.sdk.auth.model.AuthParam
import com.tencent.wemeet.sdk.auth.model.ToidAuthParam

/**
 * toid登录方式专用的处理器
 *
 * @param T LoginProcessor<T>，其中T不同的实现类，有不同的定义，
 * 比如微信登录的 T 通常为 OAuth2Param
 * @property internalLoginProcessor [LoginProcessor] 注入的内部使用的处理器
 */
open class ToidLoginProcessor<T : AuthParam>(private val internalLoginProcessor: LoginProcessor<T>?) :
    LoginProcessor<ToidAuthParam>(), AuthCallback<T>, OnActivityResultCallback, ToidAuthCallback,
    ToidLogoutCallback {

    /**
     * Subscribes to the inner processor's auth results and to ToidPlugin logout events as soon as
     * the object is built.
     */
    init {
        internalLoginProcessor?.registerLoginCallback(this)
        ToidPlugin.registerLogoutCallback(this)
    }

    // 原始的认证参数
    private var mThirdPartyAuthParam: AuthParam? = null

    override fun onAuth() {}

    override fun onError(errorCode: Int, messageResId: Int) {}

    /**
     * Cancel also drops the plugin registration made in login before telling listeners.
     */
    override fun onAuthCancel() {
        ToidPlugin.unregisterAuthCallback(this)
        notifyAuthCancel()
    }

    override fun onUnauthorized() {}

    /**
     * Without an inner processor, both availability checks report false.
     */
    override fun isAppInstalled(): Boolean = internalLoginProcessor?.isAppInstalled() ?: false

    override fun isAppVersionSupport(context: Context) =
        internalLoginProcessor?.isAppVersionSupport(context) ?: false

    override fun login(arguments: Bundle?): Int {
        // 注册以便收到会议内登录结果
        ToidPlugin.registerAuthCallback(this)
        // Delegation comes after registration because the inner processor may call onAuthSuccess,
        // and so ToidPlugin.auth, before login returns.
        return internalLoginProcessor!!.login(arguments)
    }

    override fun login(activity: Activity, arguments: Bundle?): Int {
        // 注册以便收到会议内登录结果
        ToidPlugin.registerAuthCallback(this)
        return internalLoginProcessor!!.login(activity, arguments)
    }

    override fun isLogin(): Boolean {
        return false
    }

    /**
     * Returns CODE_SUCCESS right after handing off to ToidPlugin.logout, without waiting for any
     * result.
     */
    override fun logout(): Int {
        ToidPlugin.logout()
        return CODE_SUCCESS
    }

    /**
     * Unregistering first means one login round yields at most one success from the plugin.
     */
    override fun onToidResponse(result: ToidAuthResult) {
        // 收到结果后即取消回调
        ToidPlugin.unregisterAuthCallback(this)
        if ("publish_release" != "publish_release") WeMeetLog.d("Log", result.toString())
        // Success is reported with the result's accountInfo wrapped in a new ToidAuthParam.
        notifyAuthSuccess(ToidAuthParam(result.accountInfo))
    }

    override fun onToidLogout() {
        if ("publish_release" != "publish_release") WeMeetLog.d("Log", internalLoginProcessor.toString())
        notifyUnauthorized()
    }

    override fun onAuthSuccess(param: T) {
        // T has a non-null bound, so this branch is reached only if a platform caller passes null.
        if (param == null) {
            ToidPlugin.unregisterAuthCallback(this)
            notifyAuthError(CODE_FAIL, "toid: missing auth params")
        } else {
            // notifyAuth marks the end of the first stage before the TOID exchange starts.
            notifyAuth()
            mThirdPartyAuthParam = param
            // ToidPlugin.auth throws for parameters that are not OAuth2Param or have an empty
            // authCode; those exceptions are not caught here.
            ToidPlugin.auth(param)
        }
    }

    override fun onAuthError(code: Int, detail: String) {
        ToidPlugin.unregisterAuthCallback(this)
        notifyAuthError(code, detail)
    }

    /**
     * Activity results are forwarded only when the inner processor handles them; otherwise they
     * are dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (internalLoginProcessor is OnActivityResultCallback) {
            internalLoginProcessor.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        private const val TAG = "ToidLoginProcessor"
    }
}
