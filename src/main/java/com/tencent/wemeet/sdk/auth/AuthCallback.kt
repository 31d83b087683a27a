package com.tencent.wemeet.sdk.auth

import com.tencent.wemeet.sdk.auth.model.AuthParam

/**
 * 鉴权回调
 */
interface AuthCallback<AuthParamsType : AuthParam> {

    /** 开始鉴权 */
    fun onAuth()

    /** 鉴权成功，默认不处理 */
    fun onAuthSuccess(param: AuthParamsType) {}

    /** 鉴权取消 */
    fun onAuthCancel()

    /** 鉴权失败，detail：错误信息 */
    fun onAuthError(code: Int, detail: String)

    /** 登录态失效 */
    fun onUnauthorized()

    /** 鉴权服务错误，errorCode：错误码，messageResId： 错误码对应的文本 StringRes */
    fun onError(errorCode: Int, messageResId: Int)
}
