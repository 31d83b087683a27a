/*
 * Phone-number checking screen. BaseLoginActivity scrolls its next button above the soft keyboard.
 */
package com.tencent.wemeet.sdk.account

import android.view.View
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.account.view.CommonProgressButton
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

//手机号校验
@WemeetModule(name = "app")
class PhoneNumCheckingActivity(override val layoutId: Int = R.layout.wm_activity_phone_num_checking) :
    BaseLoginActivity() {

    /**
     * Looked up by id each time the layout listener fires.
     */
    override fun getBottomView(): View =
        findViewById<CommonProgressButton>(R.id.btnNext)
}
