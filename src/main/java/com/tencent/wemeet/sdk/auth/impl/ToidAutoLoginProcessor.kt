/*
 * Starts a ToID automatic login and passes the plugin's later answer to registered callbacks.
 * login registers this processor with ToidPlugin, sends onAuth and then triggers autoAuth. When
 * the response arrives, the processor unregisters and reports success with the account info; a
 * logout event from the plugin is reported as onUnauthorized.
 */
package com.tencent.wemeet.sdk.auth.impl

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.auth.AuthConstants.CODE_SUCCESS
import com.tencent.wemeet.sdk.auth.model.ToidAuthParam
import com.tencent.wemeet.sdk.auth.toid.ToidAuthResult
import com.tencent.wemeet.sdk.auth.toid.ToidLoginProcessor
import com.tencent.wemeet.sdk.auth.toid.ToidPlugin

/**
 * ToID 自动登录
 */
class ToidAutoLoginProcessor : ToidLoginProcessor<ToidAuthParam>(null) {

    companion object {
        private const val TAG = "ToidAutoLoginProcessor"
    }

    override fun login(activity: Activity, arguments: Bundle?): Int {
        // No Activity is needed, so both login entry points share one path.
        return login(arguments)
    }

    override fun login(arguments: Bundle?): Int {
        // Registering before autoAuth means a response delivered straight away still reaches this
        // processor.
        ToidPlugin.registerAuthCallback(this)

        notifyAuth()
        ToidPlugin.autoAuth()
        // This only means the request was started; the outcome arrives later through
        // onToidResponse or onToidLogout.
        return CODE_SUCCESS
    }

    override fun isAppInstalled(): Boolean = true

    override fun isAppVersionSupport(context: Context): Boolean = true

    override fun onError(errorCode: Int, messageResId: Int) {
    }

    override fun onToidResponse(result: ToidAuthResult) {
        // 仅非发布构建输出调试日志
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "onToidResponse: $result")
        }

        // The registration is removed once a response arrives, so each login call registers again.
        ToidPlugin.unregisterAuthCallback(this)
        notifyAuthSuccess(ToidAuthParam(result.accountInfo))
    }

    override fun onToidLogout() {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "onToidLogout")
        }

        notifyUnauthorized()
    }
}
