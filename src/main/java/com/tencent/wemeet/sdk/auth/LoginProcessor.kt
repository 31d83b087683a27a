/*
 * Base class for every login method. Subclasses start authentication in login and report progress
 * through the protected notify methods, each of which sends one event to every registered
 * AuthCallback. Register a callback before calling login to receive onAuth and the outcome.
 * AuthService shares one instance per method, so callbacks stay attached across logins until they
 * are unregistered.
 */
package com.tencent.wemeet.sdk.auth

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.tencent.wemeet.sdk.auth.model.AuthParam
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 登录处理
 */
abstract class LoginProcessor<AuthParamsType : AuthParam> {

    companion object {
        /** 登录标题 */
        const val LOGIN_ARGUMENT_TITLE = "LOGIN_ARGUMENT_TITLE"

        /** 登录logo */
        const val LOGIN_ARGUMENT_LOGO = "LOGIN_ARGUMENT_LOGO"
    }

    /**
     * The set ignores a duplicate registration of the same callback. Because each notify loop
     * walks a snapshot, a callback can unregister itself while a loop is running.
     */
    private var mAuthCallbacks = CopyOnWriteArraySet<AuthCallback<AuthParamsType>>()

    /**
     * 注册登录回调
     * 使用完成后记得调用 [unregisterLoginCallback]
     */
    fun registerLoginCallback(callback: AuthCallback<AuthParamsType>) {
        mAuthCallbacks.add(callback)
    }

    /** 取消登录回调 */
    fun unregisterLoginCallback(callback: AuthCallback<AuthParamsType>) =
        mAuthCallbacks.remove(callback)

    /**
     * 不依赖 Activity 的登录，默认不支持
     */
    open fun login(arguments: Bundle?): Int {
        // Processors that can log in without an Activity override this; on all others the call
        // throws.
        throw UnsupportedOperationException()
    }

    /**
     * 登录
     */
    abstract fun login(activity: Activity, arguments: Bundle?): Int

    /** 退出登录 */
    abstract fun logout(): Int

    /** 是否已登录 */
    abstract fun isLogin(): Boolean

    /** 是否支持当前登录模式 */
    abstract fun isAppVersionSupport(context: Context): Boolean

    /** 是否已安装登录模式依赖软件 */
    abstract fun isAppInstalled(): Boolean

    /**
     * Callbacks run on the calling thread, one after another. An exception thrown by one callback
     * stops the rest from being notified.
     */
    protected fun notifyAuth() {
        for (callback in mAuthCallbacks) {
            callback.onAuth()
        }
    }

    protected fun notifyAuthSuccess(params: AuthParamsType) {
        for (callback in mAuthCallbacks) {
            callback.onAuthSuccess(params)
        }
    }

    protected fun notifyAuthCancel() {
        for (callback in mAuthCallbacks) {
            callback.onAuthCancel()
        }
    }

    protected fun notifyAuthError(code: Int, msg: String) {
        for (callback in mAuthCallbacks) {
            callback.onAuthError(code, msg)
        }
    }

    protected fun notifyUnauthorized() {
        for (callback in mAuthCallbacks) {
            callback.onUnauthorized()
        }
    }

    protected fun notifyError(errorCode: Int, messageResId: Int) {
        for (callback in mAuthCallbacks) {
            callback.onError(errorCode, messageResId)
        }
    }
}
