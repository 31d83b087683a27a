/*
 * Carries an OAuth 2.0 authorization code and a caller-chosen method label, which is returned as
 * loginMethod.
 */
package com.tencent.wemeet.sdk.auth.model

/**
 * OAuth2.0 的登录参数
 */
open class OAuth2Param(
    /**
     * OAuth2.0 协议中登录成功后生成的作为登录凭证的 code
     */
    val authCode: String,
    /**
     * SDK 使用者可以自行填入标识该登入方式的字符串
     */
    val method: String,
    val state: String = ""
) : AuthParam() {
    override val loginMethod: String
        get() = method

    /**
     * Only authCode is printed; method and state are left out.
     */
    override fun toString(): String {
        return "OAuth2Param(authCode='$authCode')"
    }
}
