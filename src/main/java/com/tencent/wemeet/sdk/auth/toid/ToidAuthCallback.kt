package com.tencent.wemeet.sdk.auth.toid

/**
 * ToidLoginProcessor unregisters itself after the first response it gets.
 */
interface ToidAuthCallback {
    /**
     * 会议内登录结果回调
     * @param result 会议内登录结果
     */
    fun onToidResponse(result: ToidAuthResult)
}
