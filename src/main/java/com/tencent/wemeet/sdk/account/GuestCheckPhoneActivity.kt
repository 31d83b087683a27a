package com.tencent.wemeet.sdk.account

import android.view.View
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.account.view.CommonProgressButton
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

//注册-检查手机号
@WemeetModule(name = "app")
class GuestCheckPhoneActivity(override val layoutId: Int = R.layout.wm_activity_common_check_phone) :
    BaseLoginActivity() {

    /**
     * BaseLoginActivity keeps this button above the keyboard: GuestCheckPhoneView's confirm button.
     */
    override fun getBottomView(): View =
        findViewById<CommonProgressButton>(R.id.btnConfirm)
}
