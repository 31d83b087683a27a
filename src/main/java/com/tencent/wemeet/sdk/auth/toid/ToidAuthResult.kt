/*
 * Bundles the error code, message and AccountInfo of an in-meeting login; ToidLoginProcessor
 * passes on only its accountInfo.
 */
package com.tencent.wemeet.sdk.auth.toid

import com.tencent.wemeet.sdk.auth.model.AccountInfo

/**
 * 会议内登录结果
 */
class ToidAuthResult(
    /**
     * 错误码
     */
    val errCode: Int,

    /**
     * 错误消息
     */
    val msg: String,

    /**
     * 账号信息
     */
    val accountInfo: AccountInfo
) {
    override fun toString(): String {
        return "ToidAuthResult(errCode=$errCode, msg='$msg', accountInfo=$accountInfo)"
    }
}
