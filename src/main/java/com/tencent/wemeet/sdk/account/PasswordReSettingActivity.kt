/*
 * Password reset screen. BaseLoginActivity scrolls its confirm button above the soft keyboard.
 */
package com.tencent.wemeet.sdk.account

import android.view.View
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.account.view.CommonProgressButton
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

//重置密码
@WemeetModule(name = "app")
class PasswordReSettingActivity(override val layoutId: Int = R.layout.wm_activity_password_resetting) :
    BaseLoginActivity() {

    /**
     * Looked up by id each time the layout listener fires.
     */
    override fun getBottomView(): View =
        findViewById<CommonProgressButton>(R.id.btnConfirm)
}
