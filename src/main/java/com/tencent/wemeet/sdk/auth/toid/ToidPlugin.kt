/*
 * A process-wide singleton that forwards login, automatic login and logout to native code and
 * keeps listener lists for auth and logout events. auth accepts only OAuth2Param values,
 * SSOAuthParam included, and passes just the authorization code across. The lists are
 * CopyOnWriteArrayList, so they can be changed from several threads without extra locking.
 */
package com.tencent.wemeet.sdk.auth.toid

import com.tencent.wemeet.sdk.auth.model.AuthParam
import com.tencent.wemeet.sdk.auth.model.OAuth2Param
import java.util.concurrent.CopyOnWriteArrayList

object ToidPlugin {
    private val mAuthCallbacks = CopyOnWriteArrayList<ToidAuthCallback>()
    private val mLogoutCallbacks = CopyOnWriteArrayList<ToidLogoutCallback>()

    fun logout() {
        nativeLogout()
    }

    fun autoAuth() {
        nativeAutoAuth()
    }

    fun auth(param: AuthParam) {
        when (param) {
            is OAuth2Param -> {
                // An empty code fails with IllegalArgumentException before native code is reached.
                require(param.authCode.isNotEmpty()) {
                    "invalid authCode = ${param.authCode}"
                }
                nativeAuth(param.authCode)
            }
            else -> throw UnsupportedOperationException("unsupported login method: ${param.loginMethod}")
        }
    }

    /**
     * 注册登入事件的回调
     */
    fun registerAuthCallback(callback: ToidAuthCallback) {
        // Duplicates are allowed: adding the same callback twice stores it twice, and one
        // unregister removes only one copy.
        mAuthCallbacks.add(callback)
    }

    /**
     * 去除注册登入事件的回调
     */
    fun unregisterAuthCallback(callback: ToidAuthCallback): Boolean {
        return mAuthCallbacks.remove(callback)
    }

    /**
     * 注册登出事件的回调
     */
    fun registerLogoutCallback(callback: ToidLogoutCallback) {
        mLogoutCallbacks.add(callback)
    }

    private external fun nativeAuth(authCode: String)
    private external fun nativeLogout()
    private external fun nativeAutoAuth()
}
