/*
 * Turns an SSO auth code taken from the login arguments into an SSOAuthParam success event. No
 * external app is involved, so the availability checks always pass, and no session is kept, so
 * isLogin is always false.
 */
package com.tencent.wemeet.sdk.auth.impl

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.tencent.wemeet.sdk.auth.AuthConstants.CODE_FAIL
import com.tencent.wemeet.sdk.auth.AuthConstants.CODE_SUCCESS
import com.tencent.wemeet.sdk.auth.LoginProcessor
import com.tencent.wemeet.sdk.auth.model.SSOAuthParam

/**
 * SSO 登录处理过程
 */
class SSOLoginProcessor : LoginProcessor<SSOAuthParam>() {

    companion object {
        /**
         * Bundle key that login reads the auth code from.
         */
        const val SSO_AUTH_CODE = "sso_auth_code"
    }

    override fun isAppInstalled(): Boolean = true

    override fun isLogin(): Boolean = false

    override fun isAppVersionSupport(context: Context): Boolean = true

    override fun login(activity: Activity, arguments: Bundle?): Int {
        notifyAuth()

        // With null arguments, only onAuth is sent and CODE_SUCCESS is still returned.
        arguments?.apply {
            val authCode = getString(SSO_AUTH_CODE)
            if (authCode.isNullOrEmpty()) {
                notifyAuthError(CODE_FAIL, "no sso_auth_code")
                // apply is inline, so this return exits login itself.
                return CODE_FAIL
            }

            notifyAuthSuccess(SSOAuthParam(authCode))
        }

        return CODE_SUCCESS
    }

    override fun logout(): Int = CODE_SUCCESS
}
