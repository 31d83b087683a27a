/*
 * Enterprise WeChat login processor that reports the method as unavailable. login and logout
 * return CODE_FAIL without notifying callbacks, and the install, version and login checks all
 * return false. The class is open, so a subclass can override these.
 */
package com.tencent.wemeet.sdk.auth.impl

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.auth.AuthConstants.CODE_FAIL
import com.tencent.wemeet.sdk.auth.LoginProcessor
import com.tencent.wemeet.sdk.auth.model.OAuth2Param

/**
 * 企业微信集成登录
 */
open class WWLoginProcessor(context: Context) : LoginProcessor<OAuth2Param>() {

    /**
     * Returns at once; no onAuth or error event reaches registered callbacks, so callers must act
     * on the return value.
     */
    override fun login(activity: Activity, arguments: Bundle?): Int {
        return CODE_FAIL
    }

    fun pickContact(sessionKey: String, openUserId: String, callback: PickWeWorkContactCallback) {
        // 仅非发布构建输出调试日志
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "sessionKey:*** openUserId:$openUserId callback:${callback.hashCode()}")
        }
    }

    override fun logout(): Int {
        return CODE_FAIL
    }

    override fun isAppInstalled(): Boolean {
        //企业微信未安装
        return false
    }

    override fun isLogin(): Boolean = false

    override fun isAppVersionSupport(context: Context): Boolean = false
}
