/*
 * Maps each login method name to one shared LoginProcessor instance, built once when the companion
 * object is initialised. Callers look up a processor by a METHOD_ constant, then register
 * callbacks on it and call login.
 */
package com.tencent.wemeet.sdk.auth

import android.content.Context
import com.tencent.wemeet.sdk.auth.impl.SSOLoginProcessor
import com.tencent.wemeet.sdk.auth.impl.ToidAutoLoginProcessor
import com.tencent.wemeet.sdk.auth.impl.WWLoginProcessor
import com.tencent.wemeet.sdk.auth.impl.wechat.WXLoginProcessor
import com.tencent.wemeet.sdk.auth.model.AuthParam
import com.tencent.wemeet.sdk.util.AuthUtil
import java.util.HashMap

/**
 * 鉴权管理类
 */
class AuthService private constructor() {

    companion object {

        /** ToID 自动登录 */
        const val METHOD_TOID_AUTO = "TOID_AUTO"

        /** ToID 登录 */
        const val METHOD_TOID = "TOID"

        /** SSO 登录 */
        const val METHOD_SSO = "SSO"

        /** 微信登录方式 */
        const val METHOD_WECHAT = "WX"

        /** 企业微信登录 */
        const val METHOD_WEWORK = "WW"

        /** 访客登录 */
        const val METHOD_GUEST = "GUEST"

        private val mContext: Context = AuthUtil.appContext

        /**
         * Only four methods have processors. METHOD_TOID and METHOD_GUEST have names but no entry
         * here, so looking them up throws.
         */
        private val mLoginMethods = HashMap<String, LoginProcessor<out AuthParam>>(
            mapOf(
                Pair(METHOD_TOID_AUTO, ToidAutoLoginProcessor()),
                Pair(METHOD_SSO, SSOLoginProcessor()),
                Pair(METHOD_WECHAT, WXLoginProcessor()),
                Pair(METHOD_WEWORK, WWLoginProcessor(mContext)),
            )
        )

        @Suppress("UNCHECKED_CAST")
        fun getLoginMethod(method: String): LoginProcessor<AuthParam> {
            // An unknown name throws IllegalArgumentException instead of returning null.
            require(mLoginMethods.contains(method)) { "unknown login method $method" }
            // Generics are erased, so the cast never fails here; callbacks registered through it
            // receive the processor's own AuthParam subtype.
            return mLoginMethods[method] as LoginProcessor<AuthParam>
        }
    }
}
