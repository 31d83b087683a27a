/*
 * Manual service-address configuration screen. BaseLoginActivity scrolls its done button above the
 * soft keyboard.
 */
package com.tencent.wemeet.sdk.account

import android.view.View
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.account.view.CommonProgressButton
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

//手动配置服务地址
@WemeetModule(name = "app")
class ServiceConfigActivity(override val layoutId: Int = R.layout.wm_activity_manually_setting_service) :
    BaseLoginActivity() {

    /**
     * Looked up by id each time the layout listener fires.
     */
    override fun getBottomView(): View =
        findViewById<CommonProgressButton>(R.id.btnDone)
}
