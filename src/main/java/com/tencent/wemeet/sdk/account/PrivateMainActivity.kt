/*
 * Enterprise-domain service configuration screen. BaseLoginActivity scrolls its done button above
 * the soft keyboard.
 */
package com.tencent.wemeet.sdk.account

import android.view.View
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.account.view.CommonProgressButton
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

//企业域名配置服务页
@WemeetModule(name = "app")
class PrivateMainActivity(override val layoutId: Int = R.layout.wm_activity_setting_service_by_enterprise_domain) :
    BaseLoginActivity() {

    /**
     * Looked up by id each time the layout listener fires.
     */
    override fun getBottomView(): View =
        findViewById<CommonProgressButton>(R.id.btnDone)
}
