package com.tencent.wemeet.sdk.auth.model

/**
 * sso登录模式的参数
 *
 * @property ssoAuthCode [String] sso认证码
 */
class SSOAuthParam(val ssoAuthCode: String) :
    OAuth2Param(ssoAuthCode, method = "SSO")
