/*
 * Wraps an AccountInfo as login parameters whose loginMethod is always the fixed string TOID.
 */
package com.tencent.wemeet.sdk.auth.model

/**
 * 会议内登录参数
 */
open class ToidAuthParam(
    var accountInfo: AccountInfo
) : AuthParam() {
    override val loginMethod: String
        get() = "TOID"

    override fun toString(): String {
        return "ToidAuthParam(accountInfo=$accountInfo)"
    }
}
