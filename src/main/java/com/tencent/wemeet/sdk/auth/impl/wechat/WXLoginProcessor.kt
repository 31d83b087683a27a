/*
 * Fills the LoginProcessor contract for OAuth2Param with fixed answers: the app counts as not
 * installed, unsupported and not logged in, and both login and logout return CODE_FAIL.
 */
package com.tencent.wemeet.sdk.auth.impl.wechat

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.tencent.wemeet.sdk.auth.AuthConstants.CODE_FAIL
import com.tencent.wemeet.sdk.auth.LoginProcessor
import com.tencent.wemeet.sdk.auth.model.OAuth2Param

/**
 * Open, so a subclass can replace these fixed results.
 */
open class WXLoginProcessor : LoginProcessor<OAuth2Param>() {
    override fun isAppInstalled(): Boolean {
        return false
    }

    override fun isAppVersionSupport(context: Context): Boolean {
        return false
    }

    override fun login(activity: Activity, arguments: Bundle?): Int {
        return CODE_FAIL
    }

    override fun isLogin(): Boolean {
        return false
    }

    override fun logout(): Int {
        return CODE_FAIL
    }
}
