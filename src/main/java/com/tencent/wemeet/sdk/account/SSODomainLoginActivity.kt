/*
 * SSO domain login screen. BaseLoginActivity scrolls its login button above the soft keyboard.
 */
package com.tencent.wemeet.sdk.account

import android.view.View
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.account.view.CommonProgressButton
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

//SSO域名登录
@WemeetModule(name = "app")
class SSODomainLoginActivity(override val layoutId: Int = R.layout.wm_activity_sso_domain_login) :
    BaseLoginActivity() {

    /**
     * Looked up by id each time the layout listener fires.
     */
    override fun getBottomView(): View =
        findViewById<CommonProgressButton>(R.id.btnLogin)
}
