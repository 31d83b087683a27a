/*
 * Registration screen. BaseLoginActivity scrolls its register button above the soft keyboard.
 */
package com.tencent.wemeet.sdk.account

import android.view.View
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.account.view.CommonProgressButton
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

//注册
@WemeetModule(name = "app")
class RegisterActivity(override val layoutId: Int = R.layout.wm_activity_register) :
    BaseLoginActivity() {

    /**
     * Looked up by id each time the layout listener fires.
     */
    override fun getBottomView(): View =
        findViewById<CommonProgressButton>(R.id.btnRegister)
}
